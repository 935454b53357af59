package resource.transcode;

import com.bumptech.glide.load.engine.Resource;

/**
 * Interface for transcoding from one resource type to another resource type.
 *
 * @param <Z> The type of resource to transcode from.
 * @param <R> The type of resource to transcode to.
 */
public interface ResourceTranscoder<Z, R> {
    /**
     * Returns a resource of type R built from the given one. It may be the input itself, as
     * IdentityTranscoder returns.
     */
    public Resource<R> transcode(Resource<Z> toTranscode);

    /**
     * Returns an id uniquely identifying this transcoder that may
     * be used to create cache keys.
     */
    public String getId();
}
