package app.decode;

import vector.CompatVectorDrawable;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;

import java.io.File;
import java.nio.ByteBuffer;

import app.context2.Continuation;
import helpers.ViewModelFactoryHelper;
import image.loading.ImageUtils;

public final class DrawableDecoder implements Decoder {
	public final request.RequestContext context;
	public final Object input;
	/**
	 * Selects the input type: 0 is a Bitmap, 1 a ByteBuffer, anything else a Drawable.
	 */
	public final int kind;

	public DrawableDecoder(Object input, request.RequestContext context, int i) {
		this.kind = i;
		this.input = input;
		this.context = context;
	}

	@Override
	public final Object decode(Continuation continuation) {
		request.RequestContext context2 = this.context;
		Object objInput = this.input;
		switch (this.kind) {
			case 0:
				// Bitmaps are wrapped without conversion, so the flag is false.
				return new ViewCheckedCallback(new BitmapDrawable(context2.context.getResources(), (Bitmap) objInput), false, 2);
			case 1:
				ByteBuffer buffer = (ByteBuffer) objInput;
				bytes.Buffer2 buffer2;
				try {
					buffer2 = new bytes.Buffer2();
					buffer2.write(buffer);
				} finally {
					// Resets the buffer to position 0 even if copying fails, so it can be read
					// again.
					buffer.position(0);
				}
				Context context3 = context2.context;
				Bitmap.Config[] configArr = ImageUtils.SUPPORTED_CONFIGS;
				File dir = context3.getCacheDir();
				// The cache directory must exist before the disk cache is built; the mkdirs result
				// is ignored.
				dir.mkdirs();
				return new SourceResult(new app.image.DiskImageCache(buffer2, dir, null), null, 2);
			default:
				Bitmap.Config[] configArr2 = ImageUtils.SUPPORTED_CONFIGS;
				Drawable drawable = (Drawable) objInput;
				// Vector drawables are rasterized at the requested config, size and scale, and the
				// flag records that conversion.
				boolean isVector = drawable instanceof VectorDrawable || (drawable instanceof CompatVectorDrawable);
				if (isVector) {
					drawable = new BitmapDrawable(context2.context.getResources(), ViewModelFactoryHelper.toBitmap(drawable, context2.config, context2.size, context2.scale, context2.allowInexactSize));
				}
				return new ViewCheckedCallback(drawable, isVector, 2);
		}
	}
}
