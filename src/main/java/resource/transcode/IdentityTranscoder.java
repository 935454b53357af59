package resource.transcode;

import com.bumptech.glide.load.engine.Resource;

/**
 * A trivial transcoder that returns the given resource.
 *
 * @param <Z> The type of both the resource to transcode and the new transcoded resource.
 */
public class IdentityTranscoder<Z> implements ResourceTranscoder<Z, Z> {
    /**
     * One untyped instance serves every Z, since transcode keeps no state and only returns its
     * input.
     */
    private static final IdentityTranscoder<?> IDENTITY = new IdentityTranscoder<Object>();

    /**
     * The unchecked cast holds because transcode hands back exactly what it receives.
     */
    @SuppressWarnings("unchecked")
    public static <Z> ResourceTranscoder<Z, Z> getInstance() {
        return (ResourceTranscoder<Z, Z>) IDENTITY;
    }

    @Override
    public Resource<Z> transcode(Resource<Z> toTranscode) {
        return toTranscode;
    }

    @Override
    public String getId() {
        return "";
    }
}
