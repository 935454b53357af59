/*
 * Maps a pair of resource classes to the transcoder that converts between them: register stores
 * entries and getTranscoder looks them up with one shared, reused key. Equal classes need no
 * entry, and an unregistered pair throws.
 */
package resource.transcode;

import com.bumptech.glide.util.MultiClassKey;

import java.util.HashMap;
import java.util.Map;

/**
 *
 * 使用{@link MultiClassKey}和 一个Map 来快速获取接下来需要转码的
 * {@link ResourceTranscoder}.
 *
 */
public class TranscoderRegistry {

    /**
     * 转码时，会用到此对象来存储Key,来取出加载的资源
     *
     * 设计一个全局的用来获取 transcoders 的对象
     */
    private static final MultiClassKey lookupKey = new MultiClassKey();


    /**
     * Key是一个表明转码的类型和下一个阶段移动类型的 {@link MultiClassKey}
     * Value是对应的转码器
     */
    private final Map<MultiClassKey, ResourceTranscoder<?, ?>> transcoders = new HashMap<>();

    /**
     * 返回转码
     */
    public <Z, R> ResourceTranscoder<Z, R> getTranscoder(Class<Z> currentClazz, Class<R> toClazz) {
        //对于当前需要加载的资源的 Class 和经过转码之后的Class 相同的
        if (currentClazz.equals(toClazz)) {
            // Returned without touching the map, so identity pairs never need registering.
            return (ResourceTranscoder<Z, R>) IdentityTranscoder.getInstance();
        }
        // The static lookupKey is shared by all registries and changed on each lookup, so it is
        // set and used under its own lock, which stops concurrent lookups from overwriting each
        // other's classes.
        ResourceTranscoder<Z, R> result;
        //锁定
        synchronized (lookupKey) {
            //编辑 Key
            lookupKey.set(currentClazz, toClazz);
            //根据Key 获取 Value
            result = (ResourceTranscoder<Z, R>) transcoders.get(lookupKey);
        }
        if (result == null) {
            throw new IllegalArgumentException("No transcoder registered for "
                    + currentClazz + " and "
                    + toClazz);
        }
        return result;
    }

    /**
     * 添加转码类型
     */
    public <Z, R> void register(Class<Z> currentClazz, Class<R> toClazz,
                                ResourceTranscoder<Z, R> transcoder) {
        // A fresh key is stored because lookupKey changes on every lookup; registering the same
        // pair again replaces the earlier transcoder.
        transcoders.put(new MultiClassKey(currentClazz, toClazz), transcoder);
    }
}
