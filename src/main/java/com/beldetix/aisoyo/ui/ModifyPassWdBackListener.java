/*
 * Closes ModifyPassWdActivity when its title widget's left button is pressed, by calling finish on
 * the activity given at construction.
 */
package com.beldetix.aisoyo.ui;

import com.beldetix.aisoyo.components.TitleWidget;

final class ModifyPassWdBackListener implements TitleWidget.OnLeftBtnClickListener {

    private ModifyPassWdActivity activity;

    ModifyPassWdBackListener(ModifyPassWdActivity modifyPassWdActivity) {
        activity=modifyPassWdActivity;
    }

    @Override
    public final void onLeftBtnClick() {
        activity.finish();
    }
}
