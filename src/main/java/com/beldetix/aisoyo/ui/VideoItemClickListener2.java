/*
 * Opens VedioDetailActivity for one collected video card, passing its id, its title as name and
 * the whole record under the atlasmodel key; the record is bound when renderVideos builds the
 * card.
 */
package com.beldetix.aisoyo.ui;

import android.content.Intent;
import android.view.View;

import com.beldetix.aisoyo.model.ExtendedRecord;
import com.beldetix.aisoyo.ui.game.VedioDetailActivity;

final class VideoItemClickListener2 implements View.OnClickListener {
	private CollectionVideoFragment fragment;
	private final ExtendedRecord video;

	VideoItemClickListener2(CollectionVideoFragment theFragment,
			ExtendedRecord theVideo) {
		fragment = theFragment;
		video = theVideo;
	}

	@Override
	public final void onClick(View view) {
		 Intent intent = new Intent();
         intent.setClass(fragment.getActivity(),VedioDetailActivity.class);
         intent.putExtra("id", video.getId());
         intent.putExtra("name", video.getTitle());
         intent.putExtra("atlasmodel", video);
         fragment.startActivity(intent);
	}
}
