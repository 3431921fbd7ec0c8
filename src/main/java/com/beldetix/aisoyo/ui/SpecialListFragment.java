/*
 * Shows three paged lists of special topics under new, recommended and ranked tabs, each with its
 * own XListView, item list, stored page number and has-more flag. A tab tap or swipe first calls
 * showTab, which shows that tab's list and restores its page into the shared page field. It then
 * calls selectTab, which moves the cursor and either requests a page or rebinds cached items.
 * Requests go to SpecialProvider with this fragment as the callback. handleMessage receives each
 * reply, updates the has-more flag and passes the list to showItems, which replaces or appends
 * items depending on page and refreshing.
 */
package com.beldetix.aisoyo.ui;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.beldetix.aisoyo.MainTabActivity;
import com.beldetix.aisoyo.R;
import com.beldetix.aisoyo.components.XListView;
import com.beldetix.aisoyo.framework.app.AbstractFragment;
import com.beldetix.aisoyo.framework.log.Logger;
import com.beldetix.aisoyo.framework.task.TaskManager;
import com.beldetix.aisoyo.model.TextRecord;
import com.beldetix.aisoyo.provider.SpecialProvider;
import com.beldetix.aisoyo.ui.adapter.ItemListAdapter;
import com.beldetix.aisoyo.util.DateUtil;

import java.util.ArrayList;

public final class SpecialListFragment extends AbstractFragment implements AdapterView.OnItemClickListener, XListView.IXListViewListener {
	private XListView newList;
	private XListView recommendList;
	private XListView rankList;

	private TextView newTab;
	private TextView recommendTab;
	private TextView rankTab;
	private ProgressBar progressBar;

	private ArrayList<TextRecord> newItems = null;
	private ArrayList<TextRecord> recommendItems = null;
	private ArrayList<TextRecord> rankItems = null;

	/**
	 * page is the working page of whichever tab is shown. newPage, recommendPage and rankPage keep
	 * each tab's last requested page; showTab copies it into page and requestPage copies it back
	 * out.
	 */
	private int page = 0;
	private int newPage = 0;
	private int recommendPage = 0;
	private int rankPage = 0;
	private int pageSize = 10;

	private ItemListAdapter itemAdapter;

	private ImageView cursor;
	private int cursorWidth;
	/**
	 * offset is the margin that centres the cursor within one third of the screen, so cursorWidth
	 * + 2 * offset is the width of one tab slot.
	 */
	private int offset = 0;
	/**
	 * This field is static, so the chosen tab survives a new view or a new fragment instance, and
	 * onCreateView reopens it.
	 */
	private static int currentTab = 0;
	/**
	 * The tab the cursor sits under, which is where its animation starts. handleMessage may change
	 * currentTab for a moment but never this field.
	 */
	private int selectedIndex = 0;

	private boolean newHasMore = true;
	private boolean recHasMore = true;
	private boolean rankHasMore = true;

	/**
	 * One flag covers all tabs. While any request is outstanding, pull-to-refresh and load-more
	 * are ignored; handleMessage clears the flag.
	 */
	private boolean isLoading = false;
	/**
	 * Set by onRefresh so that the next page-0 result replaces the tab's list instead of adding to
	 * it. showItems clears it.
	 */
	private boolean refreshing = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.special_list_layout,
				container, false);

		// The title bar belongs to the host activity, so it is set up here and onDestroy undoes
		// these settings.
		MainTabActivity.instance.setTitleVisibility(View.VISIBLE);
		MainTabActivity.instance.setTitleText("精选专题");
		MainTabActivity.instance.setRightButtonVisibility(View.GONE);
		MainTabActivity.instance.setLeftButtonVisibility(View.GONE);
		MainTabActivity.instance.setContentBackground(R.color.list_tab_bg);

		cursor = (ImageView) rootView.findViewById(R.id.cursor);
		cursorWidth = BitmapFactory.decodeResource(getResources(),
				R.drawable.a).getWidth();
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		// Example: a 1080 px screen and a 120 px cursor give offset (360 - 120) / 2 = 120, which
		// centres the cursor in the first third.
		offset = (screenW / 3 - cursorWidth) / 2;
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		cursor.setImageMatrix(matrix);

		newTab = (TextView) rootView.findViewById(R.id.newesTV);
		recommendTab = (TextView) rootView.findViewById(R.id.recommendTV);
		rankTab = (TextView) rootView.findViewById(R.id.rankTV);

		newList = (XListView) rootView.findViewById(R.id.new_xListView);
		newList.setPullLoadEnable(true);
		newList.setXListViewListener(this);
		newList.setOnItemClickListener(this);
		recommendList = (XListView) rootView.findViewById(R.id.rec_xListView);
		recommendList.setPullLoadEnable(true);
		recommendList.setXListViewListener(this);
		recommendList.setOnItemClickListener(this);
		rankList = (XListView) rootView.findViewById(R.id.rank_xListView);
		rankList.setPullLoadEnable(true);
		rankList.setXListViewListener(this);
		rankList.setOnItemClickListener(this);

		progressBar = (ProgressBar) rootView
				.findViewById(R.id.speciallist_progress);
		progressBar.setVisibility(View.VISIBLE);

		newTab.setOnClickListener(new TabClickListener(0));
		recommendTab.setOnClickListener(new TabClickListener(1));
		rankTab.setOnClickListener(new TabClickListener(2));

		// Only the tab on show is fetched here, and only while its list is still null; the other
		// tabs load when first selected.
		if (currentTab == 0 && newItems == null) {
			requestPage();
		} else if (currentTab == 1 && recommendItems == null) {
			requestPage();
		} else if (currentTab == 2 && rankItems == null) {
			requestPage();
		}

		showTab(currentTab);

		selectTab(currentTab);

		// When any list is already cached, showItems(null) rebinds the current tab's list to its
		// new view without adding items.
		if (newItems != null || recommendItems != null || rankItems != null) {
			showItems(null);
		}

		return rootView;
	}

	/**
	 * Stores page as the current tab's page, then asks SpecialProvider for it. List types 1, 2 and
	 * 3 belong to tabs 0, 1 and 2. page must be set first, normally by showTab or onLoadMore.
	 */
	private void requestPage() {
		if (currentTab == 0) {
			newPage = page;
			Logger.debug("GameListActivity", "getNEW" + currentTab);
			SpecialProvider.getInstance().loadSpecialList(
					1, page, pageSize, this);
		} else if (currentTab == 1) {
			recommendPage = page;
			Logger.debug("GameListActivity", "getREC" + currentTab);
			SpecialProvider.getInstance().loadSpecialList(
					2, page, pageSize, this);
		} else if (currentTab == 2) {
			rankPage = page;
			Logger.debug("GameListActivity", "getRANK" + currentTab);
			SpecialProvider.getInstance().loadSpecialList(
					3, page, pageSize, this);
		}

		isLoading = true;
	}

	/**
	 * news may be null, which only rebinds. On page 0 the tab's list is reset if refreshing,
	 * otherwise kept or created; then news is added and a fresh adapter is set. On later pages
	 * news is appended through itemAdapter and the tab's list is taken back from it; with null
	 * news the adapter is rebuilt from the stored list instead.
	 */
	private void showItems(ArrayList<TextRecord> news) {

		showTab(currentTab);

		progressBar.setVisibility(View.GONE);

		switch (currentTab) {
		case 0:
			if (page == 0) {
				if (refreshing) {
					newItems = new ArrayList<TextRecord>();
					refreshing = false;
				} else {
					newItems = (newItems == null) ? new ArrayList<TextRecord>()
							: newItems;
				}

				if (news != null)
					newItems.addAll(news);

				itemAdapter = new ItemListAdapter(this.getActivity(), newItems);
				newList.setAdapter(itemAdapter);
			} else {
				// This needs itemAdapter to belong to this tab, which handleMessage arranges when
				// a reply arrives for a tab that is not shown.
				itemAdapter.addItems(news);
				if (news != null)
					newItems = itemAdapter.getItems();
				else {
					itemAdapter = new ItemListAdapter(this.getActivity(),
							newItems);
					newList.setAdapter(itemAdapter);
				}
				itemAdapter.notifyDataSetChanged();
			}
			break;
		case 1:
			if (page == 0) {
				if (refreshing) {
					recommendItems = new ArrayList<TextRecord>();
					refreshing = false;
				} else {
					recommendItems = (recommendItems == null) ? new ArrayList<TextRecord>()
							: recommendItems;
				}

				if (news != null)
					recommendItems.addAll(news);

				itemAdapter = new ItemListAdapter(this.getActivity(),
						recommendItems);
				recommendList.setAdapter(itemAdapter);
			} else {
				itemAdapter.addItems(news);
				if (news != null)
					recommendItems = itemAdapter.getItems();
				else {
					itemAdapter = new ItemListAdapter(this.getActivity(),
							recommendItems);
					recommendList.setAdapter(itemAdapter);
				}
				itemAdapter.notifyDataSetChanged();
			}
			break;
		case 2:

			if (page == 0) {
				if (refreshing) {
					rankItems = new ArrayList<TextRecord>();
					refreshing = false;
				} else {
					rankItems = (rankItems == null) ? new ArrayList<TextRecord>()
							: rankItems;
				}

				if (news != null)
					rankItems.addAll(news);

				itemAdapter = new ItemListAdapter(this.getActivity(), rankItems);
				rankList.setAdapter(itemAdapter);
			} else {
				itemAdapter.addItems(news);
				if (news != null)
					rankItems = itemAdapter.getItems();
				else {
					itemAdapter = new ItemListAdapter(this.getActivity(),
							rankItems);
					rankList.setAdapter(itemAdapter);
				}
				itemAdapter.notifyDataSetChanged();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Tab header click handler. showTab must run before selectTab, so that page already holds the
	 * tapped tab's stored page when selectTab requests or rebinds.
	 */
	final class TabClickListener implements View.OnClickListener {
		private SpecialListFragment owner = SpecialListFragment.this;

		private int index = 0;

		public TabClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			owner.showTab(index);
			owner.selectTab(index);
		}
	}

	@Override
	public void onRefresh() {
		// A refresh restarts the shown tab at page 0, and refreshing makes showItems drop the old
		// items when the reply arrives.
		if (!isLoading) {
			refreshing = true;
			page = 0;
			requestPage();
		}
	}

	@Override
	public void onLoadMore() {
		// Example: on the new tab after page 0, page becomes 1, and requestPage stores newPage = 1
		// and asks for page 1. Once a tab's has-more flag is false, only the indicators stop and a
		// toast shows.
		if (!isLoading) {
			Logger.debug("GameListActivity", currentTab + "");
			switch (currentTab) {
			case 0:
				if (newHasMore) {
					page++;
					requestPage();
				} else {
					stopRefresh();
					Toast.makeText(this.getActivity(), "无更多专题...",
							Toast.LENGTH_SHORT).show();
				}
				break;
			case 1:
				if (recHasMore) {
					page++;
					requestPage();
				} else {
					stopRefresh();
					Toast.makeText(this.getActivity(), "无更多专题...",
							Toast.LENGTH_SHORT).show();
				}
				break;
			case 2:
				if (rankHasMore) {
					page++;
					requestPage();
				} else {
					stopRefresh();
					Toast.makeText(this.getActivity(), "无更多专题...",
							Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Ends both the pull-to-refresh and load-more indicators of the current tab's list and stamps
	 * the refresh time. It is called for every reply and when no more pages exist.
	 */
	private void stopRefresh() {
		switch (currentTab) {
		case 0:
			newList.stopRefresh();
			newList.stopLoadMore();
			newList.setRefreshTime(DateUtil.formatTime(System.currentTimeMillis()));
			break;
		case 1:
			recommendList.stopRefresh();
			recommendList.stopLoadMore();
			recommendList.setRefreshTime(DateUtil.formatTime(System.currentTimeMillis()));
			break;
		case 2:
			rankList.stopRefresh();
			rankList.stopLoadMore();
			rankList.setRefreshTime(DateUtil.formatTime(System.currentTimeMillis()));
			break;
		}
	}

	/**
	 * Hides all three lists, shows one, and copies that tab's stored page into page. It does not
	 * change currentTab.
	 */
	public void showTab(int tab) {
		newList.setVisibility(View.GONE);
		recommendList.setVisibility(View.GONE);
		rankList.setVisibility(View.GONE);

		switch (tab) {
		case 0:
			page = newPage;
			newList.setVisibility(View.VISIBLE);
			break;
		case 1:
			page = recommendPage;
			recommendList.setVisibility(View.VISIBLE);
			break;
		case 2:
			page = rankPage;
			rankList.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Cancels TaskManager work tied to the host activity and shuts the manager down, then
		// undoes the title and background changes made in onCreateView.
		TaskManager.getInstance().cancel(getActivity(), true);

		TaskManager.getInstance().shutdown();

		MainTabActivity.instance.setTitleVisibility(View.GONE);
		MainTabActivity.instance.setContentBackground(R.drawable.all_bg);
	}

	/**
	 * isLoading is cleared first for every reply, error replies included, so the next refresh or
	 * load-more can go ahead.
	 */
	@Override
	public void handleMessage(Message msg) {
		isLoading = false;
		progressBar.setVisibility(View.GONE);

		ArrayList<TextRecord> specials;
		// 列表存入请求它的分页（请求后可能已切换分页），之后回到显示中的分页
		int shownTab = currentTab;
		ItemListAdapter shownAdapter = itemAdapter;
		if (msg.what == 1912602641 || msg.what == 1912602643 || msg.what == 1912602645) {
			// The three list codes are two apart, so subtracting the first code and halving gives
			// the tab: (1912602645 - 1912602641) / 2 = 2. Any other code leaves currentTab as
			// shown.
			currentTab = (msg.what - 1912602641) / 2;
		}
		// A reply for a hidden tab gets its own adapter over that tab's list. This way an append
		// in showItems lands there and not in the shown tab's adapter.
		if (currentTab != shownTab) {
			itemAdapter = new ItemListAdapter(this.getActivity(),
					currentTab == 0 ? newItems : currentTab == 1 ? recommendItems : rankItems);
		}

		stopRefresh();

		switch (msg.what) {
		case 1912602639:
			// An empty or null list only shows a toast and leaves the existing items in place.
			specials = parseList(msg.obj);
			if (specials != null && specials.size() > 0)
				showItems(specials);
			else
				Toast.makeText(this.getActivity(), "无相关数据。。。",
						Toast.LENGTH_SHORT).show();
			break;
		case 1912602641:
			specials = parseList(msg.obj);
			if (specials != null && specials.size() > 0)
				showItems(specials);
			else
				Toast.makeText(this.getActivity(), "无相关数据。。。",
						Toast.LENGTH_SHORT).show();
			break;
		case 1912602642:
			// For this code, obj carries the message text rather than a list.
			Toast.makeText(this.getActivity(), (String) msg.obj,
					Toast.LENGTH_SHORT).show();
			break;
		case 1912602643:
			specials = parseList(msg.obj);
			if (specials != null && specials.size() > 0)
				showItems(specials);
			else
				Toast.makeText(this.getActivity(), "无相关数据。。。",
						Toast.LENGTH_SHORT).show();
			break;
		case 1912602645:
			specials = parseList(msg.obj);
			if (specials != null && specials.size() > 0)
				showItems(specials);
			else
				Toast.makeText(this.getActivity(), "无相关数据。。。",
						Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
		// showItems made the replying tab's list visible and moved page to that tab's value, so
		// calling showTab again brings back the shown list and its page.
		if (currentTab != shownTab) {
			currentTab = shownTab;
			itemAdapter = shownAdapter;
			showTab(shownTab);
		}
	}

	/**
	 * Runs after handleMessage has set currentTab to the replying tab, so the flag it updates is
	 * that tab's. Example: 7 items with pageSize 10 set the flag to false, and 10 items set it to
	 * true. A null list changes nothing.
	 */
	@SuppressWarnings("unchecked")
	private ArrayList<TextRecord> parseList(Object msgObj) {
		ArrayList<TextRecord> specials = (ArrayList<TextRecord>) msgObj;
		if (specials != null) {
			if (specials.size() < pageSize)
				switch (currentTab) {
				case 0:
					newHasMore = false;
					break;
				case 1:
					recHasMore = false;
					break;
				case 2:
					rankHasMore = false;
					break;
				}
			else
				switch (currentTab) {
				case 0:
					newHasMore = true;
					break;
				case 1:
					recHasMore = true;
					break;
				case 2:
					rankHasMore = true;
					break;
				}
		}

		return specials;
	}

	/**
	 * The progress bar appears only when the tab really changes. The cursor slides from
	 * selectedIndex * width to tab * width over 300 ms; with a 360 px slot, moving from tab 0 to
	 * tab 2 goes from 0 to 720. An unknown tab value selects the new tab header.
	 */
	public void selectTab(int tab) {
		if (currentTab != tab)
			progressBar.setVisibility(View.VISIBLE);
		newTab.setSelected(false);
		recommendTab.setSelected(false);
		rankTab.setSelected(false);

		switch (tab) {
		case 0:
			newTab.setSelected(true);
			break;
		case 1:
			recommendTab.setSelected(true);
			break;
		case 2:
			rankTab.setSelected(true);
			break;
		default:
			newTab.setSelected(true);
			break;
		}

		int width = cursorWidth + offset * 2;

		Animation animation = new TranslateAnimation(selectedIndex * width, tab
				* width, 0, 0);
		selectedIndex = tab;
		animation.setFillAfter(true);
		animation.setDuration(300);

		cursor.startAnimation(animation);

		// On a real change, the tab's list is fetched if it is still null; otherwise it is rebound
		// with showItems(null), using the page that showTab restored.
		if (currentTab != tab) {
			currentTab = tab;
			if (tab == 0 && newItems == null) {
				requestPage();
			} else if (currentTab == 1 && recommendItems == null) {
				requestPage();
			} else if (currentTab == 2 && rankItems == null) {
				requestPage();
			} else {
				showItems(null);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position != 0) { // position 0 is the list header

			Intent intent = new Intent();
			intent.setClass(this.getActivity(), SpecialActivity.class);

			switch (currentTab) {
			case 0:
				// Rows sit one after the header, so position 3 opens item 2 of the tab's list.
				intent.putExtra("id", newItems.get(position - 1).getId());
				intent.putExtra("model", newItems.get(position - 1));
				startActivity(intent);
				break;
			case 1:
				intent.putExtra("id", recommendItems.get(position - 1)
						.getId());
				intent.putExtra("model", recommendItems.get(position - 1));
				startActivity(intent);
				break;
			case 2:
				intent.putExtra("id", rankItems.get(position - 1).getId());
				intent.putExtra("model", rankItems.get(position - 1));
				startActivity(intent);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void switchToNextTab() {
		int index;
		// Wraps from the third tab back to the first, based on the cursor's selectedIndex rather
		// than currentTab.
		if (selectedIndex > 1)
			index = 0;
		else
			index = selectedIndex + 1;

		showTab(index);
		selectTab(index);
	}

	@Override
	public void switchToPreviousTab() {
		int index;
		// Wraps from the first tab round to the third.
		if (selectedIndex <= 0)
			index = 2;
		else
			index = selectedIndex - 1;

		showTab(index);
		selectTab(index);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SpecialListActivity"); // 统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		// Closes the page-view span that onResume opens under the same page name.
		MobclickAgent.onPageEnd("SpecialListActivity");
	}

}
