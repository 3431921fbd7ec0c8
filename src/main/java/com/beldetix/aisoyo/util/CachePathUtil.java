/*
 * Builds the image cache directory path under the external storage root, ending with a slash.
 */
package com.beldetix.aisoyo.util;

import android.os.Environment;

/**
 * 图片缓存目录（存储卡上应用目录下的 cache）
 */
public final class CachePathUtil {

    private CachePathUtil() {
    }

    public static String getCachePath() {
        return Environment.getExternalStorageDirectory().getPath() + "/Android/data/com.beldetix.aisoyo/cache/";
    }
}
