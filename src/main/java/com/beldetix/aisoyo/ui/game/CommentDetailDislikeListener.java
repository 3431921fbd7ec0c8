/*
 * Sends action code 3 for the single comment shown in CommentDetailActivity, using
 * activity.commentId instead of a per-row id, with empty text; no count view is stored.
 */
package com.beldetix.aisoyo.ui.game;

import android.view.View;

import com.beldetix.aisoyo.provider.CommentProvider;

final class CommentDetailDislikeListener implements View.OnClickListener {
    private CommentDetailActivity activity;

     CommentDetailDislikeListener( CommentDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        CommentProvider.getInstance().submitComment(activity.commentId, 3, "", activity.userId, activity.userName, activity);
    }
}
