/*
 * Stateless package-manager and intent helpers for checking, launching and installing apps.
 */
package com.beldetix.aisoyo.download;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.File;

/**
 * 应用的安装、打开与是否已安装
 */
public final class DownloadUtils {

	private DownloadUtils() {
	}

	/** 包名为 packageName 的应用是否已安装 */
	public static boolean isAppInstalled(Context context, String packageName) {
		try {
			// An absent package makes this throw NameNotFoundException, which becomes false.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** 打开已安装的应用 */
	public static void openApp(Context context, String packageName) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		context.startActivity(intent);
	}

	/** 调起系统安装界面安装 APK */
	public static void installApk(Context context, File apk) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// A file Uri with the APK MIME type lets the system installer handle the file.
		intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		// NEW_TASK lets the install screen start from a non-Activity Context such as a service.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
