/*
 * Handles the title-bar back button on the results page: it triggers the host activity's back
 * navigation and then restores the search-home title setup, with the title visible, the search
 * background, the "搜索" text and both side buttons hidden.
 */
package com.beldetix.aisoyo.ui;

import android.view.View;

import com.beldetix.aisoyo.MainTabActivity;
import com.beldetix.aisoyo.R;
import com.beldetix.aisoyo.components.TitleWidget.OnLeftBtnClickListener;

/**
 * 标题栏的左边按钮事件
 */
 final class SearchResultBackListener2 implements
		OnLeftBtnClickListener {

	SearchResultBackListener2(SearchResultFragment fragment) {
	}

	@Override
	public void onLeftBtnClick() {
		MainTabActivity.instance.onBackPressed();
		MainTabActivity.instance.setTitleVisibility(View.VISIBLE);
		MainTabActivity.instance.setContentBackground(R.color.search_top_bg);
		MainTabActivity.instance.setTitleText("搜索");
		MainTabActivity.instance.setRightButtonVisibility(View.INVISIBLE);
		MainTabActivity.instance.setLeftButtonVisibility(View.INVISIBLE);
	}
}
