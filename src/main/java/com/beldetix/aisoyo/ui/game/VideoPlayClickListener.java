package com.beldetix.aisoyo.ui.game;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class VideoPlayClickListener implements View.OnClickListener {
    private VedioDetailActivity activity;

    VideoPlayClickListener(VedioDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.videoUrl)));
    }
}
