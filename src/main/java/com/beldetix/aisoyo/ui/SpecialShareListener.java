/*
 * Opens the share screen from the special page's right title button. It passes an image-URL array
 * holding one empty string and an "article" label of the special's name in 《》 quotes.
 */
package com.beldetix.aisoyo.ui;

import android.content.Intent;

import com.base.common.util.DensityUtil;
import com.beldetix.aisoyo.components.TitleWidget.OnRightBtnClickListener;

/**
 * 标题栏右侧按钮监听
 */
final class SpecialShareListener implements OnRightBtnClickListener {

	private SpecialActivity activity;

	SpecialShareListener(SpecialActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRightBtnClick() {
		Intent intent = new Intent(activity, ShareActivity.class);
		// A null model or empty name gives "很多游戏"; a name X gives "《X》".
		intent.putExtra(
				"article",
				activity.specialModel==null||DensityUtil.isEmpty(activity.specialModel.getName()) ? "很多游戏" : "《"
						+ activity.specialModel.getName() + "》");
		intent.putExtra("imgurls",
				new String[] { "" });
		activity.startActivity(intent);
	}
}
