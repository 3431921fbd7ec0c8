package com.beldetix.aisoyo.ui.game;

import com.beldetix.aisoyo.components.WaterfallLinearLayout;

final class AtlasRefreshListener implements WaterfallLinearLayout.OnRefreshListener {
    private AtlasFragment  activity;

    AtlasRefreshListener( AtlasFragment activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh() {
        if (!activity.loading) {
            activity.hasMore = true; //第一步需要将更多标示改为可以，否则默认无更多
            activity.refreshing = true;
            activity.page = 0;
            activity.requestPage();
        }
    }
}
