/*
 * Holds process-wide settings reached through one lazily created instance; request constructors
 * read the user id from it.
 */
package coupon.api;

import java.util.concurrent.ExecutorService;

/**
 * API 的设置类
 */
public final class SessionConfig {
    // 单例实例
    public static SessionConfig instance;

    public static SessionConfig getInstance() {
        // Created on first access; later calls return the same object.
        if (instance == null) {
            instance = new SessionConfig();
        }
        return instance;
    }


    public ExecutorService callbackExecutor;
    public ExecutorService ioExecutor;

    //上层用来识别当前用户的 id
    public String userId;

    /**
     * 返回识别用户的 id
     */
    public final String getUserId() {
        return userId;
    }


}
