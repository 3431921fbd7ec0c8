/*
 * Formats a millisecond time by delegating to TimeFormatter.formatTime.
 */
package com.beldetix.aisoyo.util;

/**
 * 时间显示，与 TimeFormatter 相同
 */
public final class DateUtil {

    private DateUtil() {
    }

    public static String formatTime(long time) {
        return TimeFormatter.formatTime(time);
    }
}
