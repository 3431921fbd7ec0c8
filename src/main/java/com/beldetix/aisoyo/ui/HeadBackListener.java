/*
 * Title-bar back handler: a left-button click finishes the HeadActivity passed to the constructor.
 */
package com.beldetix.aisoyo.ui;

import com.beldetix.aisoyo.components.TitleWidget;

final class HeadBackListener implements TitleWidget.OnLeftBtnClickListener {
	
	private HeadActivity activity;

	HeadBackListener(HeadActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onLeftBtnClick() {
		activity.finish();
	}
}
