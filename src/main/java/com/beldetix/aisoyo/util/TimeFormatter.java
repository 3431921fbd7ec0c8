/*
 * Formats in the device's default time zone and locale and drops the seconds. A new formatter is
 * made on each call, so no formatter state is shared between threads.
 */
package com.beldetix.aisoyo.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间显示：毫秒时间转为“年-月-日 时:分”
 */
public final class TimeFormatter {

    private TimeFormatter() {
    }

    public static String formatTime(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
    }
}
