/*
 * Offers two transcoding modes chosen by variant. Variant 0 hands the resource back unchanged. Any
 * other value copies the bytes of a GIF drawable's buffer into a new byte resource. IDENTITY is
 * the shared instance of the first mode, which TranscoderRegistry returns when no conversion is
 * needed.
 */
package transcode;

import com.bumptech.glide.load.engine.Resource;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicReference;

import com.bumptech.glide.load.resource.bytes.BytesResource;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import app.buffer.Buffer2;
import app.buffer.BufferCache;
import com.bumptech.glide.load.Options;

public final class PassThroughTranscoder implements ResourceTranscoder {
   public static final PassThroughTranscoder IDENTITY = new PassThroughTranscoder(0);
   public final int variant;

   public PassThroughTranscoder(int variant) {
      this.variant = variant;
   }

   @Override
   public final Resource transcode(Resource resource, Options options) {
      switch(this.variant) {
      case 0:
         return resource;
      default:
         // Copies the bytes behind the drawable's buffer into a byte resource.
         ByteBuffer buffer = ((GifDrawable) resource.get()).getBuffer().asReadOnlyBuffer();
         AtomicReference cache = BufferCache.CACHE;
         Buffer2 backing = null;
         if (!buffer.isReadOnly() && buffer.hasArray()) {
            byte[] array = buffer.array();
            int arrayOffset = buffer.arrayOffset();
            int limit = buffer.limit();
            backing = new Buffer2(array, arrayOffset, limit);
         }

         byte[] bytes;
         if (backing != null && backing.offset == 0 && backing.bytes.length == backing.limit) {
            bytes = buffer.array();
         } else {
            // Setting the position to 0 on a fresh read-only view makes the copy start at the
            // first byte, whatever position the drawable's buffer holds, and leaves that buffer's
            // own position untouched; exactly limit bytes are copied.
            ByteBuffer copy = buffer.asReadOnlyBuffer();
            bytes = new byte[copy.limit()];
            copy.position(0);
            copy.get(bytes);
         }

         return new BytesResource(bytes);
      }
   }
}
