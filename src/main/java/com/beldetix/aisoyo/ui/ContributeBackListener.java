/*
 * Closes the owning ContributeActivity by calling finish on it when the title bar's left button is
 * clicked.
 */
package com.beldetix.aisoyo.ui;

import com.beldetix.aisoyo.components.TitleWidget;

final class ContributeBackListener implements
    TitleWidget.OnLeftBtnClickListener {
    private ContributeActivity activity;

    ContributeBackListener(ContributeActivity contributeActivity) {
        this.activity = contributeActivity;
    }

    @Override
    public final void onLeftBtnClick() {
    activity.finish();
    }
}
