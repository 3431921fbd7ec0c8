/*
 * Title-bar right-button handler that opens ShareActivity for the game shown in
 * GameDetailActivity.
 */
package com.beldetix.aisoyo.ui;

import android.content.Intent;

import com.beldetix.aisoyo.components.TitleWidget;

final class ShareClickListener implements TitleWidget.OnRightBtnClickListener {
	private GameDetailActivity activity;

	ShareClickListener(GameDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onRightBtnClick() {
		// 分享游戏
		Intent intent = new Intent(activity, ShareActivity.class);
		// The game name is wrapped in Chinese book-title marks; while gameModel is still null a
		// generic phrase is used instead.
		intent.putExtra("article", activity.gameModel == null ? "很多游戏" : "《" + activity.gameModel.getName() + "》");
		// imgurls always holds one empty string.
		intent.putExtra("imgurls", new String[] { "" });
		activity.startActivity(intent);
	}
}
