/*
 * Handles the agree button of the terms dialog. It ticks the registration screen's agreeBox first
 * and then dismisses the dialog.
 */
package com.beldetix.aisoyo.ui;

import android.app.Dialog;
import android.view.View;

/**
 * 服务条款对话框的“同意”：勾选同意并关闭对话框
 */
final class ServiceAgreeListener implements View.OnClickListener {

    private RegistrationActivity activity;
    private Dialog dialog;

    ServiceAgreeListener(RegistrationActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.agreeBox.setChecked(true);
        dialog.dismiss();
    }
}
