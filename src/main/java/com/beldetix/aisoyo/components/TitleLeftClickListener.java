/*
 * Adapts a click on the title bar's left button into a call to the widget's left-button callback
 * interface.
 */
package com.beldetix.aisoyo.components;

import android.view.View;

final class TitleLeftClickListener implements View.OnClickListener {

    private TitleWidget.OnLeftBtnClickListener listener;

    TitleLeftClickListener(TitleWidget.OnLeftBtnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        listener.onLeftBtnClick();
    }
}
