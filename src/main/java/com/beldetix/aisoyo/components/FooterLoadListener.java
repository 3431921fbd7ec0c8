/*
 * Both a tap on the footer and the list coming to rest with its last row visible ask the list to
 * load more. XListView.startLoadMore ignores the request when loading is disabled or already
 * running.
 */
package com.beldetix.aisoyo.components;

import android.view.View;
import android.widget.AbsListView;

/**
 * 点击“查看更多”或列表停在最后一行时加载更多
 */
final class FooterLoadListener implements View.OnClickListener, AbsListView.OnScrollListener {

    private XListView listView;

    FooterLoadListener(XListView listView) {
        this.listView = listView;
    }

    @Override
    public void onClick(View v) {
        listView.startLoadMore();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount includes the header and footer rows, so count - 1 is the footer row.
        if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
            listView.startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
