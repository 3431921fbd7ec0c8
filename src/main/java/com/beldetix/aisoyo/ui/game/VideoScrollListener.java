/*
 * When the scroll view reaches the bottom, asks the fragment for the next page unless a load or a
 * refresh is running.
 */
package com.beldetix.aisoyo.ui.game;

import android.view.View;
import android.widget.Toast;

import com.beldetix.aisoyo.components.WaterfallScrollView;

final class VideoScrollListener implements WaterfallScrollView.OnScrollerListener {
    private GameVideoFragment fragment;

    VideoScrollListener(GameVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onScrolledToBottom() {
        if (!fragment.loading && !fragment.refreshing) {
            if (fragment.hasMore) {
                fragment.moreProgress.setVisibility(View.VISIBLE);
                // The page number advances before the request, so page 0 becomes page 1 here.
                fragment.page = fragment.page + 1;
                fragment.requestPage();
            } else {
                // Reached only when hasMore is false.
                Toast.makeText(fragment.getActivity(), "无更多数据。。。", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
