package com.rendania.rendania.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;

import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Loads the images of a notice's HTML for Html.fromHtml, each drawn at the given width (height kept in
 * proportion); a loaded image is kept by its address, so a row bound again doesn't load it again.
 */
public class CachedImageGetter implements Html.ImageGetter {
    private static final Map<String, Bitmap> cache = new ConcurrentHashMap<>();
    private final int width;

    public CachedImageGetter(int width) {
        this.width = width;
    }

    /** Null (Html's placeholder) when the image can't be loaded. */
    @Override
    public Drawable getDrawable(String source) {
        Bitmap bitmap = cache.get(source);
        if (bitmap == null) {
            try (InputStream in = new URL(source).openStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (bitmap == null) {
                return null;
            }
            cache.put(source, bitmap);
        }
        BitmapDrawable drawable = new BitmapDrawable(Resources.getSystem(), bitmap);
        drawable.setBounds(0, 0, width, bitmap.getHeight() * width / bitmap.getWidth());
        return drawable;
    }
}
