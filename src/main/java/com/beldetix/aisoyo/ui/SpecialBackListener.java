/*
 * Closes the given special-page activity when the title bar's left button is clicked.
 */
package com.beldetix.aisoyo.ui;

import com.beldetix.aisoyo.components.TitleWidget.OnLeftBtnClickListener;

/**
 * 标题栏左侧按钮监听
 */
final class SpecialBackListener implements OnLeftBtnClickListener {

	private SpecialActivity activity;

	SpecialBackListener(SpecialActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLeftBtnClick() {
		activity.finish();
	}
}
