/*
 * Builds the home screen: an ad carousel, a horizontal strip showing either recommended hot games
 * or installed games, a three-column category table and a search box. onCreateView wires the
 * views, then either reads cached ads, hot games and categories from the database helpers or asks
 * the providers for any list not yet loaded. Providers answer through handleMessage: each success
 * stores the list, caches it and redraws, and each failure hides the spinner and shows the error
 * text. The static recommendMode and the panelVisible flag decide which list the strip shows and
 * whether it is open, and onClick switches them. LoadChannelsThread fills channelIds for the
 * installed-games request, and two buttons send a signed payment whose result goes to MainHandler.
 */
package com.beldetix.aisoyo.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.base.common.util.DensityUtil;
import com.brinofen.b2c.api.core.IPOSUtils;
import com.brinofen.b2c.api.util.OrderBean;
import com.brinofen.b2c.api.util.SignUtils;
import com.umeng.analytics.MobclickAgent;
import com.beldetix.aisoyo.MainTabActivity;
import com.beldetix.aisoyo.R;
import com.beldetix.aisoyo.common.DeviceInfo;
import com.beldetix.aisoyo.components.View3PagerData;
import com.beldetix.aisoyo.components.View3Pagers;
import com.beldetix.aisoyo.database.AdvertHelper;
import com.beldetix.aisoyo.database.GameTypeHelper;
import com.beldetix.aisoyo.database.HotListHelper;
import com.beldetix.aisoyo.framework.ImageLoader;
import com.beldetix.aisoyo.framework.app.AbstractFragment;
import com.beldetix.aisoyo.framework.log.Logger;
import com.beldetix.aisoyo.model.LabelRecord;
import com.beldetix.aisoyo.model.StatsRecord;
import com.beldetix.aisoyo.model.StringRecord;
import com.beldetix.aisoyo.provider.AdvertiseProvider;
import com.beldetix.aisoyo.provider.GameHotProvider;
import com.beldetix.aisoyo.provider.GameTypeListProvider;
import com.beldetix.aisoyo.provider.InstallProvider;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 主页
 */
public final class MainFragment extends AbstractFragment implements View.OnClickListener, View.OnKeyListener {

	/** 轮播图 */
	private View3Pagers adPager = null;
	
	/** 推荐 */
	private View recommendButton = null;
	
	/** 已装游戏 */
	private View yizhuangButton = null;
	
	private View forumButton = null;
	private HorizontalScrollView scrollView = null;
	
	/** 热门游戏/已装游戏 */
	private LinearLayout hotContainer = null;
	private TableLayout categoryTable = null;
	private EditText searchEdit = null;
	private ImageView searchButton = null;
	private ProgressBar adProgress = null;
	private ProgressBar hotProgress = null;
	private ProgressBar typeProgress = null;
	private ImageView orderButton;

	/**
	 * These lists live in fields, so a re-created view redraws from them instead of requesting
	 * again. Null means never loaded.
	 */
	private ArrayList<StringRecord> adList = null;
	private ArrayList<StatsRecord> hotList = null;
	private ArrayList<StatsRecord> yizhuangList = null;
	private ArrayList<LabelRecord> categoryList = null;
	/**
	 * Static, so the chosen strip mode is shared by every instance and outlives the fragment.
	 * onCreateView reads it to restore which button is selected.
	 */
	private static boolean recommendMode = true;
	
	/**
	 * Semicolon-joined package names filled by LoadChannelsThread. An empty or null value makes
	 * onCreateView start the thread.
	 */
	String channelIds = "";
	/**
	 * Whether the hot/installed strip is open. Tapping the already selected mode button flips it.
	 */
	private boolean panelVisible = true;

	private Handler handler;
	private IPOSUtils payApi;

	public MainFragment(Context context,IPOSUtils payApi) {
		// The handler is created here, before any view exists, so it is ready when a payment
		// button passes it to iPay.
		handler = new MainHandler(this);
		this.payApi = payApi;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.activity_main, container, false);
		// Hides the tab host's title and sets the shared background. onResume repeats both when
		// the page returns.
		MainTabActivity.instance.setTitleVisibility(View.GONE);
		MainTabActivity.instance.setContentBackground(R.drawable.all_bg);

		adPager = (View3Pagers) view.findViewById(R.id.widget);
		recommendButton = view.findViewById(R.id.game_recomment);
		yizhuangButton = view.findViewById(R.id.game_yizhuang);
		forumButton = view.findViewById(R.id.game_forum);
		scrollView = (HorizontalScrollView) view.findViewById(R.id.hscrollView);
		hotContainer = (LinearLayout) view.findViewById(R.id.scroll_linear);
		categoryTable = (TableLayout) view.findViewById(R.id.tblay);
		searchEdit = (EditText) view.findViewById(R.id.main_search_edittext);
		searchButton = (ImageView) view.findViewById(R.id.main_search_img);
		
		orderButton = (ImageView) view.findViewById(R.id.game_order);
		
		searchButton.setOnClickListener(this);
		searchEdit.setOnKeyListener(this);
		orderButton.setOnClickListener(this);
		recommendButton.setOnClickListener(this);
		yizhuangButton.setOnClickListener(this);
		forumButton.setOnClickListener(this);

		adProgress = (ProgressBar) view.findViewById(R.id.ad_progress);
		hotProgress = (ProgressBar) view.findViewById(R.id.hot_progress);
		typeProgress = (ProgressBar) view.findViewById(R.id.type_progress);

		// Restores the strip state. When open, the button for the current mode is selected; when
		// closed, neither is, and the strip and its spinner are hidden.
		if (panelVisible) {
			scrollView.setVisibility(View.VISIBLE);
			if (recommendMode) {
				recommendButton.setSelected(true);
				yizhuangButton.setSelected(false);
			} else {
				recommendButton.setSelected(false);
				yizhuangButton.setSelected(true);
			}
		} else {
			recommendButton.setSelected(false);
			yizhuangButton.setSelected(false);
			scrollView.setVisibility(View.GONE);
			hotProgress.setVisibility(View.GONE);
		}

		// A network type of 3 takes the cached path: all spinners are hidden and the three lists
		// are read from the database helpers without any provider request.
		if (DeviceInfo.getInstance().getNetworkType() == 3) {
			adProgress.setVisibility(View.GONE);
			hotProgress.setVisibility(View.GONE);
			typeProgress.setVisibility(View.GONE);
			adList = AdvertHelper.getInstance(getActivity()).selectAdverts();
			hotList = HotListHelper.getInstance(getActivity()).queryHotList();
			categoryList = GameTypeHelper.getInstance(getActivity()).queryGameTypes();
			showAds(adList);
			showHotGames(hotList);
			showCategories(categoryList);
		} else {
			// Otherwise each section is requested only while its list is still null, and the
			// result arrives in handleMessage. A list kept from an earlier view is drawn at once.
			if (adList == null) {
				AdvertiseProvider.getInstance().requestAdvertise(this);
				adProgress.setVisibility(View.VISIBLE);
			} else {
				showAds(adList);
			}

			if (hotList == null) {
				hotProgress.setVisibility(View.VISIBLE);
				GameHotProvider.getInstance().requestHotList(this);
			} else {
				// In installed mode the installed list is drawn, which shows the empty message if
				// it was never loaded.
				if (recommendMode) {
					showHotGames(hotList);
				} else {
					showHotGames(yizhuangList);
				}
			}

			if (categoryList == null) {
				GameTypeListProvider.getInstance().loadGameTypes("0", this);
				typeProgress.setVisibility(View.VISIBLE);
			} else {
				showCategories(categoryList);
			}
		}
		
		// Package names are gathered once. Later views skip the thread while channelIds is
		// non-empty.
		if (channelIds == null || channelIds.equals("")){
			new LoadChannelsThread(this).start();
		}

		return view;
	}

	/**
	 * Redraws the strip from the given list, always clearing old items and hiding the spinner.
	 * Each item gets its name, icon and a listener that opens the game detail. A null or empty
	 * list shows one centred white message instead.
	 */
	private void showHotGames(ArrayList<StatsRecord> hotList) {
		hotProgress.setVisibility(View.GONE);
		hotContainer.removeAllViews();
		if (hotList != null && hotList.size() > 0) {
			for (int i = 0; i < hotList.size(); i++) {
				final StatsRecord hotRecord = hotList.get(i);

				LinearLayout hotItem = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.hotlist_item, null);
				ImageView hotIcon = (ImageView) hotItem.findViewById(R.id.hot_icon);
				TextView hotName = (TextView) hotItem.findViewById(R.id.hot_name);
				hotName.setText(hotRecord.getName());
				ImageLoader.displayImage(getActivity(),ImageLoader.ImageType.IMAGE_ICON,hotRecord.getImgUrl(), hotIcon);
				hotItem.setOnClickListener(new GameItemClickListener(this, hotRecord));
				hotContainer.addView(hotItem);
			}
		} else {
			LinearLayout emptyLayout = new LinearLayout(getActivity());
			// The placeholder is as wide as the screen minus 24dp. For example, a 1080px screen at
			// density 3 gives 1080 - 72 = 1008px.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtil.getScreenWidth() - DensityUtil.dipToPx(getActivity(), 24.0F), LayoutParams.MATCH_PARENT);
			layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
			emptyLayout.setLayoutParams(layoutParams);

			TextView tv = new TextView(getActivity());
			tv.setTextColor(Color.WHITE);
			tv.setText("无相关游戏信息");
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.CENTER;
			tv.setGravity(Gravity.CENTER);
			tv.setLayoutParams(params);
			emptyLayout.addView(tv);

			hotContainer.addView(emptyLayout);
		}
	}

	/**
	 * Turns each ad record into pager data (image url, name, target url) and hands the whole list
	 * to the carousel. The list must not be null, and nothing is set when the pager view is
	 * missing.
	 */
	private void showAds(ArrayList<StringRecord> adList) {
		ArrayList<View3PagerData> list = new ArrayList<View3PagerData>();
		for (StringRecord model : adList) {
			View3PagerData data = new View3PagerData(model.getImgUrl(), model.getName(), model.getUrl());
			list.add(data);
		}
		if (adPager != null) {
			adPager.setData(list);
		}
	}

	/**
	 * Lays categories out three per row, clearing the table first. The list must not be null.
	 */
	private void showCategories(ArrayList<LabelRecord> categoryList) {
		categoryTable.removeAllViews();

		// The row count is the ceiling of size / 3. For example, 7 items give 7 % 3 = 1, so 7 / 3
		// + 1 = 3 rows, and the last row holds only item 6.
		int lines = categoryList.size() % 3 == 0 ? categoryList.size() / 3 : categoryList.size() / 3 + 1;
		for (int i = 0; i < lines; i++) {
			TableRow row = new TableRow(getActivity());

			for (int j = 0; j < 3; j++) {
				// the last row may hold fewer than three items
				if (i * 3 + j >= categoryList.size()) {
					break;
				}
				final LabelRecord labelRecord = categoryList.get(i * 3 + j);

				RelativeLayout childItem = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.game_classify_item, null);
				ImageView categoryImg = (ImageView) childItem.findViewById(R.id.gametype_icon);
				TextView categoryName = (TextView) childItem.findViewById(R.id.gametype_name);
				TextView categoryDesc = (TextView) childItem.findViewById(R.id.gametype_desc);
				ImageLoader.displayImage(getActivity(),ImageLoader.ImageType.IMAGE_ICON,labelRecord.getIcon(), categoryImg);

				View rightView = childItem.findViewById(R.id.rightView);
				View bottomView = childItem.findViewById(R.id.buttomView);
				// Divider lines are hidden to the right of the third column and below the last
				// row.
				if (j == 2) {
					rightView.setVisibility(View.INVISIBLE);
				}
				if (i == lines - 1) {
					bottomView.setVisibility(View.INVISIBLE);
				}
				categoryName.setText(labelRecord.getName());
				// Shows the game count followed by the suffix, so 12 becomes "12款游戏".
				categoryDesc.setText(labelRecord.getGameCount() + "款游戏");

				childItem.setOnClickListener(new GameTypeClickListener(this, labelRecord));

				row.addView(childItem, j);
			}

			categoryTable.addView(row, i);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MainTabActivity.instance.setTitleVisibility(View.GONE);
		MainTabActivity.instance.setContentBackground(R.drawable.all_bg);
		// Page tracking starts here under "MainActivity" and ends under the same name in onPause,
		// so the two calls stay paired.
		MobclickAgent.onPageStart("MainActivity");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainActivity");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void handleMessage(Message msg) {
		if (getActivity() == null) {// 页面已关闭（如转屏重建）后才到的结果
			return;
		}
		switch (msg.what) {
		case 1912602627:
			adProgress.setVisibility(View.GONE);
			// The ad list is cached as received, then drawn only when it has items.
			adList = (ArrayList<StringRecord>) msg.obj;
			AdvertHelper.getInstance(getActivity()).insertAdverts(adList);
			Logger.debug("MainActivity", "ADModels===>" + AdvertHelper.getInstance(getActivity()).selectAdverts().size());
			if (adList != null && adList.size() > 0) {
				showAds(adList);
			}
			break;

		case 1912602628:
			adProgress.setVisibility(View.GONE);
			Toast.makeText(getActivity(), (String) msg.obj, Toast.LENGTH_SHORT).show();
			break;

		case 1912602629:
			hotProgress.setVisibility(View.GONE);
			hotList = (ArrayList<StatsRecord>) msg.obj;
			// Hot games and categories are cached and drawn only when non-empty. An empty result
			// still replaces the field, so a later onCreateView draws from it rather than
			// requesting again; only a null result leads to a new request.
			if (hotList != null && hotList.size() > 0) {
				HotListHelper.getInstance(getActivity()).insertHotList(hotList);
				showHotGames(hotList);
			}
			break;

		case 1912602630:
			hotProgress.setVisibility(View.GONE);
			Toast.makeText(getActivity(), (String) msg.obj, Toast.LENGTH_SHORT).show();
			break;

		case 1912602631:
			typeProgress.setVisibility(View.GONE);
			categoryList = (ArrayList<LabelRecord>) msg.obj;
			if (categoryList != null && categoryList.size() > 0) {
				GameTypeHelper.getInstance(getActivity()).insertGameTypes(categoryList);
				showCategories(categoryList);
			}
			break;

		case 1912602632:
			typeProgress.setVisibility(View.GONE);
			Toast.makeText(getActivity(), (String) msg.obj, Toast.LENGTH_SHORT).show();
			break;

		case 1912602685:
			hotProgress.setVisibility(View.GONE);
			// Installed games are drawn even when empty, so the placeholder appears along with the
			// toast. They are not written to the database.
			yizhuangList = (ArrayList<StatsRecord>) msg.obj;
			showHotGames(yizhuangList);
			if (yizhuangList == null || yizhuangList.size() <= 0) {
				Toast.makeText(getActivity(), "无相关数据。。。", Toast.LENGTH_SHORT).show();
			}
			break;

		case 1912602686:
			hotProgress.setVisibility(View.GONE);
			Toast.makeText(getActivity(), (String) msg.obj, Toast.LENGTH_SHORT).show();
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.main_search_img:
				// Search by button: a query that DensityUtil.isEmpty rejects gives a prompt toast.
				// Otherwise MainSearchResultActivity opens with the text as keyword.
				String searchContent = searchEdit.getText().toString();
				if (DensityUtil.isEmpty(searchContent)) {
					Toast.makeText(getActivity(), "请输入要搜索的内容", Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = new Intent(getActivity(), MainSearchResultActivity.class);
					intent.putExtra("keyword", searchContent);
					startActivity(intent);
				}
				break;
	
			case R.id.game_recomment:
				// Switching from installed mode shows the spinner, selects this button, and draws
				// the cached hot list or requests it if there is none. The strip is forced open.
				if (!recommendMode) {
					hotProgress.setVisibility(View.VISIBLE);
					recommendMode = true;
					yizhuangButton.setSelected(false);
					recommendButton.setSelected(true);
					if (hotList != null) {
						showHotGames(hotList);
					} else {
						GameHotProvider.getInstance().requestHotList(this);
					}
					panelVisible = true;
					scrollView.setVisibility(View.VISIBLE);
				} else {
					// Tapping the active mode again collapses or reopens the strip. Collapsing
					// also hides the spinner so it does not stay visible.
					panelVisible = !panelVisible;
					if (panelVisible) {
						recommendButton.setSelected(true);
						scrollView.setVisibility(View.VISIBLE);
					} else {
						recommendButton.setSelected(false);
						scrollView.setVisibility(View.GONE);
						hotProgress.setVisibility(View.GONE);
					}
				}
				break;
	
			case R.id.game_yizhuang:
				if (recommendMode) {
					hotProgress.setVisibility(View.VISIBLE);
					recommendMode = false;
					recommendButton.setSelected(false);
					yizhuangButton.setSelected(true);
					// Installed games come from memory if already loaded, otherwise from
					// InstallProvider, searched with the semicolon-joined channelIds.
					if (yizhuangList != null) {
						showHotGames(yizhuangList);
					} else {
						InstallProvider.getInstance().searchPackages(channelIds, this);
					}
					panelVisible = true;
					scrollView.setVisibility(View.VISIBLE);
				} else {
					panelVisible = !panelVisible;
					if (panelVisible) {
						yizhuangButton.setSelected(true);
						scrollView.setVisibility(View.VISIBLE);
					} else {
						yizhuangButton.setSelected(false);
						scrollView.setVisibility(View.GONE);
						hotProgress.setVisibility(View.GONE);
					}
				}
				break;
			case R.id.game_order:
				// Both payment buttons sign an order, with business type "1" here and "2" for the
				// forum button, and pass it with the handler so the result reaches MainHandler.
				// Exceptions are only printed.
				String xmlData=createSign("1","YOUR_MERCHANT_ID");
		        try {
		        	payApi.iPay(xmlData,622890,handler);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
		
			case R.id.game_forum:
				String xmlData2=createSign("2","YOUR_MERCHANT_ID");
		        try {
		        	payApi.iPay(xmlData2,622890,handler);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
				
			default:
				break;
		}
	}
	
	/**
	 * Fills an OrderBean with the business type and merchant id, MD5-signs its sign string with
	 * the key, and stores the signature on the bean. Only after that does it read the signed XML,
	 * so the returned XML is produced once the signature is set.
	 */
	private static String createSign(String orderId,String merId){  
		OrderBean orderBean = new OrderBean();  
        orderBean.setBusinessType(orderId);  
        orderBean.setMerId(merId);  
        String md5Key = "YOUR_MD5_KEY";  
        String md5Sign = SignUtils.MD5SignData(orderBean.getSignStr(),md5Key);  
        orderBean.setSign(md5Sign);  
        String xmlData = orderBean.getSignedXml();  
        return xmlData;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Acts only on the Enter key's release, so one press starts a single search rather than
		// one on down and one on up.
		if (event.getAction() == KeyEvent.ACTION_UP) {
			if (keyCode == KeyEvent.KEYCODE_ENTER) {
				String searchContent = searchEdit.getText().toString();
				// The soft keyboard is hidden before searching, but only if the input method is
				// active.
				InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm.isActive()) {
					imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
				}
				// Removes line breaks the Enter key may have put into the text and writes the
				// cleaned text back to the box. For example, "abc\n" becomes "abc".
				Pattern p = Pattern.compile("\n");
				Matcher m = p.matcher(searchContent);
				searchContent = m.replaceAll("");
				searchEdit.setText(searchContent);
				if (DensityUtil.isEmpty(searchContent)) {
					Toast.makeText(getActivity(), "请输入要搜索的内容", Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = new Intent(getActivity(), MainSearchResultActivity.class);
					intent.putExtra("keyword", searchContent);
					startActivity(intent);
				}
			}
		}
		// Returns false so the key event is not consumed and normal handling continues.
		return false;
	}
}
