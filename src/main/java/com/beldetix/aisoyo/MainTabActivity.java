/*
 * Hosts the main tabbed screen. onCreate starts HeartbeatService once per process, creates the
 * shared IPOSUtils, and registers five fragments with MenuView in display order before setupTabs
 * builds them. The static instance lets other code reach this activity. The title setters forward
 * to TitleWidget, so fragments can change the shared title bar and background. onDestroy releases
 * IPOSUtils, and activity results are passed on to whichever fragment is current.
 */
package com.beldetix.aisoyo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.brinofen.b2c.api.core.IPOSUtils;
import com.beldetix.aisoyo.components.MenuView;
import com.beldetix.aisoyo.components.TitleWidget;
import com.beldetix.aisoyo.framework.app.AbstractFragmentTabActivity;
import com.beldetix.aisoyo.service.HeartbeatService;
import com.beldetix.aisoyo.ui.GiftListFragment;
import com.beldetix.aisoyo.ui.MainFragment;
import com.beldetix.aisoyo.ui.MoreFragment;
import com.beldetix.aisoyo.ui.HotWordFragment;
import com.beldetix.aisoyo.ui.SpecialListFragment;

public class MainTabActivity extends AbstractFragmentTabActivity {

	/**
	 * Set in onCreate and never cleared here, so it keeps pointing at the most recently created
	 * activity.
	 */
	public static MainTabActivity instance = null;

	private IPOSUtils posUtils;

	private TitleWidget titleWidget;
	private MenuView menuView;
	private View mainLayout;

	private MoreFragment moreFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(null);// 各标签页的页面在下面重新创建，不恢复系统保存的旧页面
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main_layout);

		// The static isStarted flag is set before startService, so a recreated activity in the
		// same process does not start the service a second time.
		if (!HeartbeatService.isStarted) {
			HeartbeatService.isStarted = true;
			Intent service = new Intent(this, HeartbeatService.class);
			startService(service);
		}
		mainLayout = findViewById(R.id.main_layout);
		instance = this;

		titleWidget = (TitleWidget) findViewById(R.id.titleView);
		// The same IPOSUtils is handed to MainFragment and released in onDestroy, so it has to
		// exist before the first tab is added.
		posUtils = new IPOSUtils(this);
		menuView = (MenuView) findViewById(R.id.menu);

		MainFragment mainFragment = new MainFragment(this, posUtils);
		menuView.addTab("游戏",
				R.drawable.menu_game_selector,
				true, this, mainFragment, R.id.tab_a_content_id, "game");

		SpecialListFragment specialListFragment = new SpecialListFragment();
		menuView.addTab("专题",
				R.drawable.menu_special_selector, true, this,
				specialListFragment, R.id.tab_b_content_id, "specail");

		GiftListFragment giftListFragment = new GiftListFragment();
		menuView.addTab("礼包",
				R.drawable.menu_gift_selector, true, this,
				giftListFragment, R.id.tab_c_content_id, "gift");

		HotWordFragment hotWordFragment = new HotWordFragment();
		menuView.addTab("搜索",
				R.drawable.menu_search_selector,
				true, this, hotWordFragment, R.id.tab_d_content_id, "search");

		moreFragment = new MoreFragment();
		menuView.addTab("更多",
				R.drawable.menu_more_selector, true, this,
				moreFragment, R.id.tab_e_content_id, "more");

		// setupTabs runs only after all five addTab calls; each tab was given its own content
		// container id and tag string.
		menuView.setupTabs();
	}

	public final void setTitleVisibility(int visibility) {
		titleWidget.setVisibility(visibility);
	}

	public final void setTitleText(String text) {
		titleWidget.setTitleText(text);
	}

	public final void setRightButtonVisibility(int visibility) {
		titleWidget.setRightButtonVisibility(visibility);
	}

	public final void setLeftButtonVisibility(int visibility) {
		titleWidget.setLeftButtonVisibility(visibility);
	}

	public final void setHelpIcon(int resId) {
		titleWidget.setHelpIcon(resId);
	}

	public final void setContentBackground(int resId) {
		mainLayout.setBackgroundResource(resId);
	}

	public final void setRightBtnListener(
			TitleWidget.OnRightBtnClickListener onRightBtnClickListener) {
		titleWidget.setOnRightBtnClickListener(onRightBtnClickListener);
	}

	public final void setLeftBtnListener(
			TitleWidget.OnLeftBtnClickListener onLeftBtnClickListener) {
		titleWidget.setOnLeftBtnClickListener(onLeftBtnClickListener);
	}

	@Override
	protected void onDestroy() {
		posUtils.onDestroy();
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results that arrive at this activity are forwarded through the static instance, so the
		// fragment on the current tab receives them too.
		instance.getCurrentFragment().onActivityResult(requestCode, resultCode, data);
	}
}
