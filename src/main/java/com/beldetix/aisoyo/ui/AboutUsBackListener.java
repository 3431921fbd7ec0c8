/*
 * Closes the about page when the title bar's left button is pressed, by calling finish on the
 * activity it holds.
 */
package com.beldetix.aisoyo.ui;

import com.beldetix.aisoyo.components.TitleWidget;

final class AboutUsBackListener implements TitleWidget.OnLeftBtnClickListener {

    private AboutUsActivity activity;

    AboutUsBackListener(AboutUsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftBtnClick() {
        activity.finish();
    }
}
