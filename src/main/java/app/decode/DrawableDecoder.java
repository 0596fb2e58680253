/*
 * Turns an in-memory input into a decode result, with kind choosing the branch. Kind 0 wraps a
 * Bitmap in a BitmapDrawable. Kind 1 copies a ByteBuffer into an okio Buffer and returns it as an
 * image source tied to the cache directory. Any other kind takes a Drawable and rasterizes vector
 * drawables to a bitmap using the requested config, size, scale and inexact-size setting. Every
 * branch reports DataSource.MEMORY.
 */
package app.decode;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;

import java.io.File;
import java.nio.ByteBuffer;

import coil.decode.DataSource;
import coil.decode.ImageSources;
import coil.fetch.DrawableResult;
import coil.fetch.SourceResult;
import coil.request.Options;
import coil.util.DrawableUtils;
import kotlin.coroutines.Continuation;
import image.loading.ImageUtils;
import okio.Buffer;

public final class DrawableDecoder implements Decoder {
	public final Options context;
	public final Object input;
	/**
	 * Selects the decode branch; the input must be the type that branch casts to, or decode throws
	 * ClassCastException.
	 */
	public final int kind;

	public DrawableDecoder(Object input, Options context, int i) {
		this.kind = i;
		this.input = input;
		this.context = context;
	}

	@Override
	public final Object decode(Continuation continuation) throws java.io.IOException {
		Options context2 = this.context;
		Object objInput = this.input;
		switch (this.kind) {
			case 0:
				return new DrawableResult(new BitmapDrawable(context2.getContext().getResources(), (Bitmap) objInput), false, DataSource.MEMORY);
			case 1:
				ByteBuffer buffer = (ByteBuffer) objInput;
				Buffer buffer2;
				try {
					buffer2 = new Buffer();
					buffer2.write(buffer);
				} finally {
					// Rewinds the source buffer even if the copy fails, so the caller's ByteBuffer
					// can be read again from the start.
					buffer.position(0);
				}
				Context context3 = context2.getContext();
				Bitmap.Config[] configArr = ImageUtils.SUPPORTED_BITMAP_CONFIGS;
				File dir = context3.getCacheDir();
				// The cache directory must exist before the image source is built; the mkdirs result
				// is ignored.
				dir.mkdirs();
				return new SourceResult(ImageSources.create(buffer2, dir, null), null, DataSource.MEMORY);
			default:
				Bitmap.Config[] configArr2 = ImageUtils.SUPPORTED_BITMAP_CONFIGS;
				Drawable drawable = (Drawable) objInput;
				boolean isVector = drawable instanceof VectorDrawable || (drawable instanceof VectorDrawableCompat);
				if (isVector) {
					drawable = new BitmapDrawable(context2.getContext().getResources(), DrawableUtils.INSTANCE.convertToBitmap(drawable, context2.getConfig(), context2.getSize(), context2.getScale(), context2.getAllowInexactSize()));
				}
				// The second argument is true only when the drawable was rasterized from a vector.
				return new DrawableResult(drawable, isVector, DataSource.MEMORY);
		}
	}
}
