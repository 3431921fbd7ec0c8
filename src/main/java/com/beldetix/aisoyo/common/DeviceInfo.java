package com.beldetix.aisoyo.common;

import android.content.Context;
import android.provider.Settings;

import java.util.UUID;

/**
 * 设备信息：设备标识（imei）与网络状态
 */
public final class DeviceInfo {

    private static DeviceInfo instance;

    private static Context context;

    private static String imei;

    private DeviceInfo() {
    }

    public static synchronized DeviceInfo getInstance() {
        if (instance == null) {
            instance = new DeviceInfo();
            init();
        }
        return instance;
    }

    /** 读取设备标识；应用上下文取自当前进程的 Application */
    public static synchronized void init() {
        if (imei != null) {
            return;
        }
        try {
            context = (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (imei == null) {
            imei = UUID.randomUUID().toString();
        }
    }

    public static String getImei() {
        init();
        return imei;
    }
}
