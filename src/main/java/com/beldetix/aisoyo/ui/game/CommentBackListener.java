/*
 * Finishes ComCommentActivity when the title bar's left button is pressed.
 */
package com.beldetix.aisoyo.ui.game;

import com.beldetix.aisoyo.components.TitleWidget;

final class CommentBackListener implements TitleWidget.OnLeftBtnClickListener {
    private ComCommentActivity activity;

    CommentBackListener(ComCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLeftBtnClick() {
        activity.finish();
    }
}
