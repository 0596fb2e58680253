package app.convert;

import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

/**
 * One registration of the plugin's transcoder registry (Glide keeps its own entry private): the
 * factory accepts subtypes of sourceClass and produces resourceClass.
 */
public final class ViewIndexCallback {
   public Class sourceClass;
   public Class resourceClass;
   public ResourceTranscoder factory;
}
