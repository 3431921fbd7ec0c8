/*
 * Closes the image grid screen when the title bar's left button is pressed.
 */
package com.beldetix.aisoyo.ui.game;

import com.beldetix.aisoyo.components.TitleWidget;

final class ImageGrideBackListener implements TitleWidget.OnLeftBtnClickListener {
    private ImageGrideActivity activity;

    ImageGrideBackListener(ImageGrideActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLeftBtnClick() {
        activity.finish();
    }
}
