/*
 * Finishes CommentDetailActivity when its title bar's left button is pressed, closing the comment
 * detail screen.
 */
package com.beldetix.aisoyo.ui.game;

import com.beldetix.aisoyo.components.TitleWidget;

final class CommentDetailBackListener implements TitleWidget.OnLeftBtnClickListener {
    private CommentDetailActivity activity;

     CommentDetailBackListener( CommentDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLeftBtnClick() {
        activity.finish();
    }
}
