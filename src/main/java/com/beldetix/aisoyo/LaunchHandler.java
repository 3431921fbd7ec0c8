/*
 * Turns a delayed message from SplashActivity into the move to the main screen. Message 1 starts
 * MainTabActivity in a new task and finishes the splash activity, and every other message is
 * ignored.
 */
package com.beldetix.aisoyo;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

final class LaunchHandler extends Handler {

	private SplashActivity activity;

	LaunchHandler(SplashActivity splashActivity) {
		this.activity = splashActivity;
	}

	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
		case 1:
			Intent intent = new Intent();
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setClass(activity,
					MainTabActivity.class);
			activity.startActivity(intent);
			activity.finish();
			break;
		default:
			break;
		}
	}

}
