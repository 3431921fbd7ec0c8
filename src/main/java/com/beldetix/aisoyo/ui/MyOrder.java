/*
 * Shows the user's subscribed games in an expandable list with two groups, games with new content
 * and plain subscriptions, filled first from local stores and then from a server sync. onCreate
 * rebuilds DetailBundle objects from NewGameStore, NewsStore, SubscribeAtlasStore and VideoStore,
 * then sends the subscribed game ids and last update time through SyncSubOrCollectProvider. The
 * first successful response wipes the in-memory lists and every store, sorts the returned bundles
 * into the two groups, saves them back and rebuilds the adapter through buildGroups. newGames and
 * subscribedGames are the shared state that both buildGroups and the stores read.
 */
package com.beldetix.aisoyo.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.beldetix.aisoyo.R;
import com.beldetix.aisoyo.components.TitleWidget;
import com.beldetix.aisoyo.database.NewGameStore;
import com.beldetix.aisoyo.database.NewsStore;
import com.beldetix.aisoyo.database.SubscribeAtlasStore;
import com.beldetix.aisoyo.database.SubscribeGameStore;
import com.beldetix.aisoyo.database.SubscribeIdStore;
import com.beldetix.aisoyo.database.VideoStore;
import com.beldetix.aisoyo.framework.log.Logger;
import com.beldetix.aisoyo.framework.app.ActionHandlerListener;
import com.beldetix.aisoyo.model.DetailBundle;
import com.beldetix.aisoyo.model.ExtendedRecord;
import com.beldetix.aisoyo.model.StatsRecord;
import com.beldetix.aisoyo.model.TaggedRecord;
import com.beldetix.aisoyo.provider.SyncSubOrCollectProvider;
import com.beldetix.aisoyo.ui.adapter.OrderListAdapter;
import com.beldetix.aisoyo.util.Preferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyOrder extends Activity implements ActionHandlerListener {

	private TitleWidget titleWidget;
	private ExpandableListView expandableListView;

	private List<String> groupTitles;
	/**
	 * Keyed by the group titles built in buildGroups; each value is either newGames or
	 * subscribedGames.
	 */
	private HashMap<String, Object> groupItems;
	OrderListAdapter adapter;

	private Context context;

	private LinearLayout progressLayout;
	private TextView hintView;
	
	ArrayList<StatsRecord> subscribedGames=new ArrayList<StatsRecord>();//订阅的游戏
	private ArrayList<DetailBundle> fetchedOrders = new ArrayList<DetailBundle>();

	ArrayList<DetailBundle> newGames = new ArrayList<DetailBundle>();//有更新的游戏

	private ArrayList<String> gameIds = null;
	private String lastUpdateTime=null;
	private String gameIdsText = "";
	boolean editMode = false;

	/**
	 * Always true when onCreate runs, since only onActionSuccess sets it false, so the cached data
	 * is loaded first.
	 */
	private boolean firstLoad = true;
	/**
	 * Makes the store wipe in onActionSuccess happen once per activity, so later responses append
	 * rather than replace.
	 */
	private boolean cacheCleared = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myorder);
		this.context = this;

		// Falls back to the current time in epoch seconds when no last update time has been saved.
		Long tsLong = System.currentTimeMillis() / 1000;
		lastUpdateTime = Preferences.getInstance(context).getValue(
				"news_last_update_time", new String[] { tsLong + "" });

		titleWidget = (TitleWidget) findViewById(R.id.myorder_titleView);
		titleWidget.setVisibility(View.VISIBLE);
		titleWidget.setTitleText("我的订阅");
		titleWidget.setLeftButtonVisibility(View.VISIBLE);
		titleWidget.setRightButtonVisibility(View.VISIBLE);
		titleWidget.setOnLeftBtnClickListener(new MyOrderBackListener(this));
		titleWidget.setOnRightBtnClickListener(new MyOrderRightListener(this));
		expandableListView = (ExpandableListView)findViewById(R.id.myorder_expandlistview);
		progressLayout = (LinearLayout) findViewById(R.id.sub_progress);
		hintView = (TextView) findViewById(R.id.myorder_hint);
		findViewById(R.id.myorder_fail);

		expandableListView.setGroupIndicator(null);
		expandableListView.setCacheColorHint(0);
		expandableListView.setDividerHeight(0);

		if (firstLoad) {
			// Each cached updated game is rebuilt into a DetailBundle holding its articles,
			// atlases and videos, looked up by game id.
			subscribedGames = SubscribeGameStore.getInstance(context).getGames();
			ArrayList<DetailBundle> myBundles = new ArrayList<DetailBundle>();
			//加载有更新的游戏
			ArrayList<StatsRecord> games = NewGameStore.getInstance(context).loadAll();
			
			for (int i = 0; i < games.size(); i++) {
				StatsRecord game = games.get(i);
				ArrayList<TaggedRecord> records = new ArrayList<TaggedRecord>();
				ArrayList<ExtendedRecord> atlases = new ArrayList<ExtendedRecord>();
				ArrayList videos = new ArrayList();
				records = NewsStore.getInstance(context).loadNewsByGameId(game.getGameId());
				atlases = SubscribeAtlasStore.getInstance(context).getAtlasesByGame(game.getGameId());
				videos = VideoStore.getInstance(context).loadVideosByGameId(game.getGameId());

				Logger.debug("MyOrder", "videoModels====>" + videos.size());

				DetailBundle b = new DetailBundle();
				b.setGame(game);
				b.setArticles(records);
				b.setAtlases(atlases);
				b.setVideos(videos);
				newGames.add(b);
			}
			// The list appears from cache only if either group has entries; otherwise the spinner
			// stays until the sync answers.
			if ((subscribedGames != null && subscribedGames.size() > 0) || (newGames != null && newGames.size() > 0)) {
				buildGroups();
				progressLayout.setVisibility(View.GONE);
			}
		}

		gameIds = SubscribeIdStore.getInstance(context).getSubscribeIdStrings();
		if (gameIds != null && gameIds.size() > 0) {
			for (int i = 0; i < gameIds.size(); i++) {
				// Joins the ids with commas, so ["12", "34"] becomes "12,34".
				gameIdsText = gameIdsText.equals("") ? gameIds.get(i)
						: gameIdsText + "," + gameIds.get(i);
			}
		} else {
			// With no subscribed ids the spinner is hidden, but the sync below is still sent with
			// an empty id string.
			gameIdsText = "";
			progressLayout.setVisibility(View.GONE);
		}

		// Session and user ids default to empty strings when none are stored.
		String sessionId = Preferences.getInstance(
				getApplicationContext()).getValue("sessionid",
				new String[] { "" });
		String userId = Preferences.getInstance(getApplicationContext())
				.getValue("userid", new String[] { "" });
		// The response comes back through onActionSuccess or onActionError on this activity.
		SyncSubOrCollectProvider.getInstance().syncSubOrCollect(gameIdsText, lastUpdateTime, sessionId,
				userId, MyOrder.this);
	}

	/**
	 * Builds a new adapter on each call and expands every group so all items are visible without
	 * tapping.
	 */
	private void buildGroups() {
		groupTitles = new ArrayList<String>();

		groupTitles.add("有更新的游戏");
		groupTitles.add("订阅游戏列表");
		groupItems = new HashMap<String, Object>();
		groupItems.put(groupTitles.get(0), newGames);
		groupItems.put(groupTitles.get(1), subscribedGames);

		adapter = new OrderListAdapter(this, groupTitles, groupItems);
		expandableListView.setAdapter(adapter);

		for (int i = 0; i < groupTitles.size(); i++) {
			expandableListView.expandGroup(i);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MyOrder");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MyOrder");
		MobclickAgent.onPause(this);
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void onActionSuccess(int actionId, Object data) {
		if (actionId == 1912602785) {
			firstLoad = false;
			// Both lists are cleared only when both are non-null; the adapter is told about the
			// emptied lists, and all five stores are wiped so server data replaces the cache.
			if (!cacheCleared) {
				if (subscribedGames != null && newGames != null) {
					subscribedGames.clear();
					newGames.clear();
				}

				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}

				cacheCleared = true;

				SubscribeGameStore.getInstance(context).clearGames();
				NewGameStore.getInstance(context).clearAll();
				NewsStore.getInstance(context).clearAll();
				SubscribeAtlasStore.getInstance(context).clearAtlases();
				VideoStore.getInstance(context).clearAll();
			}


			progressLayout.setVisibility(View.GONE);
			fetchedOrders = (ArrayList<DetailBundle>) data;
			if (fetchedOrders!=null&&fetchedOrders.size()>0) {
				hintView.setVisibility(View.GONE);
				for (int i = 0; i < fetchedOrders.size(); i++) {
					DetailBundle model=fetchedOrders.get(i);
					// A bundle with any article, atlas or video list goes to the updated group;
					// otherwise only its game joins the subscription list.
					if (model.getArticles() != null || model.getAtlases() != null || model.getVideos() != null) {
						newGames.add(model);
					} else {
						subscribedGames.add(model.getGame());
					}
				}
				
			}else {
				// An empty or null response shows the hint, yet the lists are still saved and the
				// groups rebuilt.
				hintView.setVisibility(View.VISIBLE);;
			}
			// Persists both groups so the next onCreate can show them before the sync returns.
			SubscribeGameStore.getInstance(context).saveGames(subscribedGames);
			NewGameStore.getInstance(context).saveAll(newGames);

			NewsStore.getInstance(context).saveAll(newGames);
			SubscribeAtlasStore.getInstance(context).saveAtlases(newGames);
			VideoStore.getInstance(context).saveAll(newGames);

			buildGroups();
			Logger.debug("MyOrder", "hasNewList=====>" + newGames.size());
		}
	}

	@Override
	public final void onActionError(int actionId, ErrorTypes errType, String errMsg) {
		// A failed sync hides the spinner and shows the hint while keeping any cached groups on
		// screen.
		if (actionId == 1912602786) {
			progressLayout.setVisibility(View.GONE);
			hintView.setVisibility(View.VISIBLE);
		}
	}
}
