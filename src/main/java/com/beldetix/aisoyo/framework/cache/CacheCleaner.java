/*
 * Singleton whose clearCache cancels every pending portal request through the http CacheCleaner,
 * whichever page or context sent it.
 */
package com.beldetix.aisoyo.framework.cache;

import android.content.Context;

/**
 * 页面退出时的清理：取消页面发出而尚未完成的网络请求，结果不再回到已关闭的页面
 */
public final class CacheCleaner {

    private static final CacheCleaner instance = new CacheCleaner();

    private CacheCleaner() {
    }

    public static CacheCleaner getInstance() {
        return instance;
    }

    public void clearCache(Context context, boolean mayInterruptIfRunning) {
        com.beldetix.aisoyo.framework.http.CacheCleaner.cancelRequests(mayInterruptIfRunning);
    }
}
