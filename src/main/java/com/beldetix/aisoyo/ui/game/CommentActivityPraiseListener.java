/*
 * Works like CommentActivityDislikeListener but sends action code 2: it stores the row's count
 * view on the activity, then submits for that comment id with empty text.
 */
package com.beldetix.aisoyo.ui.game;

import android.view.View;
import android.widget.TextView;

import com.beldetix.aisoyo.provider.CommentProvider;

final class CommentActivityPraiseListener implements View.OnClickListener {
    private CommentActivity activity;
    private final TextView textView;
    private final String commentId;

     CommentActivityPraiseListener( CommentActivity activity, TextView textView, String commentId) {
        this.activity = activity;
        this.textView = textView;
        this.commentId = commentId;
    }

    @Override
    public final void onClick(View view) {
        // Overwrites any count view stored by an earlier click on another row.
        activity.voteCountView = textView;
        CommentProvider.getInstance().submitComment(
                commentId, 2, "", activity.userId, activity.userName, activity);
    }
}
