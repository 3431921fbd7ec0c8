/*
 * Closes MainSearchResultActivity when its title widget's left button is pressed, by calling
 * finish on the activity given at construction.
 */
package com.beldetix.aisoyo.ui;

import com.beldetix.aisoyo.components.TitleWidget;

final class SearchResultBackListener implements TitleWidget.OnLeftBtnClickListener {

    private MainSearchResultActivity activity;

    SearchResultBackListener(MainSearchResultActivity mainSearchResultActivity) {
        activity=mainSearchResultActivity;
    }

    @Override
    public final void onLeftBtnClick() {
        activity.finish();
    }
}
