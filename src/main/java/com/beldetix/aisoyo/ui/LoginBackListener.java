/*
 * Closes LoginActivity when its title bar's left button is pressed, without setting a result.
 */
package com.beldetix.aisoyo.ui;

import com.beldetix.aisoyo.components.TitleWidget;

final class LoginBackListener implements TitleWidget.OnLeftBtnClickListener {

    private LoginActivity activity;

    LoginBackListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftBtnClick() {
        activity.finish();
    }
}
