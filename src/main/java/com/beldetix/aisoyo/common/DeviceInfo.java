/*
 * Lazily fills static fields with the application Context and a device identifier, then answers
 * network, version and toast calls from them. getInstance and getImei both call init, and once the
 * identifier is set, init returns at once. The identifier is the platform's secure Android ID, or
 * a random UUID when that lookup fails or yields null.
 */
package com.beldetix.aisoyo.common;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.widget.Toast;

import java.util.UUID;

/**
 * 设备信息：设备标识（imei）与网络状态
 */
public final class DeviceInfo {

    private static DeviceInfo instance;

    /**
     * Filled only inside init. getNetworkType and notifyCollectionChanged read it, so an instance
     * must first come from getInstance.
     */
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
            // Gets the running Application by reflection on the framework's ActivityThread class,
            // so no Context parameter is needed.
            context = (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (imei == null) {
            // This UUID is not stored, so after a failed lookup each process gets a different
            // value.
            imei = UUID.randomUUID().toString();
        }
    }

    public static String getImei() {
        init();
        return imei;
    }

    /** 当前网络：1 WiFi 等，2 移动网络，3 无网络 */
    public int getNetworkType() {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            // No active network and an inactive but known one both give 3.
            return 3;
        }
        // Every connected type other than mobile, such as Wi-Fi or Ethernet, gives 1.
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? 2 : 1;
    }

    /** 应用的版本号（versionCode） */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // 0 signals that the package lookup failed.
            return 0;
        }
    }

    /** 删除收藏之后提示用户，与删除订阅时相同 */
    public void notifyCollectionChanged() {
        Toast.makeText(context, "删除成功！", Toast.LENGTH_SHORT).show();
    }
}
