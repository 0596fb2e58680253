package app.imageloader;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;

/** One image load: the URL and its options, loaded into a view by into(). */
public final class ImageRequest {
    public final String url;
    public final Options options = new Options();

    public ImageRequest(String url) {
        this.url = url;
    }

    /** Loads the image into view, decoded no wider than the target width when one is set. */
    public void into(ImageView view) {
        int width = options.targetWidth > 0 ? options.targetWidth : Target.SIZE_ORIGINAL;
        Glide.with(view).load(url).override(width, Target.SIZE_ORIGINAL).fitCenter().into(view);
    }

    public static final class Options {
        public int targetWidth;

        public void setTargetWidth(int width) {
            targetWidth = width;
        }
    }
}
