/*
 * Confirm button of the video delete dialog: it removes one video from the favourites and the
 * local copy, then rebuilds the waterfall from page 0 the same way VideoRefreshListener does.
 */
package com.beldetix.aisoyo.ui;

import android.content.DialogInterface;

import com.beldetix.aisoyo.common.DeviceInfo;
import com.beldetix.aisoyo.database.CollectAtlasHelper;
import com.beldetix.aisoyo.database.CollectIdHelper;
import com.beldetix.aisoyo.database.CollectVideoHelper;
import com.beldetix.aisoyo.model.ExtendedRecord;

final class VideoDeleteConfirmListener implements
		android.content.DialogInterface.OnClickListener {
	private final ExtendedRecord video;
	private VideoItemLongClickListener parent;


	VideoDeleteConfirmListener(VideoItemLongClickListener theParent, ExtendedRecord theVideo) {
		parent = theParent;
		video = theVideo;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		CollectIdHelper.getInstance(parent.fragment.getActivity()).deleteId(video.getId());
		CollectVideoHelper.getInstance(parent.fragment.getActivity()).deleteVideo(video.getId());
		// Emptying the columns and the list first means the reload below redraws from scratch
		// instead of appending under removed cards.
		if(parent.fragment.videoList != null){
		    parent.fragment.resetColumns();
		    parent.fragment.videoList.clear();
		}
	    parent.fragment.pageIndex = 0;
	    // Marks a refresh in progress, blocking scroll-to-bottom loading until stopRefreshIfNeeded
	    // runs, either right here in cache mode or when the server reply reaches handleMessage.
	    parent.fragment.refreshing = true;
	    if(parent.fragment.useLocalCache){
	    	if(parent.fragment.videoList != null){
	    		parent.fragment.videoList = parent.fragment.mergePage(parent.fragment.videoList,CollectVideoHelper.getInstance(parent.fragment.getActivity()).queryVideos(parent.fragment.pageIndex + 1,parent.fragment.pageSize));
	            parent.fragment.renderVideos(parent.fragment.videoList);
	            parent.fragment.stopRefreshIfNeeded();
	    	}
	    }else if(parent.fragment.cacheCleared){
	    	 parent.fragment.loadVideos();
	    	 CollectVideoHelper.getInstance(parent.fragment.getActivity()).clearVideos();
	    }
        dialog.dismiss();
		// Tells other parts through DeviceInfo that the collection changed.
		DeviceInfo.getInstance().notifyCollectionChanged();
		dialog.dismiss();
	}
}
