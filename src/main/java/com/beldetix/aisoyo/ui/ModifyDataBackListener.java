/*
 * Closes ModifyDataActivity when its title widget's left button is pressed, by calling finish on
 * the activity given at construction.
 */
package com.beldetix.aisoyo.ui;

import com.beldetix.aisoyo.components.TitleWidget;

final class ModifyDataBackListener implements TitleWidget.OnLeftBtnClickListener {

    private ModifyDataActivity activity;

    ModifyDataBackListener(ModifyDataActivity modifyDataActivity) {
        activity=modifyDataActivity;
    }

    @Override
    public final void onLeftBtnClick() {
        activity.finish();
    }
}
