/*
 * Pull-to-refresh handler for the atlas waterfall: resets paging to page 0 and reloads. While
 * loadFromNetwork is set, page 1 comes from the local atlas store and the refresh ends at once;
 * otherwise, once initialized, a server request is sent, the local store is emptied, and
 * handleMessage ends the refresh.
 */
package com.beldetix.aisoyo.ui;

import com.beldetix.aisoyo.components.WaterfallLinearLayout;
import com.beldetix.aisoyo.database.CollectAtlasHelper;

final class AtlasRefreshListener implements
		WaterfallLinearLayout.OnRefreshListener {

	private CollectionAtlasFragment fragment;

	AtlasRefreshListener(CollectionAtlasFragment frag) {
		fragment = frag;
	}

	@Override
	final public void onRefresh() {
		fragment.page = 0;
		fragment.refreshing = true;
		if (fragment.loadFromNetwork) {
			if (fragment.atlasList != null) {
				fragment.atlasList = fragment.appendPage(
						fragment.atlasList,
						CollectAtlasHelper.getInstance(fragment.getActivity())
								.selectAtlases(fragment.page + 1,
										fragment.pageSize));
				fragment.showAtlases(fragment.atlasList);
				fragment.finishRefresh();
			}
		} else {
			if (fragment.initialized) {
				fragment.requestAtlases();
				CollectAtlasHelper.getInstance(fragment.getActivity())
						.clearAtlases();
			}
		}
	}
}
