package com.beldetix.aisoyo.ui.game;

import android.view.View;
import android.widget.Toast;

import com.beldetix.aisoyo.components.WaterfallScrollView;

final class AtlasScrollListener implements WaterfallScrollView.OnScrollerListener {
    private AtlasFragment  activity;

    AtlasScrollListener(AtlasFragment activity) {
        this.activity = activity;
    }

    @Override
    public final void onScrolledToBottom() {
        if (!activity.loading && !activity.refreshing) {
            if (activity.hasMore) {
                activity.moreProgress.setVisibility(View.VISIBLE);
                activity.loadingMore = true;
                activity.page = activity.page + 1;
                activity.requestPage();
            } else {
                Toast.makeText(activity.getActivity(), "无更多数据。。。", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
