/*
 * Converts one Glide Resource into another, with decode Options passed through.
 */
package transcode;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.load.Options;

public interface ResourceTranscoder {
   Resource transcode(Resource resource, Options options);
}
