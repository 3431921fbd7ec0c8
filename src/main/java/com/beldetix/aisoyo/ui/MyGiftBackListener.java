/*
 * Title-bar back handler that finishes MyGiftActivity when the left button is pressed.
 */
package com.beldetix.aisoyo.ui;

import com.beldetix.aisoyo.components.TitleWidget;

final class MyGiftBackListener implements TitleWidget.OnLeftBtnClickListener {
	
	private MyGiftActivity activity;

	MyGiftBackListener(MyGiftActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onLeftBtnClick() {
		activity.finish();
	}
}
