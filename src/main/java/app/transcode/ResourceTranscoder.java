package app.transcode;

import resource.Resource;

import options.Options;

/**
 * Converts a resource holding Z into a resource holding R.
 */
public interface ResourceTranscoder<Z, R> {
    Resource<R> transcode(Resource<Z> resource, Options options);
}
