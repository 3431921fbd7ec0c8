/*
 * Title-bar left-button handler that closes the gift detail screen it was built with by calling
 * finish on it.
 */
package com.beldetix.aisoyo.ui;

import com.beldetix.aisoyo.components.TitleWidget;

final class LeftBtnFinishListener implements TitleWidget.OnLeftBtnClickListener {
	private GiftDetailActivity activity;

	LeftBtnFinishListener(GiftDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onLeftBtnClick() {
		// 关闭当前界面
		activity.finish();
	}
}
