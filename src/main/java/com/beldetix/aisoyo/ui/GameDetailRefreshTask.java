/*
 * TimerTask that calls GameDetailActivity.updateSpeed on the activity passed to the constructor
 * each time its timer fires.
 */
package com.beldetix.aisoyo.ui;

import java.util.TimerTask;

final class GameDetailRefreshTask extends TimerTask {
	private GameDetailActivity activity;

	GameDetailRefreshTask(GameDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// 每秒刷新下载速度
		GameDetailActivity.updateSpeed(activity);
	}
}
