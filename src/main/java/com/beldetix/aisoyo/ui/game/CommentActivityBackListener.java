/*
 * Finishes CommentActivity when the title bar's left button is pressed, closing that screen.
 */
package com.beldetix.aisoyo.ui.game;

import com.beldetix.aisoyo.components.TitleWidget;

final class CommentActivityBackListener implements TitleWidget.OnLeftBtnClickListener {
    private CommentActivity activity;

     CommentActivityBackListener( CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLeftBtnClick() {
        activity.finish();
    }
}
