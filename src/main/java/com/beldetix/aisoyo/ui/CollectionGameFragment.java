/*
 * Lists the user's favorite games, first from the local game store and then from the server, with
 * pull-to-refresh and load-more from XListView. networkEnabled starts true and, while set, pages
 * are read from CollectGameHelper; the first server response clears it, empties the local store
 * and list, and later pages are requested from the server and cached locally. appendPage merges
 * each page into games, and refreshAdapter builds a new GameAdapter on page 0 and otherwise only
 * notifies the existing one.
 */
package com.beldetix.aisoyo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.beldetix.aisoyo.R;
import com.beldetix.aisoyo.components.XListView;
import com.beldetix.aisoyo.database.CollectGameHelper;
import com.beldetix.aisoyo.database.CollectIdHelper;
import com.beldetix.aisoyo.common.DeviceInfo;
import com.beldetix.aisoyo.framework.cache.CacheCleaner;
import com.beldetix.aisoyo.framework.log.Logger;
import com.beldetix.aisoyo.framework.app.AbstractFragment;
import com.beldetix.aisoyo.model.OptionalValue;
import com.beldetix.aisoyo.model.ResultBundle;
import com.beldetix.aisoyo.model.StatsRecord;
import com.beldetix.aisoyo.provider.GameProvider;
import com.beldetix.aisoyo.ui.adapter.GameAdapter;
import com.beldetix.aisoyo.util.Preferences;
import com.beldetix.aisoyo.util.TimeFormatter;

import java.util.ArrayList;

public class CollectionGameFragment extends AbstractFragment implements
		AdapterView.OnItemClickListener, XListView.IXListViewListener {

	private boolean networkEnabled = true;

	/**
	 * Static, so the flag is shared by every instance of this fragment; it blocks overlapping
	 * load-more calls until stopLoading clears it.
	 */
	private static boolean loadingMore = false;

	private View progressView;

	/**
	 * Package-visible so the long-click and delete listeners can read and change it.
	 */
	ArrayList<StatsRecord> games = null;

	private ArrayList<StatsRecord> responseGames = null;

	private int pageSize = 10;

	private int page = 0;

	private int sortType = 2;

	private int orderType = 1;

	/**
	 * Page size sent with server requests; pageSize is used for local reads and the hasMore check.
	 */
	private int requestSize = 10;

	private String clientId = null;

	private ArrayList<OptionalValue> favoriteList = null;

	/**
	 * 游戏列表
	 */
	private XListView listView;

	/**
	 * 根视图
	 */
	private View contentView;

	/**
	 * Package-visible; the delete listener notifies it after removing a game.
	 */
	GameAdapter adapter;

	private boolean initialized = false;

	private boolean hasMore = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		contentView = inflater.inflate(R.layout.collection_game_layout,
				container, false);
		listView = (XListView) contentView
				.findViewById(R.id.collection_game_listview);
		progressView = contentView.findViewById(R.id.game_progress);
		listView.setOnItemClickListener(this);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		listView.setOnItemLongClickListener(new GameItemLongClickListener(this));
		// On first creation the cached first page is shown before the server request below
		// returns.
		if (page == 0 && networkEnabled) {
			games = appendPage(games, CollectGameHelper.getInstance(
					getActivity()).selectGames(page + 1, pageSize));
		}
		if (games != null) {
			progressView.setVisibility(View.GONE);
			refreshAdapter();
		}
		requestGames();
		return contentView;
	}

	private void requestGames() {
		favoriteList = CollectIdHelper.getInstance(getActivity())
				.selectCollections();
		// Comma-separated collection ids with the trailing comma removed; empty when nothing is
		// stored.
		String ids = "";
		if (favoriteList != null) {
			for (OptionalValue option : favoriteList) {
				ids += option.getId() + ",";
			}
		}
		if (ids.endsWith(",")) {
			ids = ids.substring(0, ids.length() - 1);
		}
		DeviceInfo.getInstance();
		clientId = DeviceInfo.getImei();
		Boolean isAutoLogin = Preferences.getInstance(
				(getActivity().getApplicationContext())).getValue("isautologin",
				false);
		String curAccountId = Preferences.getInstance(
				(getActivity().getApplicationContext())).getValue("userid", "");
		String sessionId = Preferences.getInstance(
				(getActivity().getApplicationContext()))
				.getValue("sessionid", "");
		// page + 1 turns the 0-based page into the 1-based page sent.
		GameProvider.getInstance().requestGames(ids, sortType, orderType,
				curAccountId, clientId, page + 1, requestSize, sessionId,
				isAutoLogin, this);
	}

	@Override
	public final void handleMessage(Message msg) {
		// Every message resets the loading flag and stops both list indicators.
		stopLoading();
		switch (msg.what) {
		case 1912602722:
			progressView.setVisibility(View.GONE);
			Logger.info("CollectionGameActivity",
					"COLLECTIONGAME_SUCCESS");
			networkEnabled = false;
			// First response only: the cached rows are dropped and the store emptied, so server
			// rows take their place from page 0.
			if (!initialized) {
				page = 0;
				if (games != null) {
					games.clear();
				}
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				initialized = true;
				CollectGameHelper.getInstance(getActivity()).clearGames();
			}
			ResultBundle result = (ResultBundle) msg.obj;
			responseGames = result.getGames();
			// Server rows are stored locally, then merged into games.
			CollectGameHelper.getInstance(getActivity()).insertGames(
					responseGames);
			games = appendPage(games, responseGames);
			refreshAdapter();
			break;

		case 1912602723:
			progressView.setVisibility(View.GONE);
			// Undoes the page++ from onLoadMore so the same page is asked for again.
			if (initialized && page > 0) {
				page--;
			}
			break;

		default:
			break;
		}

	}

	/**
	 * hasMore goes false when a non-null page is shorter than pageSize; on page 0 the result is
	 * appendee itself, otherwise its rows are added to l. Example: page 1 with 10 rows and
	 * pageSize 10 keeps hasMore true.
	 */
	private ArrayList<StatsRecord> appendPage(ArrayList<StatsRecord> l,
			Object appendee) {
		ArrayList<StatsRecord> result = (ArrayList<StatsRecord>) appendee;
		if (result != null && result.size() < pageSize) {
			hasMore = false;
		} else {
			hasMore = true;
		}
		l = (l == null) ? new ArrayList<StatsRecord>() : l;
		if (page == 0) {
			l.clear();
			l = (ArrayList<StatsRecord>) appendee;
		} else {
			if (result != null) {
				l.addAll(result);
			}
		}
		return l;
	}

	private void refreshAdapter() {
		if (getActivity() == null || games == null) {
			return;
		}
		// On page 0 games may be a different list object, so a new adapter is bound; later pages
		// change the same list and only need a notify.
		if (page == 0) {
			adapter = new GameAdapter(games, getActivity());
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 0 is skipped and others are shifted by one, so row 0 of the list view is not a
		// game.
		if (position == 0) {
			return;
		}

		Intent intent = new Intent(getActivity(), GameDetailActivity.class);
		intent.putExtra("gameId", games.get(position - 1).getGameId());
		intent.putExtra("gameModel", games.get(position - 1));
		startActivity(intent);
	}

	@Override
	public final void onRefresh() {
		// With networkEnabled set, page 1 is reread from the local store and loading stops at
		// once; otherwise, once initialized, the server is asked and the local store emptied.
		page = 0;
		if (networkEnabled) {
			games = appendPage(games, CollectGameHelper.getInstance(
					getActivity()).selectGames(page + 1, pageSize));
			refreshAdapter();
			stopLoading();
		} else {
			if (initialized) {
				requestGames();
				CollectGameHelper.getInstance(getActivity()).clearGames();
			}
		}
	}

	@Override
	public final void onLoadMore() {
		// Ignores repeat calls until stopLoading clears the flag.
		if (loadingMore) {
			return;
		}
		if (hasMore) {
			loadingMore = true;
			page++;
			if (networkEnabled) {
				games = appendPage(
						games,
						CollectGameHelper.getInstance(getActivity()).selectGames(
								page + 1, pageSize));
				refreshAdapter();
				stopLoading();
			} else {
				requestGames();
			}
		} else {
			stopLoading();
			Toast.makeText(getActivity(), "无更多收藏游戏", Toast.LENGTH_SHORT)
					.show();
		}
	}

	public final void onScrollStart() {
	}

	public final void onScrollEnd() {
	}

	private void stopLoading() {
		loadingMore = false;
		listView.stopRefresh();
		listView.stopLoadMore();
		// Shows the current time as the last refresh time.
		listView.setRefreshTime(TimeFormatter.formatTime(System
				.currentTimeMillis()));
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("CollectionMyGameActivity");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("CollectionMyGameActivity");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		CacheCleaner.getInstance().clearCache(getActivity(), true);
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
}
