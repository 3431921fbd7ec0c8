/*
 * Fetches the next page of replies to activity.commentId when the load-more footer is clicked; the
 * footer is updated even when hasMore is false and nothing is requested.
 */
package com.beldetix.aisoyo.ui.game;

import android.view.View;

import com.beldetix.aisoyo.provider.SubCommentListProvider;

final class CommentDetailPageLoadListener implements View.OnClickListener {
    private CommentDetailActivity activity;

     CommentDetailPageLoadListener( CommentDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.updateFooter(true);
        if (activity.hasMore) {
            // Page is raised before the call, so the provider receives the new index.
            activity.page = activity.page + 1;
            SubCommentListProvider.getInstance().loadSubComments(activity.commentId, activity.page, activity.pageSize, activity.userName, activity.userId, activity);
        }
    }
}
