/*
 * Closes the given share-submit activity when the title bar's left button is clicked.
 */
package com.beldetix.aisoyo.ui;

import com.beldetix.aisoyo.components.TitleWidget.OnLeftBtnClickListener;

/**
 * 标题栏左侧按钮监听
 */
final class ShareSubmitBackListener implements OnLeftBtnClickListener {

	private ShareSubmitActivity activity;

	ShareSubmitBackListener(ShareSubmitActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLeftBtnClick() {
		activity.finish();
	}
}
