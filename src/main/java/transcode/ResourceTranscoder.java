package transcode;

import app.data.LoadResult;

import app.load.Options;

/**
 * Converts one loaded resource into another form, with the load options passed along.
 */
public interface ResourceTranscoder {
   LoadResult transcode(LoadResult resource, Options options);
}
