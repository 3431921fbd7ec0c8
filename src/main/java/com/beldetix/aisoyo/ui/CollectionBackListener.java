/*
 * Closes the collection screen when the title bar's left button is pressed, by finishing the
 * owning activity.
 */
package com.beldetix.aisoyo.ui;

import com.beldetix.aisoyo.components.TitleWidget;

final class CollectionBackListener implements TitleWidget.OnLeftBtnClickListener {
    private CollectionActivity activity;

    CollectionBackListener(CollectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftBtnClick() {
        activity.finish();
    }
}
