/*
 * Runs a started service that does no work. onStartCommand returns START_STICKY, which asks the
 * system to restart the service if it is killed, and onBind returns null, so the service cannot be
 * bound.
 */
package com.beldetix.aisoyo.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 后台常驻服务：主界面启动时开启一次
 */
public class HeartbeatService extends Service {

	/** 服务是否已开启 */
	public static boolean isStarted = false;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		isStarted = false;
		super.onDestroy();
	}
}
