/*
 * Loads the next page when the waterfall scroll view reaches the bottom, or shows a no-more-data
 * toast once hasMore is false.
 */
package com.beldetix.aisoyo.ui.game;

import android.view.View;
import android.widget.Toast;

import com.beldetix.aisoyo.components.WaterfallScrollView;

final class AtlasScrollListener implements WaterfallScrollView.OnScrollerListener {
    private AtlasFragment  fragment;

    AtlasScrollListener(AtlasFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onScrolledToBottom() {
        // Ignored while a page or refresh request is open, so repeated bottom events send a single
        // request.
        if (!fragment.loading && !fragment.refreshing) {
            if (fragment.hasMore) {
                fragment.moreProgress.setVisibility(View.VISIBLE);
                fragment.loadingMore = true;
                // Page is raised before the request; AtlasFragment.handleMessage lowers it again
                // on the message-string result.
                fragment.page = fragment.page + 1;
                fragment.requestPage();
            } else {
                Toast.makeText(fragment.getActivity(), "无更多数据。。。", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
