/*
 * Finishes the web view screen when the title bar's left button is pressed.
 */
package com.beldetix.aisoyo.ui;

import com.beldetix.aisoyo.components.TitleWidget;

final class WebViewBackListener implements TitleWidget.OnLeftBtnClickListener {
	private WebViewActivity activity;

	WebViewBackListener(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLeftBtnClick() {
		activity.finish();
	}
}
