/*
 * Static wrappers over android.util.Log at debug, info and error level; String.valueOf turns a
 * null message into the text null before it is logged.
 */
package com.beldetix.aisoyo.framework.log;

import android.util.Log;

/**
 * 日志输出
 */
public final class Logger {

    private Logger() {
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
