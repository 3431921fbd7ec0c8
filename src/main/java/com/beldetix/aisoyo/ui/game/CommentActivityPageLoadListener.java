/*
 * Requests the next page of a game's comments for CommentActivity when the load-more footer is
 * clicked, with the activity as the callback.
 */
package com.beldetix.aisoyo.ui.game;

import android.view.View;

import com.beldetix.aisoyo.provider.CommentListProvider;

final class CommentActivityPageLoadListener implements View.OnClickListener {
    private CommentActivity activity;

     CommentActivityPageLoadListener( CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The footer is updated before the hasMore check, so it changes even when no request is
        // sent.
        activity.updateFooter(true);
        if (activity.hasMore) {
            activity.page = activity.page + 1;
            CommentListProvider.getInstance().requestCommentList(activity.gameId, activity.page, activity.userId, activity.pageSize, activity);
        }
    }
}
