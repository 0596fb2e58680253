/*
 * Pairs a transcoder with the source class it accepts and the resource class it yields;
 * TranscoderRegistry matches both classes by assignability.
 */
package transcode;

public final class TranscoderEntry {
   public final Class resourceClass;
   public final ResourceTranscoder transcoder;
   public final Class sourceClass;

   public TranscoderEntry(Class sourceClass, Class resourceClass, ResourceTranscoder transcoder) {
      this.sourceClass = sourceClass;
      this.resourceClass = resourceClass;
      this.transcoder = transcoder;
   }
}
