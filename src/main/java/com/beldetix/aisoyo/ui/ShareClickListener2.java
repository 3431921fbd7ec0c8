/*
 * Opens the share screen from the web view's right title button. It passes the article name, or a
 * fixed fallback text when DensityUtil.isEmpty reports the name empty, plus a one-element image
 * URL array.
 */
package com.beldetix.aisoyo.ui;

import android.content.Intent;

import com.base.common.util.DensityUtil;
import com.beldetix.aisoyo.components.TitleWidget;

final class ShareClickListener2 implements TitleWidget.OnRightBtnClickListener {

	private WebViewActivity activity;

	public ShareClickListener2(WebViewActivity context) {
		this.activity = context;
	}
	
	@Override
	public void onRightBtnClick() {

		Intent intent = new Intent(activity, ShareActivity.class);

		intent.putExtra("article",
				DensityUtil.isEmpty(activity.articleName) ? "很多好玩的游戏"
						: this.activity.articleName);
		intent.putExtra("imgurls", new String[] {""});

		activity.startActivity(intent);
	}

}
