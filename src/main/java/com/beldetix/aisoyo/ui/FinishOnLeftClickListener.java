/*
 * Title-bar left-button handler that finishes the FeedbackActivity given at construction, closing
 * that screen when the button is tapped.
 */
package com.beldetix.aisoyo.ui;

import com.beldetix.aisoyo.components.TitleWidget;

final class FinishOnLeftClickListener implements
		TitleWidget.OnLeftBtnClickListener {
	private FeedbackActivity activity;

	FinishOnLeftClickListener(FeedbackActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onLeftBtnClick() {
		activity.finish();
	}
}
