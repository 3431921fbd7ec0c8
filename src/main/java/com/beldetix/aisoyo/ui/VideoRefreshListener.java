/*
 * Handles the waterfall's pull-down refresh by restarting the fragment at page 0 and marking a
 * refresh in progress.
 */
package com.beldetix.aisoyo.ui;

import com.beldetix.aisoyo.components.WaterfallLinearLayout;
import com.beldetix.aisoyo.database.CollectVideoHelper;

final class VideoRefreshListener implements WaterfallLinearLayout.OnRefreshListener {
	private CollectionVideoFragment fragment;

	VideoRefreshListener(CollectionVideoFragment theFragment) {
		fragment = theFragment;
	}

	@Override
	public final void onRefresh() {
		fragment.pageIndex = 0;
		fragment.refreshing = true;
        // In cache mode the first page is reread; mergePage at page 0 empties the columns, so
        // rendering redraws from scratch and the refresh ends at once. In server mode the request
        // is sent and the local table is emptied, and the refresh ends when handleMessage gets the
        // reply.
        if(fragment.useLocalCache){
        	if(fragment.videoList != null){
        		fragment.videoList = fragment.mergePage(fragment.videoList,CollectVideoHelper.getInstance(fragment.getActivity()).queryVideos(fragment.pageIndex + 1,fragment.pageSize));
                fragment.renderVideos(fragment.videoList);
                fragment.stopRefreshIfNeeded();
        	}
        }else if(fragment.cacheCleared){
        	fragment.loadVideos();
        	CollectVideoHelper.getInstance(fragment.getActivity()).clearVideos();
        }
	}
}
