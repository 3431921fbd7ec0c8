/*
 * Starts one DownloadThread per URL and tracks running ones in a static map, from which each
 * thread removes itself when it ends. Pausing only sets the thread's flag, and the thread stops
 * before its next read.
 */
package com.beldetix.aisoyo.downloadv2;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 游戏安装包下载服务：把 url 的 APK 下载为 Dpath 下的 name.apk，暂停后继续时接着已下载的部分下载。
 * 进度报告给 DownloadRegistry 中 url+name 对应的详情页：what -2 文件已存在（File），-1 出错，0 开始，
 * 1 完成（File），2 进度（DownloadProgress），3 已暂停
 */
public class DLServiceV2 extends Service {

	/** 下载中的任务：下载地址 → 下载线程 */
	static final Map<String, DownloadThread> downloads = new ConcurrentHashMap<String, DownloadThread>();

	public static boolean isDownloading(String url) {
		return downloads.containsKey(url);
	}

	/** 暂停下载：线程停下后报告 3 */
	public static void pauseDownload(String url) {
		DownloadThread thread = downloads.get(url);
		if (thread != null) {
			thread.paused = true;
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String url = intent.getStringExtra("url");
		// A second start for a URL already downloading is ignored, even with a different path or
		// name.
		if (!downloads.containsKey(url)) {
			DownloadThread thread = new DownloadThread(url, intent.getStringExtra("Dpath"), intent.getStringExtra("name"));
			downloads.put(url, thread);
			thread.start();
		}
		// The system does not recreate the service after killing it, so an interrupted download
		// resumes only when started again.
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
