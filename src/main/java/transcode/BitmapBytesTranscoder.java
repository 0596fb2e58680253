/*
 * Turns a Glide Bitmap resource into a byte-array resource by compressing the bitmap into memory
 * with the stored format and quality, then releasing the input resource once its bytes are taken.
 */
package transcode;

import com.bumptech.glide.load.engine.Resource;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.resource.bytes.BytesResource;

public final class BitmapBytesTranscoder implements ResourceTranscoder, com.bumptech.glide.load.resource.transcode.ResourceTranscoder {
   public final Bitmap.CompressFormat format;
   public final int quality;

   /**
    * Every variant value, 1 or any other, ends with JPEG at quality 100, the top of the range
    * compress accepts.
    */
   public BitmapBytesTranscoder(int variant) {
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

   public Resource transcodeBitmap(Resource toTranscode, Options options) {
      ByteArrayOutputStream os = new ByteArrayOutputStream();
      ((Bitmap)toTranscode.get()).compress(format, quality, os);
      // Recycling only after compress finishes keeps the bitmap's pixels readable while they are
      // encoded.
      toTranscode.recycle();
      return new BytesResource(os.toByteArray());
   }

   @Override
   public Resource transcode(Resource toTranscode, Options options) {
      ByteArrayOutputStream os = new ByteArrayOutputStream();
      ((Bitmap)toTranscode.get()).compress(format, quality, os);
      toTranscode.recycle();
      return new BytesResource(os.toByteArray());
   }
}
