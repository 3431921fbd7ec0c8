/*
 * Reports whether external storage is mounted, and whether DeviceInfo's network type is anything
 * other than 3.
 */
package com.beldetix.aisoyo.util;

import android.os.Environment;

import com.beldetix.aisoyo.common.DeviceInfo;

/**
 * 存储卡与网络是否可用
 */
public final class NetworkUtil {

    private NetworkUtil() {
    }

    /** 存储卡已挂载（缓存目录在存储卡上） */
    public static boolean isAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isNetworkAvailable() {
        return DeviceInfo.getInstance().getNetworkType() != 3;
    }
}
