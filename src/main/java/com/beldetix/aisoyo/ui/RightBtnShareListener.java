/*
 * Title-bar right-button handler that opens the share screen for a gift detail page. It passes a
 * share sentence built from the page's gift and a one-element image array holding an empty string.
 */
package com.beldetix.aisoyo.ui;

import android.content.Intent;

import com.base.common.util.DensityUtil;
import com.beldetix.aisoyo.components.TitleWidget;

final class RightBtnShareListener implements TitleWidget.OnRightBtnClickListener {
	private GiftDetailActivity activity;
	
	RightBtnShareListener(GiftDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onRightBtnClick() {
		// 分享
		Intent intent = new Intent(activity,ShareActivity.class);
		String desc = "";
		if(activity.gift != null && !DensityUtil.isEmpty(activity.gift.getName()))
		{
			desc = activity.gift.getName();
		}else
		{
			desc = "礼包";
		}
		// With no gift this is a fixed phrase. Otherwise it is the type name in book-title marks
		// followed by the gift name, or by a fixed word when DensityUtil.isEmpty holds for the
		// name.
		intent.putExtra("article", (activity.gift == null ? "很多游戏礼包" : "《" + activity.gift.getTypeName() + "》" + desc));
		intent.putExtra("imgurls", new String[]{""});
		activity.startActivity(intent);
	}
}
