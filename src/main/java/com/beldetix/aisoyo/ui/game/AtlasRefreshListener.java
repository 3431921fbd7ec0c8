/*
 * Handles pull-to-refresh on the waterfall by restarting paging at page 0; refreshing makes
 * AtlasFragment.handleMessage clear the columns on a record result.
 */
package com.beldetix.aisoyo.ui.game;

import com.beldetix.aisoyo.components.WaterfallLinearLayout;

final class AtlasRefreshListener implements WaterfallLinearLayout.OnRefreshListener {
    private AtlasFragment  fragment;

    AtlasRefreshListener( AtlasFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh() {
        // A pull made while any request is open is ignored.
        if (!fragment.loading) {
            fragment.hasMore = true; //第一步需要将更多标示改为可以，否则默认无更多
            fragment.refreshing = true;
            fragment.page = 0;
            fragment.requestPage();
        }
    }
}
