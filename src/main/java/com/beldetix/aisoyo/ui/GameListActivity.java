/*
 * Shows a game category's games in three tabs (new, recommended, ranked), each with its own
 * pull-to-refresh XListView, record list, page counter and "has more" flag. A tab click, the
 * tab-switch overrides, refresh and load-more lead to loadData, which asks GameListProvider for
 * one page and passes this fragment as the callback. handleMessage receives the reply, parseResult
 * updates the tab's "has more" flag, and showList puts the records into that tab's adapter. The
 * fields loading and loadTab allow one pending request and send the reply to the tab that asked
 * for it, even if the user has switched tabs meanwhile.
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
import com.beldetix.aisoyo.model.StatsRecord;
import com.beldetix.aisoyo.provider.GameListProvider;
import com.beldetix.aisoyo.ui.adapter.GameListAdapter;
import com.beldetix.aisoyo.util.TimeFormatter;

import java.util.ArrayList;

/**
 * 游戏列表Activity
 */
public class GameListActivity extends AbstractFragment implements
		AdapterView.OnItemClickListener, XListView.IXListViewListener {
	/**
	 * Static, so the selected tab carries over to a new instance of this fragment, while the
	 * record lists are instance fields and start null there.
	 */
	private static int currentTab = 0;
	/**
	 * Calls showTab before selectTab because showTab loads the target tab's saved page into page,
	 * and the loadData that selectTab may start reads it.
	 */
	final class TabClickListener implements View.OnClickListener {
		private int tabIndex = 0;
		private GameListActivity host = GameListActivity.this;
		public TabClickListener(int i){
				tabIndex = i;
		}
		@Override
		public final void onClick(View v) {
			host.showTab(tabIndex);
			host.selectTab(tabIndex);
		}
	}
	private ImageView cursorView;	//滑动 游标
	private int cursorWidth=0;	//游标的宽度
	private TextView newTabView,recommendTabView,rankTabView;	//tab选项的控件
	private XListView newList, recommendList, rankList;
	private ProgressBar progressBar;
	private ArrayList<StatsRecord> newGames=null, recommendGames=null, rankGames=null;	//三个tab对应的游戏列表记录
	private String gameTypeId="", gameTypeName="";	//游戏类型id及名称
	/**
	 * page is the working page of the visible tab, zero-based; the other three hold each tab's
	 * page while it is hidden, and showTab copies them back.
	 */
	private int page=0, newPage=0, recommendPage=0, rankPage=0, pageSize=10;	//page表示当前页
	private int cursorOffset=0;		//偏移量
	private int lastTab = 0;
	/**
	 * Kept because currentTab can change before the reply arrives; handleMessage uses it to apply
	 * the reply to the requesting tab.
	 */
	private int loadTab = 0;	//正在加载的Tab
	/**
	 * loading is set in loadData and cleared in handleMessage; while it is set, refresh and
	 * load-more do nothing and a tab switch waits for the pending reply.
	 */
	private boolean loading=false, hasMoreNew=true, hasMoreRecommend=true,hasMoreRank=true;	//标注是否还有更多游戏及正在下载游戏
	private GameListAdapter adapter;
	private boolean resetOnLoad=false;	//加载时是否重置列表

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		Logger.debug("GameListActivity", "onCreateView");
		View content = inflater.inflate(R.layout.gamelist_layout, container, false);
		//获取所需的游戏ID和名称
		gameTypeId = getArguments().getString("gameTypeId");
		gameTypeName = getArguments().getString("gameTypeName");
		//设置 标题
		MainTabActivity.instance.setTitleVisibility(View.VISIBLE);
		MainTabActivity.instance.setTitleText(gameTypeName);
		MainTabActivity.instance.setRightButtonVisibility(View.VISIBLE);
		//隐藏上部返回 按钮
		MainTabActivity.instance.setLeftButtonVisibility(View.GONE);
		//设置界面背景
		MainTabActivity.instance.setContentBackground(R.color.list_tab_bg);
		cursorView = (ImageView) content.findViewById(R.id.cursor);
		// The cursor width is the pixel width of the decoded drawable, so the layout math below
		// follows the image.
		cursorWidth = BitmapFactory.decodeResource(getResources(),R.drawable.a).getWidth();
		//获取和设置游标宽度
		DisplayMetrics displayMetrics = new DisplayMetrics();	//创建 显示参数实例
//		活动窗口进行 获取屏幕所需要的设置参数.
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		//设定偏移量
		cursorOffset = (displayMetrics.widthPixels/3 - cursorWidth) / 2;
//		Allocate a new matrix with the identity transform.
		Matrix matrix = new Matrix();
		// Centres the cursor in the first third of the screen, e.g. width 720 and cursor 60 give
		// offset (240 - 60) / 2 = 90.
		matrix.postTranslate(cursorOffset, 0);
//		绑定 位置偏移量到游标,并显示
		cursorView.setImageMatrix(matrix);
		//三个滑动tab
		newTabView = (TextView) content.findViewById(R.id.newesTV);
		recommendTabView = (TextView) content.findViewById(R.id.recommendTV);
		rankTabView=(TextView) content.findViewById(R.id.rankTV);
		//三个游戏列表
		newList = (XListView) content.findViewById(R.id.new_xListView);
		newList.setPullLoadEnable(true);
		//监听加载更多游戏
		newList.setXListViewListener(this);
		//列表项的监听
		newList.setOnItemClickListener(this);
		
		recommendList = (XListView) content.findViewById(R.id.rec_xListView);
		recommendList.setPullLoadEnable(true);
		recommendList.setXListViewListener(this);
		recommendList.setOnItemClickListener(this);
		
		rankList = (XListView) content.findViewById(R.id.rank_xListView);
		rankList.setPullLoadEnable(true);
		rankList.setXListViewListener(this);
		rankList.setOnItemClickListener(this);
		
		progressBar = (ProgressBar) content.findViewById(R.id.gamelist_progress);
		progressBar.setVisibility(View.VISIBLE);

		// 监听游戏标签按钮
		newTabView.setOnClickListener(new TabClickListener(0));
		recommendTabView.setOnClickListener(new TabClickListener(1));
		rankTabView.setOnClickListener(new TabClickListener(2));
		//根据不同Tab呈现不同的内容
		if (currentTab == 0 && newGames == null) {
			loadData();
		} else if (currentTab == 1 && recommendGames == null) {
			loadData();
		} else if (currentTab == 2 && rankGames == null) {
			loadData();
		}
//		根据当前所选择的preTab页,显示隐藏列表
		showTab(currentTab);
		// After the view is recreated, any tab whose list survived is rebuilt from memory by
		// showList(null); only the current tab is filled that way.
		selectTab(currentTab);
		if (newGames != null||recommendGames != null||rankGames!=null) {
			showList(null);
		}
		return content;
	}

	/**
	 * Saves page as the current tab's page and asks for page + 1, because the provider's pages
	 * start at 1 while page starts at 0. Page 0 requests page 1 with pageSize 10 records. The tab
	 * type passed is the tab index.
	 */
	private void loadData() {
		if (currentTab == 0) {
			newPage = page;
			Logger.debug("GameListActivity", "getNEW" + currentTab);
			GameListProvider.getInstance().loadGameList(0, page + 1,
					pageSize, gameTypeId, this);
		} else if (currentTab == 1) {
			recommendPage = page;
			Logger.debug("GameListActivity", "getREC" + currentTab);
			GameListProvider.getInstance().loadGameList(
					1, page + 1, pageSize, gameTypeId,
					this);
		} else if(currentTab==2){
			rankPage=page;
			Logger.debug("GameListActivity", "getRANK" + currentTab);
			GameListProvider.getInstance().loadGameList(
					2, page + 1, pageSize, gameTypeId,
					this);
		}
		loadTab = currentTab;
		loading = true;
	}

	/**
	 * Returns at once if the fragment is no longer attached, since the adapters need the activity
	 * as context. It works on currentTab and page, so the caller must first set them to the tab
	 * the records belong to.
	 */
	private void showList(ArrayList<StatsRecord> result) {
		if (getActivity() == null) {
			return;
		}
		showTab(currentTab);
		progressBar.setVisibility(View.GONE);
		// !这里对参数进行了 显示的设置工作
		switch (currentTab) {
		case 0:
			// On page 0 the list is rebuilt: it is emptied only when a refresh asked for a reset,
			// and otherwise the existing list, or a new empty one, is reused. The result is
			// appended and a new adapter is set.
			if (page == 0) {
				if (resetOnLoad) {
					//的确是 队列内容刷新
					newGames = new ArrayList<StatsRecord>();
					resetOnLoad = false;
				} else {
					newGames = newGames == null ? new ArrayList<StatsRecord>(): newGames;
				}
				if (result != null) {
					newGames.addAll(result);
				}
				adapter = new GameListAdapter(getActivity(), newGames);
				newList.setAdapter(adapter);
			} else {
				// On later pages the records are appended through the shared adapter and the tab's
				// list is taken back from it. When result is null, as on a plain tab switch, the
				// adapter is rebuilt from the tab's own list instead.
				adapter.addDatasets(result);
				// getDatasets 获取 列表对象
				if (result != null) {
					newGames = adapter.getDatasets();
				} else {
					adapter = new GameListAdapter(getActivity(), newGames);
					newList.setAdapter(adapter);
				}
				// 指示作为适配器的数据已经改变,并且附加到它的任何数据对象的视图应该刷新自己
				adapter.notifyDataSetChanged();
			}
			break;
		case 1:
			if (page == 0) {
				if (resetOnLoad) {
					recommendGames = new ArrayList<StatsRecord>();
					resetOnLoad = false;
				} else {
					recommendGames = recommendGames == null ? new ArrayList<StatsRecord>(): recommendGames;
				}
				if (result != null) {
					recommendGames.addAll(result);
				}
				adapter = new GameListAdapter(getActivity(), recommendGames);
				recommendList.setAdapter(adapter);
			} else {
				adapter.addDatasets(result);
				if (result != null) {
					recommendGames = adapter.getDatasets();
				} else {
					adapter = new GameListAdapter(getActivity(), recommendGames);
					recommendList.setAdapter(adapter);
				}
				adapter.notifyDataSetChanged();
			}
			break;
		case 2:
			Logger.debug("GameListActivity", "index===>" + page);
			//加载得到的游戏列表数据
			if (page == 0) {
				if (resetOnLoad) {
					rankGames = new ArrayList<StatsRecord>();
					resetOnLoad = false;
				} else {
					rankGames = rankGames == null ? new ArrayList<StatsRecord>(): rankGames;
				}
				if (result != null) {
					rankGames.addAll(result);
				}
				adapter = new GameListAdapter(getActivity(), rankGames);
				rankList.setAdapter(adapter);
			} else {
				adapter.addDatasets(result);
				if (result != null) {
					rankGames = adapter.getDatasets();
				} else {
					adapter = new GameListAdapter(getActivity(), rankGames);
					rankList.setAdapter(adapter);
				}
				adapter.notifyDataSetChanged();
			}
			break;
		default:
			break;
		}

	}

	/**
	 * 刷新
	 */
	@Override
	public final void onRefresh() {
		// Drops the next reply's list into a fresh one and restarts from page 0, so a refresh
		// replaces the tab's contents rather than adding to them.
		if (!loading) {
			//重置列表
			resetOnLoad = true;
			page = 0;
			loadData();
		}
	}

	/**
	 * 加载更多
	 */
	@Override
	public final void onLoadMore() {
		// Moves page forward one only while the tab still has more; e.g. after a reply of 7
		// records, which is fewer than 10, it stops the footer spinner and shows a toast instead
		// of loading.
		if (!loading) {
			//page initial value is 0
			//什么情况下有新数据则 显示 新的列表更新
			Logger.debug("GameListActivity", "" + currentTab);
			switch (currentTab) {
			case 0:
				if (hasMoreNew) {
					page++;
					loadData();
				} else {
					stopLoading();
					Toast.makeText(getActivity(), "无更多游戏...",
							Toast.LENGTH_SHORT).show();
				}
				break;
			case 1:
				if (hasMoreRecommend) {
					page++;
					loadData();
				} else {
					stopLoading();
					Toast.makeText(getActivity(), "无更多游戏...",
							Toast.LENGTH_SHORT).show();
				}
				break;
			case 2:
				if (hasMoreRank) {
					page++;
					loadData();
				} else {
					stopLoading();
					Toast.makeText(getActivity(), "无更多游戏...",
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/**
	 * Stops the refresh and load-more indicators only on the current tab's list and stamps it with
	 * the current time.
	 */
	private void stopLoading() {
		switch (currentTab) {
		case 0:
			newList.stopRefresh();
			newList.stopLoadMore();
			newList.setRefreshTime(TimeFormatter.formatTime(System.currentTimeMillis()));
			break;
		case 1:
			recommendList.stopRefresh();
			recommendList.stopLoadMore();
			recommendList.setRefreshTime(TimeFormatter.formatTime(System.currentTimeMillis()));
			break;
		case 2:
			rankList.stopRefresh();	//关闭 刷新与加载 底部 ui
			rankList.stopLoadMore();
			rankList.setRefreshTime(TimeFormatter.formatTime(System.currentTimeMillis()));	//设置上次刷新的时间
			break;
		}
	}

	/**
	 * 显示不同的列表
	 * 
	 * @param index
	 *            0 新游,1 推荐,2 排行
	 */
	public final void showTab( final int index) {
		// Hides all three lists, then shows the chosen one and restores its saved page into page;
		// an unknown index leaves every list hidden and page unchanged.
		newList.setVisibility(View.GONE);
		recommendList.setVisibility(View.GONE);
		rankList.setVisibility(View.GONE);
		switch (index) {
		case 0://新的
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
		// Hides the shared title bar and restores the default content background that onCreateView
		// and onResume replaced.
		super.onDestroy();
		MainTabActivity.instance.setTitleVisibility(View.GONE);
		MainTabActivity.instance.setContentBackground(R.drawable.all_bg);
	}

	/**
	 * 异步 回传结果函数
	 */
	@Override
	public final void handleMessage(Message result) {
		//结果属于发出请求时的Tab，处理完再回到其间选中的Tab
		int shownTab = currentTab;
		// Switches currentTab to the requesting tab so that stopLoading, parseResult and showList
		// all act on the list the reply belongs to; the tab the user is viewing is restored at the
		// end.
		currentTab = loadTab;
		progressBar.setVisibility(View.GONE);
		loading = false;
		stopLoading();
		switch (result.what) {
		// This branch treats the reply as a failure and shows its text. It moves the requesting
		// tab's page back one, so a failed load-more from page 1 returns to page 0 and the next
		// load-more asks for the same page again; page 0 is never lowered.
		case 1912602640:
			//加载失败：退回加载更多时前进的页码，下次仍加载这一页
			if (currentTab == 0 && newPage > 0) {
				newPage--;
			} else if (currentTab == 1 && recommendPage > 0) {
				recommendPage--;
			} else if (currentTab == 2 && rankPage > 0) {
				rankPage--;
			}
			Toast.makeText(getActivity(), (String) result.obj,
					Toast.LENGTH_SHORT).show();
			break;
		case 1912602633:
			// An empty or null page shows a "no data" toast and leaves the list as it is, but
			// parseResult has already cleared the tab's "has more" flag, since 0 is fewer than
			// pageSize.
			ArrayList<StatsRecord> newGamesPage = parseResult(result.obj);
			if (newGamesPage != null && newGamesPage.size() > 0) {
				showList(newGamesPage);
			} else {
				Toast.makeText(getActivity(), "无相关数据。。。",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case 1912602635:
			ArrayList<StatsRecord> recommendGamesPage = parseResult(result.obj);
			if (recommendGamesPage != null && recommendGamesPage.size() > 0) {
				showList(recommendGamesPage);
			} else {
				Toast.makeText(getActivity(), "无相关数据。。。",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case 1912602637:
			ArrayList<StatsRecord> rankGamesPage = parseResult(result.obj);
			if (rankGamesPage != null && rankGamesPage.size() > 0) {
				showList(rankGamesPage);
			} else {
				Toast.makeText(getActivity(), "无相关数据。。。",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case 1912602639:
			ArrayList<StatsRecord> typeThreeGamesPage = parseResult(result.obj);
			if (typeThreeGamesPage != null && typeThreeGamesPage.size() > 0) {
				showList(typeThreeGamesPage);
			} else {
				Toast.makeText(getActivity(), "无相关数据。。。",
						Toast.LENGTH_SHORT).show();
			}
			break;
		}
		// If the user switched tabs while the request was pending, selectTab now runs that
		// switch's deferred load or display, because loading is false again.
		showTab(shownTab);
		if (shownTab != currentTab) {
			selectTab(shownTab);
		}
		
	}
	
	/**
	 * 解析 返回得到的 信息对象 得到游戏列表数据
	 */
	private ArrayList<StatsRecord> parseResult(Object obj) {
		// Any reply shorter than pageSize means the last page was reached: 10 records keep "has
		// more" set and 7 clear it. A null reply leaves the flags as they are.
		ArrayList<StatsRecord> result = (ArrayList<StatsRecord>) obj;
		if (result != null) {
//			得到的内容少于每页大小 则没有更多游戏
			if (result.size() < pageSize) {
				switch (currentTab) {
				case 0:
					hasMoreNew = false;
					break;
				case 1:
					hasMoreRecommend = false;
					break;
				case 2:
					hasMoreRank = false;
					break;
				}
			} else {
				switch (currentTab) {
				case 0:
					hasMoreNew = true;
					break;
				case 1:
					hasMoreRecommend = true;
					break;
				case 2:
					hasMoreRank = true;
					break;
				}
			}
		}
		return result;
	}
	
	/**
	 * 当前选择的Tab Index
	 */
	public final void selectTab (final int i) {
		// Marks only the chosen tab label as selected and uses the first label for an unknown
		// index. It slides the cursor from the last tab to this one and, on a real change, shows
		// or loads that tab.
		newTabView.setSelected(false);
		recommendTabView.setSelected(false);
		rankTabView.setSelected(false);
		switch (i) {
		case 0:
			newTabView.setSelected(true);
			break;
		case 1:
			recommendTabView.setSelected(true);
			break;
		case 2:
			rankTabView.setSelected(true);
			break;
		default:
			newTabView.setSelected(true);
			break;
		}
		// One tab's width, so with width 720 and cursor 60 it is 90 * 2 + 60 = 240 and moving from
		// tab 0 to tab 2 slides the cursor from 0 to 480 pixels; fill-after keeps it there.
		int tabWidth = cursorOffset * 2 + cursorWidth;
		Animation animation = new TranslateAnimation(tabWidth * lastTab, tabWidth * i, 0, 0);
		lastTab = i;
		animation.setFillAfter(true);
		animation.setDuration(300);
		cursorView.startAnimation(animation);
		//点击后切换到另一个Tab
		if (currentTab != i) {
			// Loads the tab the first time it is shown and otherwise redisplays its stored list;
			// while a request is pending it only shows the progress bar and leaves the rest to
			// handleMessage.
			currentTab = i;
			progressBar.setVisibility(View.VISIBLE);
			if (loading) {
				return;	//上一个Tab的请求返回后再加载本Tab，见handleMessage
			}
			if (currentTab == 0 && newGames == null) {
				loadData();
			} else if (currentTab == 1 && recommendGames == null) {
				loadData();
			} else if(currentTab == 2 && rankGames == null){
				loadData();
			}else {
				showList(null);
			}
		}
	}

	@Override
	public void onResume() {
		// Restores the shared title bar and background each time the fragment resumes, because
		// other screens change them. It cancels any reset still pending from a refresh.
		MainTabActivity.instance.setTitleVisibility(View.VISIBLE);
		MainTabActivity.instance.setTitleText(gameTypeName);
		MainTabActivity.instance.setRightButtonVisibility(View.VISIBLE);
		MainTabActivity.instance.setLeftButtonVisibility(View.GONE);
		MainTabActivity.instance.setContentBackground(R.color.list_tab_bg);
		resetOnLoad=false;
		super.onResume();
		MobclickAgent.onPageStart("GameListActivity");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Paired with onPageStart in onResume so that Umeng analytics records the time spent on
		// this page.
		MobclickAgent.onPageEnd("GameListActivity");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 0 is ignored and other rows map to index position - 1 of the current tab's
		// list, so row 1 opens the first record; the id and the whole record are passed to the
		// detail screen.
		if (position != 0) {
			Intent intent = new Intent();
			// 跳转到游戏详细界面.
			intent.setClass(getActivity(), GameDetailActivity.class);
			switch (currentTab) {
			case 0:
				intent.putExtra("gameId", newGames.get(position - 1).getGameId());
				intent.putExtra("gameModel", newGames.get(position - 1));
				startActivity(intent);
				break;
			case 1:
				intent.putExtra("gameId", recommendGames.get(position - 1)
						.getGameId());
				intent.putExtra("gameModel", recommendGames.get(position - 1));
				startActivity(intent);
				break;
			case 2:
				intent.putExtra("gameId", rankGames.get(position - 1).getGameId());
				intent.putExtra("gameModel", rankGames.get(position - 1));
				startActivity(intent);
				break;
			default:
				break;
			}
		}
	
	}

	/**
	 * 切换到下一个Tab,界面参数不变,只是展现不同的列表
	 */
	@Override
	public final void switchToNextTab() {
		// Cycles forward from the last selected tab, with 0 to 1, 1 to 2 and 2 back to 0, using
		// the same showTab-then-selectTab order as a tab click.
		int nextTab = 0;
		if (lastTab > 1) {
			nextTab = 0;
		} else {
			nextTab = lastTab + 1;
		}
		this.showTab(nextTab);
		this.selectTab(nextTab);
	}

	/**
	 * 切换到上一个Tab
	 */
	@Override
	public final void switchToPreviousTab() {
		// Cycles backward, with 0 going to 2 and 2 to 1, in the same order as a tab click.
		int nextTab = 0;
		if (lastTab <= 0) {
			nextTab = 2;
		} else {
			nextTab = lastTab - 1;
		}
		this.showTab(nextTab);
		this.selectTab(nextTab);
	}
}
