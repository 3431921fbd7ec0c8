/*
 * Shows four collection pages in a ViewPager with a cursor image under the tabs. onCreate sizes
 * the cursor to a quarter of the screen, builds the fragments in tab order and hands them to the
 * pager. CollectionPageChangeListener then uses currentIndex, cursorWidth and fragments to move
 * the cursor and tell pages when they are hidden or shown.
 */
package com.beldetix.aisoyo.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.beldetix.aisoyo.R;
import com.beldetix.aisoyo.components.TitleWidget;
import com.beldetix.aisoyo.framework.app.AbstractFragment;
import com.beldetix.aisoyo.ui.adapter.CollectionPagerAdapter;

import java.util.ArrayList;

/**
 * 我的收藏：游戏、攻略、图集、视频四页，左右滑动切换，标签下的游标随之滑动
 */
public class CollectionActivity extends FragmentActivity {

	/** 游戏、攻略、图集、视频四页 */
	ArrayList<AbstractFragment> fragments = new ArrayList<AbstractFragment>();

	/** 当前页 */
	int currentIndex = 0;

	/** 标签下的游标，宽为屏幕的四分之一 */
	ImageView cursor;

	/**
	 * Pixel width of one tab slot; the cursor offset for page n is n * cursorWidth.
	 */
	int cursorWidth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.collection_layout);
		TitleWidget titleWidget = (TitleWidget) findViewById(R.id.titleView);
		titleWidget.setTitleText("我的收藏");
		titleWidget.setRightButtonVisibility(View.GONE);
		titleWidget.setOnLeftBtnClickListener(new CollectionBackListener(this));

		cursor = (ImageView) findViewById(R.id.cursor);
		// Integer division: a 1080-pixel-wide screen gives 270, so four slots span the width.
		cursorWidth = getWindowManager().getDefaultDisplay().getWidth() / 4;
		cursor.getLayoutParams().width = cursorWidth;

		fragments.add(new CollectionGameFragment());
		fragments.add(new CollectionStrategyFragment());
		fragments.add(new CollectionAtlasFragment());
		fragments.add(new CollectionVideoFragment());
		ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
		// A limit of 3 keeps all four pages alive, so swiping between tabs never destroys a page's
		// view.
		viewPager.setOffscreenPageLimit(fragments.size() - 1);
		viewPager.setAdapter(new CollectionPagerAdapter(getSupportFragmentManager(), fragments));
		viewPager.setOnPageChangeListener(new CollectionPageChangeListener(this));
	}
}
