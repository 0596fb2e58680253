package transcode;

import app.data.LoadResult;

import app.encode.EncodeOptions;

import app.resource.Reference2;

import app.convert.PresenterIndexCallback;

import app.util.Operation;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

import app.load.Options;

import app.bytes.BytesResource;

/**
 * Encodes a bitmap resource into an in-memory byte array, using the format and quality fixed when
 * the object is built.
 */
public final class BitmapBytesTranscoder implements ResourceTranscoder, PresenterIndexCallback {
   public final Bitmap.CompressFormat format;
   public final int quality;

   public BitmapBytesTranscoder(int variant) {
      // Every variant yields JPEG at quality 100, the top of the 0 to 100 scale.
      switch(variant) {
      case 1: {
         Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
         this.format = compressFormat;
         this.quality = 100;
         return;
      }
      default: {
         Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
         this.format = compressFormat;
         this.quality = 100;
         return;
      }
      }
   }

   @Override
   public Reference2 transcodeBitmap(Reference2 toTranscode, EncodeOptions options) {
      ByteArrayOutputStream os = new ByteArrayOutputStream();
      ((Bitmap)toTranscode.get()).compress(format, quality, os);
      // The source is released only after compress has read its pixels, and it is not used again.
      toTranscode.release();
      return new Operation(os.toByteArray());
   }

   @Override
   public LoadResult transcode(LoadResult toTranscode, Options options) {
      ByteArrayOutputStream os = new ByteArrayOutputStream();
      ((Bitmap)toTranscode.get()).compress(format, quality, os);
      toTranscode.release();
      return new BytesResource(os.toByteArray());
   }
}
