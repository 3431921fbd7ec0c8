/*
 * Closes the video detail screen when the title bar's left button is pressed.
 */
package com.beldetix.aisoyo.ui.game;

import com.beldetix.aisoyo.components.TitleWidget;

final class VedioDetailBackListener implements TitleWidget.OnLeftBtnClickListener {
    private VedioDetailActivity activity;

    VedioDetailBackListener(VedioDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLeftBtnClick() {
        activity.finish();
    }
}
