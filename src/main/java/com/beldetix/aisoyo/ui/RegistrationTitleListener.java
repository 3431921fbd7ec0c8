/*
 * Closes RegistrationActivity when the title bar's left button is tapped, by finishing the
 * activity passed in.
 */
package com.beldetix.aisoyo.ui;

import com.beldetix.aisoyo.components.TitleWidget;

final class RegistrationTitleListener implements TitleWidget.OnLeftBtnClickListener {

    private RegistrationActivity activity;

    RegistrationTitleListener(RegistrationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftBtnClick() {
        activity.finish();
    }

}
