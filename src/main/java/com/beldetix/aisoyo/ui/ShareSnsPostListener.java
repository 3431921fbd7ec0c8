/*
 * Reports a share's progress for ShareSubmitActivity. Its start callback shows "正在分享" for every
 * platform except one. On completion it shows "分享成功" only for the two platforms checked in
 * onComplete, and it finishes the activity whatever eCode reports.
 */
package com.beldetix.aisoyo.ui;

import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;

/**
 * 分享任务监听
 */
final class ShareSnsPostListener implements SnsPostListener {
	private ShareSubmitActivity activity;

	ShareSnsPostListener(ShareSubmitActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onStart() {
		if (!activity.shareMedia.equals(SHARE_MEDIA.QQ)) {
			Toast.makeText(activity, "正在分享", Toast.LENGTH_SHORT)
					.show();
		}

	}
	@Override
	public void onComplete(SHARE_MEDIA platform, int eCode,
			SocializeEntity entity) {
		if (activity.shareMedia.equals(SHARE_MEDIA.SINA)
				|| activity.shareMedia.equals(SHARE_MEDIA.TENCENT)) {
			Toast.makeText(activity, "分享成功",
					Toast.LENGTH_SHORT).show();
		}
		activity.finish();
	}
}
