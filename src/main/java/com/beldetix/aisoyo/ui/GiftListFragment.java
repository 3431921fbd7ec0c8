/*
 * Shows a paged list of gift records, filled first from a local database cache and then from
 * network pages, with pull-to-refresh and load-more. Each request asks for page page+1 with
 * pageSize (10) rows. Network replies arrive through handleMessage, while cache reads are merged
 * at once. mergeGifts replaces the list when page is 0 and appends to it otherwise, and it also
 * sets hasMore; refreshAdapter then builds a new adapter for page 0 or notifies the existing one.
 * The first network success stops all later cache reads, wipes the cached table and rebuilds it
 * from network pages, while the title bar's right button opens the user's gift screen or a
 * login/register prompt.
 */
package com.beldetix.aisoyo.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.beldetix.aisoyo.MainTabActivity;
import com.beldetix.aisoyo.R;
import com.beldetix.aisoyo.components.TitleWidget;
import com.beldetix.aisoyo.components.XListView;
import com.beldetix.aisoyo.database.GiftListHelper;
import com.beldetix.aisoyo.framework.app.AbstractFragment;
import com.beldetix.aisoyo.framework.cache.CacheCleaner;
import com.beldetix.aisoyo.model.SpecRecord;
import com.beldetix.aisoyo.provider.IssuedListProvider;
import com.beldetix.aisoyo.ui.adapter.GiftsAdapter;
import com.beldetix.aisoyo.util.Preferences;
import com.beldetix.aisoyo.util.TimeFormatter;

import java.util.ArrayList;

public final class GiftListFragment extends AbstractFragment implements OnItemClickListener, TitleWidget.OnRightBtnClickListener,
		XListView.IXListViewListener {
	private GiftsAdapter adapter;
	/**
	 * Static, so one flag is shared by every instance of this fragment; onLoadMore sets it and
	 * only stopRefresh clears it, which blocks a second load-more while one is still running.
	 */
	private static boolean isLoading = false;
	/**
	 * Zero-based page index; every cache or network query passes page + 1, so page 0 asks for page
	 * 1.
	 */
	private int page;
	private int pageSize = 10;
	private XListView listView;
	private String userId;
	private String sessionId;
	private ArrayList<SpecRecord> gifts;
	private LinearLayout progressLayout;
	private View rootView;
	private boolean hasMore = true;
	/**
	 * Set when a rebuilt view already has gifts, so that the new XListView receives the existing
	 * adapter instead of only a notify.
	 */
	private boolean reattachAdapter = false;
	/**
	 * Stays true until the first network success; networkLoaded turns true at that same point, so
	 * the wipe of old data in handleMessage happens only once.
	 */
	private boolean loadFromDb = true;
	private boolean networkLoaded = false;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		MainTabActivity.instance.setTitleVisibility(View.VISIBLE);
		MainTabActivity.instance.setTitleText("礼包中心");
		MainTabActivity.instance.setRightButtonVisibility(View.GONE);
		MainTabActivity.instance.setContentBackground(R.drawable.all_bg);

		MainTabActivity.instance.setLeftButtonVisibility(View.VISIBLE);
		MainTabActivity.instance.setHelpIcon(R.drawable.haoxiang);
		MainTabActivity.instance.setRightBtnListener(this);
		rootView = inflater.inflate(R.layout.giftlist_layout, container, false);

		listView = (XListView) rootView.findViewById(R.id.gift_listview);
		progressLayout = (LinearLayout) rootView.findViewById(R.id.gift_progress);
		listView.setOnItemClickListener(this);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		// page is above 0 only when the view is rebuilt after load-more; in that case the existing
		// gifts are kept and the cache is not read again.
		if (page == 0) {
			if (loadFromDb) {// 先从数据库读取缓存的礼包
				gifts = mergeGifts(gifts, GiftListHelper.getInstance(getActivity()).queryGiftList(page + 1, pageSize));
			}
		}
		if (gifts != null) {
			progressLayout.setVisibility(View.GONE);
			reattachAdapter = true;
			refreshAdapter();
		} else {
			progressLayout.setVisibility(View.VISIBLE);
		}
		// A network request is sent every time, even when the cache already filled the list.
		requestGifts();
		Log.e("GiftActivity", "onCreatView--->ListView=" + listView.toString());
		return rootView;
	}

	private void requestGifts() {
		IssuedListProvider.getInstance().requestList(page + 1, pageSize, this);

	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 does not map to a gift, so list row n shows gifts.get(n - 1).
		if (position != 0) {
			Intent intent = new Intent(getActivity(), GiftDetailActivity.class);

			intent.putExtra("giftId", gifts.get(position - 1).getId());
			startActivity(intent);
		}
	}

	private ArrayList<SpecRecord> mergeGifts(ArrayList<SpecRecord> source, Object newlyGot) {// 把新获得的礼包信息放到结果集中
		ArrayList<SpecRecord> result;
		ArrayList<SpecRecord> tempGot = (ArrayList<SpecRecord>) newlyGot;
		// With pageSize 10, a page of 7 rows sets hasMore to false and a page of 10 rows sets it
		// to true; a null page leaves hasMore true.
		if (tempGot != null && tempGot.size() < pageSize) {// 返回的最后一页
			hasMore = false;
		} else {
			hasMore = true;
		}
		if (source == null) {
			// first get
			source = new ArrayList<SpecRecord>();
		}
		// On page 0 the old list is cleared and the new page is returned as is, so the result can
		// be null; on later pages the rows are appended to source in place.
		if (page == 0) {
			// refresh
			source.clear();
			result = tempGot;
		} else {
			// load more
			result = source;
			if (tempGot == null) {
				// do nothing
			} else {
				result.addAll(tempGot);
			}
		}
		return result;
	}

	@Override
	public final void handleMessage(Message msg) {
		// Runs first for every message, ending both spinners and clearing isLoading.
		stopRefresh();
		switch (msg.what) {
		case 1912602775:
			progressLayout.setVisibility(View.GONE);
			loadFromDb = false;
			if (!networkLoaded) {
				// 第一次取得网络数据时清空旧数据
				page = 0;

				if (gifts != null) {
					gifts.clear();
				}
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				networkLoaded = true;
				GiftListHelper.getInstance(getActivity()).deleteGiftList();
			}
			GiftListHelper.getInstance(getActivity()).insertGiftList((ArrayList<SpecRecord>) msg.obj);

			gifts = mergeGifts(gifts, msg.obj);

			refreshAdapter();
			break;
		case 1912602776:
			progressLayout.setVisibility(View.GONE);
			Toast.makeText(getActivity(), "网络请求失败！", Toast.LENGTH_LONG).show();
			// Undoes the increment made in onLoadMore so a retry asks for the same page: page 1
			// goes to 2 and requests page 3; on failure it returns to 1, and the next load-more
			// requests page 3 again.
			if (networkLoaded == true && page > 0)
				page--;

			break;
		}

	}

	private void refreshAdapter() {
		// Update Gift List
		if (page == 0) {
			adapter = new GiftsAdapter(gifts, getActivity());
			listView.setAdapter(adapter);
			Log.e("GiftActivity", "adapter 1===>" + listView.getAdapter().toString());
			reattachAdapter = false;
		} else {

			if (reattachAdapter) {
				listView.setAdapter(adapter);
				reattachAdapter = false;
			} else {
				adapter.notifyDataSetChanged();
				Log.e("GiftActivity", "initdata  , notify");
			}
		}

	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
			// 登陆
			if (resultCode == 1) {
				userId = Preferences.getInstance(getActivity()).getValue("userid", "");

				sessionId = Preferences.getInstance(getActivity()).getValue("sessionid", "");
				Intent intent = new Intent(getActivity(), MyGiftActivity.class);
				intent.putExtra("userId", userId);
				intent.putExtra("sessionId", sessionId);
				startActivity(intent);
			} else {
				if (resultCode == 0) {
					Toast.makeText(getActivity(), "登录失败！", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case 2:
			// 注册
			if (resultCode == 1) {
				userId = Preferences.getInstance(getActivity()).getValue("userid", "");

				sessionId = Preferences.getInstance(getActivity()).getValue("sessionid", "");
				Intent intent = new Intent(getActivity(), MyGiftActivity.class);
				intent.putExtra("userId", userId);
				intent.putExtra("sessionId", sessionId);
				startActivity(intent);
			} else {
				if (resultCode == 0) {
					Toast.makeText(getActivity(), "注册失败！", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		}

	}

	@Override
	public final void onRightBtnClick() {
		// 我的礼包
		userId = Preferences.getInstance(getActivity()).getValue("userid", "");

		sessionId = Preferences.getInstance(getActivity()).getValue("sessionid", "");
		// If either value is empty, the user counts as logged out and gets the login/register
		// dialog.
		if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(sessionId)) {// 未登录
			new AlertDialog.Builder(getActivity())
					.setTitle("我的礼包\n继续操作需要登录").setIcon(android.R.drawable.ic_dialog_info)
					.setPositiveButton("登录", new LoginPromptListener(GiftListFragment.this))
					.setNegativeButton("注册", new RegisterPromptListener(GiftListFragment.this)).show();

		} else {

			Intent intent = new Intent(getActivity(), MyGiftActivity.class);
			intent.putExtra("userId", userId);
			intent.putExtra("sessionId", sessionId);
			startActivity(intent);

		}
	}

	@Override
	public final void onRefresh() {
		// PullToRefresh，进行数据刷新
		page = 0;
		// 现在页数从1开始，刷新那就是第1页
		if (loadFromDb) {// 尚未取得网络数据时从数据库读取
			gifts = mergeGifts(gifts, GiftListHelper.getInstance(getActivity()).queryGiftList(page + 1, pageSize));
			refreshAdapter();
			stopRefresh();
		} else {
			if (networkLoaded) {
				requestGifts();
				GiftListHelper.getInstance(getActivity()).deleteGiftList();
			}
		}

	}

	@Override
	public final void onFragmentShow() {

	}

	@Override
	public final void onFragmentHide() {

	}

	@Override
	public final void onLoadMore() {
		// PullToRefresh，进行下一页的加载
		Log.i("GiftActivity", "onLoadMore");
		if (!isLoading) {
			if (hasMore) {
				isLoading = true;
				// The page advances before loading; the cache branch merges at once, and the
				// network branch waits for handleMessage.
				page++;

				if (loadFromDb) {
					gifts = mergeGifts(gifts, GiftListHelper.getInstance(getActivity()).queryGiftList(page + 1, pageSize));
					refreshAdapter();
					stopRefresh();
				} else {
					requestGifts();
				}

			} else {
				stopRefresh();
				Toast.makeText(getActivity(), "无更多礼包", Toast.LENGTH_SHORT).show();
			}
		}

	}

	private void stopRefresh() {
		isLoading = false;
		listView.stopRefresh();
		listView.stopLoadMore();
		// The refresh-time label is set to the current time on every stop, success or failure.
		listView.setRefreshTime(TimeFormatter.formatTime(System.currentTimeMillis()));
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		// Clears the cache and hides the shared title bar that onCreateView made visible.
		CacheCleaner.getInstance().clearCache(getActivity(), true);
		MainTabActivity.instance.setTitleVisibility(View.GONE);
		MainTabActivity.instance.setContentBackground(R.drawable.all_bg);

	}

	@Override
	public final void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public final void onResume() {
		super.onResume();
		// Page analytics start here and end in onPause, under the same page name.
		MobclickAgent.onPageStart("GiftActivity");
	}

	@Override
	public final void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("GiftActivity");

	}
}
