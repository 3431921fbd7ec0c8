/*
 * Loads the next atlas page when the scroll view reaches the bottom, unless a refresh is running.
 * With hasMore set it advances page and either appends rows from the local store and redraws every
 * card, or asks the server; otherwise it ends any refresh and shows a no-more toast.
 */
package com.beldetix.aisoyo.ui;

import android.widget.Toast;

import com.beldetix.aisoyo.components.WaterfallScrollView;
import com.beldetix.aisoyo.database.CollectAtlasHelper;

final class AtlasScrollListener implements
		WaterfallScrollView.OnScrollerListener {

	private CollectionAtlasFragment fragment;

	AtlasScrollListener(CollectionAtlasFragment frag) {
		fragment = frag;
	}

	@Override
	public final void onScrolledToBottom() {
		if (!fragment.refreshing) {
			if (fragment.hasMore) {
				fragment.page++;
				if (fragment.loadFromNetwork) {
					fragment.atlasList = fragment.appendPage(
							fragment.atlasList,
							CollectAtlasHelper.getInstance(
									fragment.getActivity()).selectAtlases(
									fragment.page + 1, fragment.pageSize));
					fragment.clearColumns();
					fragment.showAtlases(fragment.atlasList);
					fragment.finishRefresh();
				} else {
					fragment.requestAtlases();
				}
			} else {
				fragment.finishRefresh();
				Toast.makeText(fragment.getActivity(), "无更多收藏图集",
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}
