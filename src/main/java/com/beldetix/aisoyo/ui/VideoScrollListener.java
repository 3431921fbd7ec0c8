/*
 * Loads the next page when the waterfall is scrolled to its bottom, unless a pull-down refresh is
 * in progress.
 */
package com.beldetix.aisoyo.ui;

import android.widget.Toast;

import com.beldetix.aisoyo.components.WaterfallScrollView;
import com.beldetix.aisoyo.database.CollectVideoHelper;

final class VideoScrollListener implements WaterfallScrollView.OnScrollerListener {
	private CollectionVideoFragment fragment;

	VideoScrollListener(CollectionVideoFragment theFragment) {
		fragment = theFragment;
	}

	@Override
	public final void onScrolledToBottom() {
		if (fragment.refreshing) {
            return;
        }
		if (fragment.hasMore) {
            // Advances the page first; a failed server reply rolls it back in handleMessage.
            fragment.pageIndex++;
            if(fragment.useLocalCache){
            	 // In cache mode mergePage appends the page to the full list, so the columns are
            	 // reset and every item is redrawn; in server mode the new page is rendered when
            	 // the reply arrives.
            	 fragment.videoList = fragment.mergePage(fragment.videoList, CollectVideoHelper.getInstance(fragment.getActivity()).queryVideos(fragment.pageIndex + 1,fragment.pageSize));
                 fragment.resetColumns();
                 fragment.renderVideos(fragment.videoList);
                 fragment.stopRefreshIfNeeded();
            }
            else{
                fragment.loadVideos();
            }
        } else {
        	 // With no more pages it ends any pending refresh and shows a toast.
        	 fragment.stopRefreshIfNeeded();
            Toast.makeText(fragment.getActivity(), "无更多收藏视频", Toast.LENGTH_SHORT).show();
        }
	}
}
