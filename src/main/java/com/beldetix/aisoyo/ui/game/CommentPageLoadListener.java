package com.beldetix.aisoyo.ui.game;

import android.view.View;

import com.beldetix.aisoyo.provider.CommentListProvider;

final class CommentPageLoadListener implements View.OnClickListener {
    private ComCommentActivity activity;

    CommentPageLoadListener(ComCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ComCommentActivity.setLoadingMore(activity, true);
        if (activity.hasMore) {
            activity.page = activity.page + 1;
            CommentListProvider.getInstance().requestCommentList(activity.gameId, activity.page, activity.userId, activity.pageSize, activity);
        }
    }
}
