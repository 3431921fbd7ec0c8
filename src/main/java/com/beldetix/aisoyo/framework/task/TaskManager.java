/*
 * Lazily created singleton whose cancel cancels every pending portal request, whatever context is
 * passed. shutdown drops the instance, so the next getInstance builds a new one.
 */
package com.beldetix.aisoyo.framework.task;

import android.content.Context;

import com.beldetix.aisoyo.framework.http.CacheCleaner;

/**
 * 页面的后台请求：页面退出时取消尚未完成的请求
 */
public final class TaskManager {

    private static TaskManager instance;

    private TaskManager() {
    }

    /**
     * Synchronized so that two threads calling at the same time get the same instance.
     */
    public static synchronized TaskManager getInstance() {
        if (instance == null) {
            instance = new TaskManager();
        }
        return instance;
    }

    public void cancel(Context context, boolean mayInterruptIfRunning) {
        CacheCleaner.cancelRequests(mayInterruptIfRunning);
    }

    /** 释放本管理器；共用的网络引擎不关闭，之后的请求照常发出 */
    public synchronized void shutdown() {
        instance = null;
    }
}
