/*
 * On pull-to-refresh, restarts the video list from page 0 unless a load is already running.
 * refreshing is set before the request, so VideoScrollListener holds off paging meanwhile.
 */
package com.beldetix.aisoyo.ui.game;

import com.beldetix.aisoyo.components.WaterfallLinearLayout;

final class VideoRefreshListener implements WaterfallLinearLayout.OnRefreshListener {
    private GameVideoFragment fragment;

    VideoRefreshListener(GameVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh() {
        if (!fragment.loading) {
            fragment.hasMore = true;
            fragment.refreshing = true;
            fragment.page = 0;
            fragment.requestPage();
        }
    }
}
