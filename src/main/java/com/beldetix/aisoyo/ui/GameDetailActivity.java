/*
 * Shows one game's detail page: a header with icon, name, rating and type, toggles for collecting
 * and subscribing that write to local stores, a review button, and a download button whose label
 * doubles as its state. Four tabs stay in step through TabPagerAdapter, which links the TabHost
 * and the ViewPager and moves an animated cursor under the selected tab. Download feedback arrives
 * as numbered messages on a DownloadHandler that onCreate registers in DownloadRegistry.tasks
 * under the key downloadLink + taskName. updateSpeed uses that same key, and onPause removes it
 * when the activity finishes. A flag set on download completion is read back in onResume to report
 * the install and offer to delete the package.
 */
package com.beldetix.aisoyo.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import com.base.common.util.DensityUtil;
import com.umeng.analytics.MobclickAgent;
import com.beldetix.aisoyo.R;
import com.beldetix.aisoyo.components.TitleWidget;
import com.beldetix.aisoyo.entity.DownloadProgress;
import com.beldetix.aisoyo.database.CollectIdHelper;
import com.beldetix.aisoyo.database.NewGameStore;
import com.beldetix.aisoyo.database.NewsStore;
import com.beldetix.aisoyo.database.SubscribeAtlasStore;
import com.beldetix.aisoyo.database.SubscribeGameStore;
import com.beldetix.aisoyo.database.SubscribeIdStore;
import com.beldetix.aisoyo.database.VideoStore;
import com.beldetix.aisoyo.download.DownloadRegistry;
import com.beldetix.aisoyo.download.DownloadUtils;
import com.beldetix.aisoyo.download.NetworkType;
import com.beldetix.aisoyo.download.UmengEvents;
import com.beldetix.aisoyo.downloadv2.DLServiceV2;
import com.beldetix.aisoyo.framework.ImageLoader;
import com.beldetix.aisoyo.framework.log.Logger;
import com.beldetix.aisoyo.model.StatsRecord;
import com.beldetix.aisoyo.ui.game.AtlasFragment;
import com.beldetix.aisoyo.ui.game.CommentActivity;
import com.beldetix.aisoyo.ui.game.GameInfoFragment;
import com.beldetix.aisoyo.ui.game.GameStrategyFragment;
import com.beldetix.aisoyo.ui.game.GameVideoFragment;
import com.beldetix.aisoyo.util.ActivityStack;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Besides the lifecycle methods, it handles clicks on the collect flag and on the order, review
 * and download buttons through one onClick switch on view id.
 */
public class GameDetailActivity extends FragmentActivity implements View.OnClickListener {

	public String gameId = "";// 游戏ID
	public static String screenOrientation = "1";
	/**
	 * These cursor fields are static, so every instance of this activity shares them. The most
	 * recently created instance's measurements and the last selected tab index carry over between
	 * pages.
	 */
	private static int cursorWidth;
	private static int cursorOffset = 0;
	public static int cursorIndex = 0;
	private ImageView cursorView;
	private TabPagerAdapter pagerAdapter;
	private Context context;
	private TitleWidget titleWidget;// 标题

	private ImageView gameIcon;//游戏图标
	private TextView collectFlag;//是否收藏
	private TextView gameName;//游戏名
	private RatingBar gameRating;//游戏评星
	private TextView ratingText;//游戏评分
	private TextView typeText;//游戏推荐、类型与语言
	private Button orderButton;//预约
	private Button reviewButton;//点评
	private Button downloadButton;//下载
	private RelativeLayout downloadLayout;
	private ProgressBar downloadProgress;//下载进度
	private TextView stopText;//下载状态
	private TextView speedText;//下载速度
	private TextView sizeText;//已下载/总大小
	private ArrayList<String> collectedIds;
	private ArrayList<String> orderedIds;
	private Drawable collectIcon;

	private TabHost tabHost;
	private ViewPager pager;
	private Toast toast;
	/**
	 * The length of this array sets the tab count and the divisor used to split the screen width.
	 * tabTitles and tabClasses are read with the same index, so all three must stay the same
	 * length and order.
	 */
	private final View[] tabViews = { null, null, null, null };
	private final String[] tabTitles = { "游戏资料", "新闻攻略", "游戏图集", "游戏视频" };
	/**
	 * onClick works out the download state by comparing the button text with these labels: 0
	 * install, 1 pause, 2 resume, 3 open. Any other text, such as "处理中", matches no branch and
	 * makes taps do nothing.
	 */
	private final String[] downloadStates={"安装", "暂停", "继续", "打开" };
	private final Class<?>[] tabClasses = { GameInfoFragment.class,
			GameStrategyFragment.class, AtlasFragment.class,
			GameVideoFragment.class };
	private boolean isCollected = false;
	private boolean isOrdered = false;
	StatsRecord gameModel=null;
	/**
	 * Set by a what=1 message once the downloaded file exists, and read and cleared in onResume
	 * after the package shows as installed.
	 */
	private boolean installFinished = false;
	String downloadLink = "";
	String taskName = "";
	private String packageName;
	/**
	 * apkFile comes from the finished download and apkSize from the last progress message;
	 * onResume offers deletion only when both are set.
	 */
	File apkFile = null;
	long apkSize = 0;
	/**
	 * Baseline for the speed calculation: received kilobytes and the time in milliseconds of the
	 * previous sample. A what=0 message resets both when a download starts.
	 */
	long lastRxKb = 0;
	long lastSampleTime = 0;

	/**
	 * Scheduled once in onCreate on a Timer's own thread and cancelled in onDestroy. A TimerTask
	 * cannot be scheduled again after that.
	 */
	private TimerTask speedTask = new GameDetailRefreshTask(this);
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		speedTask.cancel();// 停止每秒刷新下载速度
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.game_detail_tab_layout);
		if (ActivityStack.activities == null) {
			ActivityStack.activities = new ArrayList<>();
		}
		// The stack is static and collects every open detail page; onPause uses it to finish the
		// others when this one finishes.
		ActivityStack.activities.add(GameDetailActivity.this);
		context = GameDetailActivity.this;

		// getStringExtra returns null when the extra is missing; the contains checks below then
		// just find no match, and every tab bundle carries a null gameId.
		gameId = getIntent().getStringExtra("gameId");
		gameModel = (StatsRecord) getIntent().getSerializableExtra("gameModel");
		Logger.debug("GameDetailActivity", "mGameListModel==>" + gameModel);
		
		collectIcon = getResources().getDrawable(R.drawable.shoucang_red);// 收藏的标

		collectIcon.setBounds(0, 0, collectIcon.getMinimumWidth(), collectIcon.getMinimumHeight());
		collectedIds = CollectIdHelper.getInstance(context).selectIds();
		if (collectedIds != null && collectedIds.contains(gameId)) {
			isCollected = true;
		}
		orderedIds = SubscribeIdStore.getInstance(context).getSubscribeIdStrings();
		if (orderedIds != null && orderedIds.contains(gameId)) {
			isOrdered = true;
		}
		cursorView = (ImageView) findViewById(R.id.cursor);
		// Worked example for the cursor: a 1080-pixel-wide screen split into 4 tabs gives 270 per
		// tab. A 90-pixel bitmap then gives an offset of (270 - 90) / 2 = 90, which centers the
		// cursor under the first tab. The division is integer, so any leftover pixels are dropped.
		cursorWidth = BitmapFactory.decodeResource(getResources(), R.drawable.a).getWidth();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		cursorOffset = (dm.widthPixels / tabViews.length - cursorWidth) / 2;
		Matrix matrix = new Matrix();
		matrix.postTranslate(cursorOffset, 0);
		cursorView.setImageMatrix(matrix);
		titleWidget = (TitleWidget) findViewById(R.id.titleView);
		titleWidget.setVisibility(View.VISIBLE);
		titleWidget.setTitleText("游戏专区");
		titleWidget.setLeftButtonVisibility(View.VISIBLE);
		titleWidget.setRightButtonVisibility(View.VISIBLE);
		titleWidget.setRightButtonImage(R.drawable.fenxiang);
		titleWidget.setOnLeftBtnClickListener(new BackClickListener(this));
		titleWidget.setOnRightBtnClickListener(new ShareClickListener(this));

		gameIcon = (ImageView) findViewById(R.id.game_icon);
		collectFlag = (TextView) findViewById(R.id.collect_flag);
		gameName = (TextView) findViewById(R.id.game_name);
		gameRating = (RatingBar) findViewById(R.id.game_rating);
		ratingText = (TextView) findViewById(R.id.game_fs);
		typeText = (TextView) findViewById(R.id.type);
		orderButton = (Button) findViewById(R.id.order);
		reviewButton = (Button) findViewById(R.id.review);
		downloadButton = (Button) findViewById(R.id.download);
		downloadLayout = (RelativeLayout) findViewById(R.id.rl_download_show);
		downloadProgress = (ProgressBar) findViewById(R.id.pb_download_show);
		stopText = (TextView) findViewById(R.id.tv_download_stop);
		speedText = (TextView) findViewById(R.id.tv_download_now);
		sizeText = (TextView) findViewById(R.id.tv_download_all);
		speedText.setText("");
		sizeText.setText("");
		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		tabHost.setup();
		pager = (ViewPager) findViewById(R.id.pager);
		// The constructor attaches the adapter to the pager and registers itself as both the tab
		// and page listener, so it must exist before any tab is added.
		pagerAdapter = new TabPagerAdapter(this, tabHost, pager);

		// Each tab gets its own Bundle and inflated indicator view. The title string serves as the
		// TabSpec tag, which onSaveInstanceState stores and the restore below looks up.
		for (int index = 0; index < tabViews.length; index++) {
			// 每个选项页都传入游戏ID
			final Bundle tabArgs = new Bundle();
			tabArgs.putString("gameId", gameId);
			tabViews[index] = LayoutInflater.from(this).inflate(R.layout.game_detail_tab_item, null);
			final TextView titleView = (TextView) tabViews[index].findViewById(R.id.tab_name);
			titleView.setText(tabTitles[index]);
			pagerAdapter.addTab(tabHost.newTabSpec(tabTitles[index]).setIndicator(tabViews[index]), tabClasses[index], tabArgs);

		}
		// Choosing the saved tab by tag fires onTabChanged, which moves the pager to the matching
		// page.
		if (savedInstanceState != null) {
			final String tab = savedInstanceState.getString("tab");
			tabHost.setCurrentTabByTag(tab);
		}

		final StatsRecord stats =gameModel;
		// The button starts hidden and is shown only when the app is installed or a usable
		// download link exists.
		downloadButton.setVisibility(View.GONE);

		if (stats != null) {
			packageName = stats.getPackageName();
			// The literal text "null" counts as a missing package name, compared without case; the
			// download link check below compares case-sensitively.
			if (packageName != null && packageName.length() > 0
					&& !packageName.equalsIgnoreCase("null")
					&& DownloadUtils.isAppInstalled(context, packageName)) {
				downloadButton.setVisibility(View.VISIBLE);
				downloadButton.setText(downloadStates[3]);
			} else {
				System.out.println("【model.getDownload()】" + stats.getDownload());
				downloadLink = stats.getDownload();
				if (downloadLink != null && downloadLink.length() > 0
						&& !downloadLink.equals("null")) {
					System.out.println("【testD】" + downloadLink);
					downloadButton.setVisibility(View.VISIBLE);
					// If a download for this link is already running, the page shows the pause
					// label and the progress views, so reopening the page picks up the ongoing
					// download.
					if (DLServiceV2.isDownloading(downloadLink)){
						downloadButton.setText(downloadStates[1]);
						downloadLayout.setVisibility(View.VISIBLE);
						downloadProgress.setVisibility(View.VISIBLE);
						speedText.setVisibility(View.VISIBLE);
						sizeText.setVisibility(View.VISIBLE);
					}
				} else {
					downloadButton.setVisibility(View.GONE);
				}
			}
		// When the app is already installed, downloadLink stays empty and the handler key is just
		// the game name. The handler runs on the main looper, so messages sent from any thread are
		// handled on the UI thread.
		taskName = stats.getName();
		DownloadRegistry.tasks.put(downloadLink + taskName,
				new DownloadHandler(Looper.getMainLooper()));

		ImageLoader.displayImage(context,
				com.beldetix.aisoyo.framework.ImageLoader.ImageType.IMAGE_ICON,
				stats.getImgUrl(), gameIcon);
		gameName.setText(stats.getName());
		gameRating.setRating(stats.getStarRating());

		String hit = "";
		// State 0 to 3 pick one of four verdict labels; any other value, negative included, falls
		// through to the last one.
		if (stats.getState() == 0) {
			hit = "吐血推荐";
		} else if (stats.getState() == 1) {
			hit = "不容错过";
		} else if (stats.getState() == 2) {
			hit = "值得一玩";
		} else if (stats.getState() == 3) {
			hit = "有点坑爹";
		} else {
			hit = "无法忍受";
		}
		// For example, a star rating of 4.5 with 120 scores displays as "4.5（120）".
		ratingText.setText(stats.getStarRating() + "（" + stats.getScoreCount() + "）");
		typeText.setText(hit + " | " + stats.getGameType() + " | 语言:"
				+ stats.getLanguage());
		}
		if (isCollected) {// 设置是否有收藏的标志
			collectFlag.setText(R.string.game_collected);
			collectFlag.setTextColor(Color.RED);
		} else {
			collectFlag.setText(R.string.more_collect);
			collectFlag.setTextColor(Color.BLACK);
		}
		if (isOrdered) {
			orderButton.setText(R.string.game_ordered);
			orderButton.setSelected(true);
		} else {
			orderButton.setText(R.string.menu_order_text);
			orderButton.setSelected(false);
		}
		collectFlag.setOnClickListener(this);
		orderButton.setOnClickListener(this);
		reviewButton.setOnClickListener(this);
		downloadButton.setOnClickListener(this);
		// The first run comes one second after creation, then one every second.
		new Timer().schedule(speedTask, 1000, 1000);
	}

	// 改变游标的位置
	public void moveCursor(int toIndex) {
		// The matrix offset already centers the cursor, so the animation only needs multiples of
		// the full tab width. With the numbers above, tabWidth is 90 + 2 * 90 = 270, and moving
		// from tab 0 to tab 2 animates x from 0 to 540. fillAfter keeps the cursor where the
		// animation ends.
		int tabWidth = cursorWidth + cursorOffset * 2;
		Animation animation = new TranslateAnimation(
				cursorIndex * tabWidth, toIndex * tabWidth, 0, 0);
		// The index is stored before the animation runs, so the next call starts from the new tab
		// even if this animation is still playing.
		cursorIndex = toIndex;
		animation.setFillAfter(true);
		animation.setDuration(300);
		cursorView.startAnimation(animation);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the current tab's tag, which is its title string, for the restore in onCreate.
		outState.putString("tab", tabHost.getCurrentTabTag());
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.collect_flag:
			
			// The stored id and the isCollected flag are switched together so the label, its color
			// and the flag stay in agreement.
			if (isCollected) {
				CollectIdHelper.getInstance(context).deleteId(gameId);
				collectFlag.setText(R.string.more_collect);
				collectFlag.setTextColor(Color.BLACK);
				isCollected = false;
			} else {
				CollectIdHelper.getInstance(context).addId(gameId);
				collectFlag.setText(R.string.game_collected);
				collectFlag.setTextColor(Color.RED);
				isCollected = true;
			}
			break;
		case R.id.order:
			// Unsubscribing removes the subscription id along with the game's stored
			// subscribed-game, new-game, news, video and atlas rows. Subscribing stores only the
			// id.
			if (isOrdered) {
				// 取消预约，删除本地数据
				SubscribeIdStore.getInstance(context).deleteSubscribeId(gameId);
				SubscribeGameStore.getInstance(context).deleteGame(gameId);
				NewGameStore.getInstance(context).deleteByGameId(gameId);
				NewsStore.getInstance(context).deleteByGameId(gameId);
				VideoStore.getInstance(context).deleteByGameId(gameId);
				SubscribeAtlasStore.getInstance(context).deleteAtlasesByGame(
						gameId);
				orderButton.setText(R.string.menu_order_text);
				orderButton.setSelected(false);
				isOrdered = false;
			} else {
				SubscribeIdStore.getInstance(context).saveSubscribeId(gameId);
				orderButton.setText(R.string.game_ordered);
				orderButton.setSelected(true);
				isOrdered = true;
			}
			break;
		case R.id.review:
			// 进入点评界面发表评论
			Intent intent = new Intent();
			intent.putExtra("gameId", gameId);
			intent.setClass(GameDetailActivity.this, CommentActivity.class);
			startActivity(intent);
			break;
		case R.id.download:
			// The visible label is the state. Each action first sets "处理中", which matches no entry
			// in downloadStates, so repeat taps are ignored until a DownloadHandler message or
			// onResume sets a real label.
			String currentState=downloadButton.getText().toString().trim();
			if(currentState.equals(downloadStates[0])){
				// Only the install branch checks for an empty link. The resume branch assumes a
				// download was already started from the same link.
				if (downloadLink != null && downloadLink.length() > 0) {
					downloadButton.setText("处理中");
					// The game name shown on screen becomes the download's name.
					checkNetworkAndDownload(downloadLink,gameName.getText().toString().trim());
				} else {
					showToast("此游戏暂不支持下载");
				}
			}else if(currentState.equals(downloadStates[1])){
				downloadButton.setText("处理中");
				DLServiceV2.pauseDownload(downloadLink);
			}else if(currentState.equals(downloadStates[2])){
				downloadButton.setText("处理中");
				checkNetworkAndDownload(downloadLink,gameName.getText().toString().trim());
			}else if(currentState.equals(downloadStates[3])){
				DownloadUtils.openApp(context, packageName);
			}
			break;
		}
	}
	/**
	 * Keeps the TabHost and the ViewPager on the same index: tab clicks reach the pager through
	 * onTabChanged, and swipes reach the tabs through onPageSelected. tabInfos is indexed in the
	 * same order tabs were added.
	 */
	public final class TabPagerAdapter extends
			FragmentPagerAdapter implements
			ViewPager.OnPageChangeListener, TabHost.OnTabChangeListener {
		/**
		 * Holds the fragment class and its argument bundle for one page, created once per addTab.
		 */
		static final class TabInfo {
			private final Class<?> fragmentClass;
			private final Bundle arguments;

			TabInfo(final String tag, final Class<?> fragmentClass,
					final Bundle args) {
				this.fragmentClass = fragmentClass;
				this.arguments = args;
			}
		}

		/**
		 * TabHost needs content for every tab, but the real pages live in the ViewPager, so each
		 * tab gets a blank view of minimum size zero.
		 */
		static final class EmptyTabFactory implements TabHost.TabContentFactory {
			private final Context context;

			public EmptyTabFactory(final Context context) {
				this.context = context;
			}

			@Override
			public View createTabContent(final String tag) {
				final View view = new View(context);
				view.setMinimumWidth(0);
				view.setMinimumHeight(0);
				return (view);
			}
		}

		private final Context context;
		private final TabHost tabHost;
		private final ViewPager viewPager;
		private final ArrayList<TabInfo> tabInfos = new ArrayList<TabInfo>();

		public TabPagerAdapter(final FragmentActivity activity,
				final TabHost tabHost, final ViewPager pager) {
			super(activity.getSupportFragmentManager());
			this.context = activity;
			this.tabHost = tabHost;
			this.viewPager = pager;
			this.tabHost.setOnTabChangedListener(this);
			this.viewPager.setAdapter(this);
			this.viewPager.setOnPageChangeListener(this);
		}

		/**
		 * Adds the tab to both sides and then calls notifyDataSetChanged so the pager's count
		 * grows with each added tab.
		 */
		public void addTab(final TabHost.TabSpec tabSpec,
				final Class<?> fragmentClass, final Bundle args) {
			tabSpec.setContent(new EmptyTabFactory(context));
			final String tag = tabSpec.getTag();
			final TabInfo tabInfo = new TabInfo(tag, fragmentClass, args);
			this.tabInfos.add(tabInfo);
			this.tabHost.addTab(tabSpec);
			this.notifyDataSetChanged();
		}

		@Override
		public final int getCount() {
			return (this.tabInfos.size());
		}

		/**
		 * FragmentPagerAdapter calls this only for positions that have no fragment in the
		 * FragmentManager yet. Each new fragment receives the bundle holding gameId.
		 */
		@Override
		public final Fragment getItem(final int position) {
			final TabInfo tabInfo = this.tabInfos.get(position);
			return (Fragment.instantiate(context,
					tabInfo.fragmentClass.getName(), tabInfo.arguments));
		}

		@Override
		public final void onPageScrolled(int paramInt1,
				float paramInt2, int paramInt3) {

		}

		@Override
		public final void onPageSelected(int position) {
			final TabWidget tabWidget = tabHost.getTabWidget();
			// 切换标签时暂时阻止TabWidget抢占焦点
			final int oldFocusability = tabWidget.getDescendantFocusability();
			// Focus into the tab widget is blocked only while the tab is switched, then the
			// previous setting is restored, so a swipe does not pull focus onto the tab
			// indicators.
			tabWidget.setDescendantFocusability(TabWidget.FOCUS_BLOCK_DESCENDANTS);
			tabHost.setCurrentTab(position);
			tabWidget.setDescendantFocusability(oldFocusability);

			moveCursor(position);
			
		}

		@Override
		public final void onPageScrollStateChanged(final int position) {
		}

		@Override
		public final void onTabChanged(final String tabId) {
			// Position 0 clears nothing. Positions 1, 2 and 3 delete the per-game news, atlas and
			// video rows in turn each time that tab is selected, including a selection made by
			// swiping, since onPageSelected changes the current tab.
			final int position = tabHost.getCurrentTab();
			viewPager.setCurrentItem(position);
			Logger.debug("GameDetailActivity", "currentpositionTAG===>"
					+ position);
			if (position == 1) {// 点进新闻攻略，删除新闻攻略里的更新提示
				NewsStore.getInstance(context).deleteByGameId(gameId);
			} else if (position == 2) {
				SubscribeAtlasStore.getInstance(context).deleteAtlasesByGame(
						gameId);
			} else if (position == 3) {
				VideoStore.getInstance(context).deleteByGameId(gameId);
			}
		}
	}

	/**
	 * 短暂提示
	 */
	protected final void showToast(final CharSequence text) {
		// One Toast is reused, so a new message replaces the text on screen rather than queuing
		// behind the previous one.
		if (toast == null) {
			toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
		} else {
			toast.setText(text);
		}
		toast.show();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (downloadButton != null) {
			// The install check is repeated here because the user may come back from the
			// installer. If the package is now present, the button changes to the open label.
			if (packageName != null && packageName.length() > 0
					&& !packageName.equalsIgnoreCase("null")
					&& DownloadUtils.isAppInstalled(context, packageName)) {
				downloadButton.setVisibility(View.VISIBLE);
				downloadButton.setText(downloadStates[3]);
				// The flag is cleared before reporting, so the install event is sent once per
				// finished download. If the app is not installed on this resume, the flag stays
				// set for a later one.
				if (installFinished) {
					installFinished = false;
					//完成安装，记录事件
			    	HashMap<String, String> map=new HashMap<String, String>();
			    	if(gameModel!=null){
			    		map.put("gameid", gameModel.getGameId());
			    		map.put("gamename", gameModel.getName());
			    		map.put("download", gameModel.getDownload());
			    	}
			    	MobclickAgent.onEvent(context, UmengEvents.INSTALL_SUCCESS,map);
					// 安装成功，是否删除安装包
					if (apkSize > 0 && apkFile != null && apkFile.exists() && apkFile.isFile() && apkFile.length() > 0) {
						final long diskCacheSize = apkFile.length();
						new AlertDialog.Builder(this)
						.setTitle(
								String.format("游戏安装成功，是否删除缓存的安装包（节约  %.2fMB空间）？", diskCacheSize / 1024f / 1024f))
						.setIcon(android.R.drawable.ic_dialog_info)
						.setPositiveButton(
								"删除",
								new CleanCacheClickListener(this,
										diskCacheSize))
						.setNegativeButton("取消",
								new DismissDialogListener2(this)).show()
								.setCanceledOnTouchOutside(false);
					}
				}
			}

		}
		// umeng analytics
		MobclickAgent.onPageStart(GameDetailActivity.class.getSimpleName());
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		// umeng analytics
		MobclickAgent.onPageEnd(GameDetailActivity.class.getSimpleName());
		MobclickAgent.onPause(this);
		// The cleanup runs only when the activity is finishing, not when another screen just
		// covers it.
		if (isFinishing()) {
			if (ActivityStack.activities != null
					&& ActivityStack.activities.size() > 0) {
				final int size = ActivityStack.activities.size();
				// Every other registered page is finished, then the shared list is emptied, so
				// leaving one detail page closes the whole stack.
				for (int i = 0; i < size; i++) {
					GameDetailActivity activity = (GameDetailActivity) ActivityStack.activities.get(i);
					if (activity != null && !activity.equals(this)) {
						try {
							activity.finish();
						} catch (final Exception e) {

						}
					}
				}
				ActivityStack.activities.clear();
			}
			if (DLServiceV2.isDownloading(downloadLink)) {
				showToast("后台下载中");
			}
			// After removal, updateSpeed finds no handler under this key and stops posting speed
			// messages for this page.
			DownloadRegistry.tasks.remove(downloadLink + taskName);// 退出Activity时移除下载任务
		}
	}
	
    final void startDownloadService(final String url,final String name) {
    	// With no download path the method does nothing and the button keeps its "处理中" label.
    	final String downloadPath=DensityUtil.getDownloadPath(context);
    	System.out.println("【Dpath】："+downloadPath);
        if (downloadPath != null && downloadPath.length() > 0) {
			if (context != null) {
	            final Intent intent = new Intent(context, DLServiceV2.class);
	            intent.putExtra("url", url);
	            intent.putExtra("Dpath", downloadPath);
	            intent.putExtra("name", name);
	            // The id is a random integer from 0 to 1023.
	            intent.putExtra("id", (int)(Math.random() * 1024));
	            intent.putExtra("gameId", gameId);
	            intent.putExtra("gameModel", gameModel);
				context.startService(intent);
	        }  
    	}
    }
    
    /**
	 * 检查网络环境，如若在非wifi环境给出提示，并确认是否在非wifi环境下载
	 */
	private void checkNetworkAndDownload(final String url,final String name) {
		// Starts from WIFI but is always reassigned. A present, connected network is classed as
		// WIFI, Mobile or other by type; a missing or disconnected one is NoNetwork.
		boolean isNetworkOK = false;
		NetworkType curType = NetworkType.WIFI;
		final ConnectivityManager connMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		final NetworkInfo info = connMgr.getActiveNetworkInfo();
		if (info != null) {
			isNetworkOK = info.isConnected();
			if (isNetworkOK) {
				if (ConnectivityManager.TYPE_WIFI == info.getType()) {
					curType = NetworkType.WIFI;
				} else if (ConnectivityManager.TYPE_MOBILE == info.getType()) {
					curType = NetworkType.Mobile;
				} else {
					curType = NetworkType.other;
				}
			} else {
				curType = NetworkType.NoNetwork;
			}
		} else {
			curType = NetworkType.NoNetwork;
		}
		// Only WIFI starts the service directly. Mobile, other and NoNetwork all show the
		// confirmation dialog first.
		if (curType == NetworkType.WIFI) {
        	startDownloadService(url,name);
		} else {
			new AlertDialog.Builder(this)
					.setTitle("非WiFi网络下载，会使用你的手机流量，可能会产生相关费用。是否要进行下载？")
					.setIcon(android.R.drawable.ic_dialog_info)
					.setPositiveButton(
							"下载",
							new ConfirmActionListener(this, url ,name))
					.setNegativeButton(
							"取消",
							new DownloadMessageListener(this, url ,name))
					.show().setCanceledOnTouchOutside(false);
		}
	}

	// 由定时任务每秒调用，计算下载速度并通知界面刷新
	static void updateSpeed(GameDetailActivity activity) {
		// The speed is the change in kilobytes times 1000 divided by the elapsed milliseconds,
		// giving kilobytes per second. For example, 512 KB more over 1000 ms gives 512 KB/S.
		// Math.max(1, ...) prevents division by zero when two samples fall in the same
		// millisecond.
		final long currentKb = activity.getTrafficKb();
		final long now = System.currentTimeMillis();
		// Before a what=0 message sets the baseline, lastSampleTime is 0, so the first elapsed
		// time is the whole epoch in milliseconds and the result is close to 0.
		final long speed = (currentKb - activity.lastRxKb) * 1000 / Math.max(1, now - activity.lastSampleTime);
		activity.lastSampleTime = now;
		activity.lastRxKb = currentKb;
		// The result is posted as a what=4 message rather than written to the view, so the text
		// change happens on the handler's main looper.
		final DownloadHandler handler = DownloadRegistry.tasks.get(activity.downloadLink + activity.taskName);
		if (handler != null) {
			final Message message = handler.obtainMessage();
			message.what = 4;
			message.obj = speed + " KB/S";
			handler.sendMessage(message);
		}
	}
	
	/**
	 * Message codes as handled below: -2 and 1 install a file that exists, -1 shows an error, 0
	 * shows the download as started, 2 updates progress, 3 shows it paused, and 4 shows the speed.
	 * The handler keeps a reference to the enclosing activity for as long as it stays in
	 * DownloadRegistry.tasks.
	 */
	public final class DownloadHandler extends Handler {
		private GameDetailActivity activity;

		public DownloadHandler(final Looper looper) {
			super(looper);
			activity = GameDetailActivity.this;
		}

		@Override
		public final void handleMessage(final Message msg) {
			// The button is reset to the install label whether or not the file exists.
			if (-2 == msg.what) {
				final File file = (File) msg.obj;
				if (file != null && file.exists()) {
					activity.downloadButton
							.setText(activity.downloadStates[0]);
					activity.downloadLayout.setVisibility(View.GONE);
					System.out.println("文件已存在");
					DownloadUtils.installApk(activity.context, file);
				}
				activity.downloadButton.setText(activity.downloadStates[0]);
			} else if (-1 == msg.what) {
				Toast.makeText(activity.context, "下载错误，请检查网络连接。",
						Toast.LENGTH_LONG).show();
				System.out.println("【onError】"+msg.obj);
				activity.downloadButton.setText(activity.downloadStates[2]);
				activity.downloadLayout.setVisibility(View.VISIBLE);
				activity.downloadProgress.setVisibility(View.INVISIBLE);
				activity.speedText.setVisibility(View.GONE);
				activity.sizeText.setVisibility(View.GONE);
				activity.stopText.setVisibility(View.VISIBLE);
				activity.stopText.setText("下载错误");
				activity.downloadButton.setText(activity.downloadStates[0]);
			} else if (0 == msg.what) {
				activity.downloadLayout.setVisibility(View.VISIBLE);
				activity.downloadProgress.setVisibility(View.VISIBLE);
				activity.speedText.setVisibility(View.VISIBLE);
				activity.sizeText.setVisibility(View.VISIBLE);
				activity.stopText.setVisibility(View.GONE);
				activity.sizeText.setText("获取中...");
				// Resetting the traffic baseline here means the first speed sample measures from
				// the start of the download.
				activity.lastRxKb = activity.getTrafficKb();
				activity.lastSampleTime = System.currentTimeMillis();
				activity.downloadButton.setText(activity.downloadStates[1]);
		    	HashMap<String, String> map=new HashMap<String, String>();
		    	if(activity.gameModel!=null){
		    		map.put("gameid", activity.gameModel.getGameId());
		    		map.put("gamename", activity.gameModel.getName());
		    		map.put("download", activity.gameModel.getDownload());
		    	}
		    	MobclickAgent.onEvent(activity.context, UmengEvents.DOWNLOAD_START,map);
		    	
			} else if (1 == msg.what) {
				final File file = (File) msg.obj;
				if (file != null && file.exists()) {
					activity.downloadButton
							.setText(activity.downloadStates[0]);
					activity.downloadLayout.setVisibility(View.VISIBLE);
					activity.downloadProgress.setVisibility(View.INVISIBLE);
					activity.speedText.setVisibility(View.GONE);
					activity.sizeText.setVisibility(View.GONE);
					activity.stopText.setVisibility(View.VISIBLE);
					activity.stopText.setText("下载完成");
					HashMap<String, String> map=new HashMap<String, String>();
			    	if(activity.gameModel!=null){
			    		map.put("gameid", activity.gameModel.getGameId());
			    		map.put("gamename", activity.gameModel.getName());
			    		map.put("download", activity.gameModel.getDownload());
			    	}
			    	MobclickAgent.onEvent(activity.context, UmengEvents.DOWNLOAD_FINISH,map);
					// These flag and file values are what onResume uses to report the install and
					// offer deletion.
					GameDetailActivity.this.installFinished = true;
					activity.apkFile = file;
					DownloadUtils.installApk(activity.context, file);
				}
				activity.downloadButton.setText(activity.downloadStates[0]);
			} else if (2 == msg.what) {
				final DownloadProgress pro = (DownloadProgress) msg.obj;
				if (pro != null) {
					activity.apkSize = pro.totalBytes;
					// Multiplying before dividing keeps integer precision, and totalBytes must be
					// non-zero. For example, 26214400 of 104857600 bytes gives 25 and the text
					// "25.00MB/100.00MB".
					activity.downloadProgress.setProgress((int) (pro.downloadedBytes * 100 / pro.totalBytes));
					activity.sizeText.setText(String.format("%.2f",pro.downloadedBytes/ 1024f/ 1024f)+ "MB/"
						+ String.format("%.2f",pro.totalBytes/ 1024f/ 1024f) + "MB");
				} 
			} else if(3==msg.what){
				activity.downloadLayout.setVisibility(View.VISIBLE);
				activity.downloadProgress.setVisibility(View.INVISIBLE);
				activity.speedText.setVisibility(View.GONE);
				activity.sizeText.setVisibility(View.GONE);
				activity.stopText.setVisibility(View.VISIBLE);
				activity.stopText.setText("暂停下载");
				activity.downloadButton.setText(activity.downloadStates[2]);
			} else if (4 == msg.what) {
				// Speed text is dropped while the speed view is hidden, which is the case after an
				// error, a pause or a finish.
				if (activity.speedText.getVisibility() == View.VISIBLE) {
					final String speed = (String) msg.obj;
					activity.speedText.setText(speed);
				}
			}
		}
	}
	@SuppressLint("NewApi")
	final long getTrafficKb() {
		// 当前进程的流量统计可用时，返回设备总接收流量（KB）
		final long receiveByte = TrafficStats
				.getUidRxBytes(getApplicationInfo().uid);
		// The per-uid count is used only to test whether traffic stats are supported. The value
		// returned covers all traffic the device receives, so other apps' traffic adds to the
		// displayed speed, and an unsupported device always reads 0.
		return receiveByte == TrafficStats.UNSUPPORTED ? 0 : TrafficStats
				.getTotalRxBytes() / 1024;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

}
