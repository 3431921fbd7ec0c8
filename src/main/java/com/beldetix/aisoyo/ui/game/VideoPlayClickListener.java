/*
 * Hands the detail screen's videoUrl to the system with ACTION_VIEW, so whichever app handles that
 * link plays it; taps before the link is known are ignored.
 */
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
        if (activity.videoUrl == null || activity.videoUrl.length() == 0) {
            return; // 视频地址尚未取得（详情未返回或请求失败）
        }
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.videoUrl)));
    }
}
