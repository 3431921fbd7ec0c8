/*
 * Loads the next page of comments for ComCommentActivity's article when the footer is clicked.
 */
package com.beldetix.aisoyo.ui.game;

import android.view.View;

import com.beldetix.aisoyo.provider.ComCommentProvider;

final class CommentPageLoadListener implements View.OnClickListener {
    private ComCommentActivity activity;

    CommentPageLoadListener(ComCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.updateFooter(true);
        // updateFooter(true) runs first regardless; only when hasMore is set is page raised and
        // the request sent with the new index.
        if (activity.hasMore) {
            activity.page = activity.page + 1;
            ComCommentProvider.getInstance().requestComments(activity.articleId, activity.userId, activity.page, activity.pageSize, activity);
        }
    }
}
