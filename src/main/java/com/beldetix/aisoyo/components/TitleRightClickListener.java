/*
 * Adapts a click on the title bar's right button into a call to the widget's right-button callback
 * interface.
 */
package com.beldetix.aisoyo.components;

import android.view.View;

final class TitleRightClickListener implements View.OnClickListener {

    private TitleWidget.OnRightBtnClickListener listener;

    TitleRightClickListener(TitleWidget.OnRightBtnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        listener.onRightBtnClick();
    }
}
