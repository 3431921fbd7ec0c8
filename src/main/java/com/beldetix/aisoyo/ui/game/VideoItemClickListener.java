/*
 * Opens VedioDetailActivity for one tapped video. It passes the video's id and title, plus the
 * whole record under "atlasmodel", so the detail screen can show the cover before its own request
 * returns.
 */
package com.beldetix.aisoyo.ui.game;

import android.content.Intent;
import android.view.View;

import com.beldetix.aisoyo.model.ExtendedRecord;

final class VideoItemClickListener implements View.OnClickListener {
    private GameVideoFragment fragment;
    private final ExtendedRecord video;

    VideoItemClickListener(GameVideoFragment fragment, ExtendedRecord video) {
        this.fragment = fragment;
        this.video = video;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(fragment.getActivity(), VedioDetailActivity.class);
        intent.putExtra("id", video.getId());
        intent.putExtra("name", video.getTitle());
        intent.putExtra("atlasmodel", video);
        fragment.startActivity(intent);
    }
}
