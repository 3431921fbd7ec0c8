/*
 * Sends action code 3 for one comment row of ComCommentActivity, with empty text and the
 * activity's user id and name.
 */
package com.beldetix.aisoyo.ui.game;

import android.view.View;
import android.widget.TextView;

import com.beldetix.aisoyo.provider.CommentProvider;

final class CommentDislikeListener implements View.OnClickListener {
    private ComCommentActivity activity;
    private final TextView textView;
    private final String commentId;

    CommentDislikeListener(ComCommentActivity activity, TextView textView, String commentId) {
        this.activity = activity;
        this.textView = textView;
        this.commentId = commentId;
    }

    @Override
    public final void onClick(View v) {
        // Stores this row's count view in activity.countText first, replacing any view stored by
        // an earlier click.
        activity.countText = textView;
        CommentProvider.getInstance().submitComment(commentId, 3, "", activity.userId, activity.userName, activity);
    }
}
