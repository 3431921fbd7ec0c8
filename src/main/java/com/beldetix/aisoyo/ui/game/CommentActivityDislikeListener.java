/*
 * Sends action code 3 for one comment row of CommentActivity, with empty text and the activity's
 * user id and name; the activity is passed as the callback.
 */
package com.beldetix.aisoyo.ui.game;

import android.view.View;
import android.widget.TextView;

import com.beldetix.aisoyo.provider.CommentProvider;

final class CommentActivityDislikeListener implements View.OnClickListener {
    private CommentActivity activity;
    private final TextView textView;
    private final String commentId;

    CommentActivityDislikeListener( CommentActivity activity, TextView textView, String commentId) {
        this.activity = activity;
        this.textView = textView;
        this.commentId = commentId;
    }

    @Override
    public final void onClick(View view) {
        // Stores this row's count view on the activity before sending, so the single shared field
        // points at the row clicked last.
        activity.voteCountView = textView;
        CommentProvider.getInstance().submitComment(commentId, 3, "", activity.userId, activity.userName, activity);
    }
}
