/*
 * Finishes the given GameDetailActivity when its title bar's left button is clicked, acting as its
 * back button.
 */
package com.beldetix.aisoyo.ui;

import com.beldetix.aisoyo.components.TitleWidget;

final class BackClickListener implements TitleWidget.OnLeftBtnClickListener {
	private GameDetailActivity activity;

	BackClickListener(GameDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onLeftBtnClick() {
		activity.finish();
	}
}
