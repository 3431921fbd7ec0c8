/*
 * Shows the user's favorite atlases as a two-column waterfall of cards, first from the local atlas
 * store and then from the server. loadFromNetwork starts true, and while it is set pages are read
 * from CollectAtlasHelper; the first server response clears it, empties the local store and list,
 * and from then on refreshes and page loads go to the server, whose rows are cached back locally.
 * page, hasMore, refreshing, initialized and atlasList are package-visible and are changed
 * directly by the refresh, scroll and delete listeners. appendPage merges each page into
 * atlasList, and showAtlases places cards into the shortest column.
 */
package com.beldetix.aisoyo.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.common.util.DensityUtil;
import com.umeng.analytics.MobclickAgent;
import com.beldetix.aisoyo.R;
import com.beldetix.aisoyo.common.DeviceInfo;
import com.beldetix.aisoyo.components.WaterfallLinearLayout;
import com.beldetix.aisoyo.components.WaterfallScrollView;
import com.beldetix.aisoyo.database.CollectAtlasHelper;
import com.beldetix.aisoyo.database.CollectIdHelper;
import com.beldetix.aisoyo.framework.ImageLoader;
import com.beldetix.aisoyo.framework.app.AbstractFragment;
import com.beldetix.aisoyo.model.ExtendedRecord;
import com.beldetix.aisoyo.model.OptionalValue;
import com.beldetix.aisoyo.model.ResultBundle;
import com.beldetix.aisoyo.provider.AtlasProvider2;
import com.beldetix.aisoyo.util.Preferences;

import java.util.ArrayList;

public class CollectionAtlasFragment extends AbstractFragment implements
		View.OnClickListener, View.OnLongClickListener {

	private LayoutInflater inflater;

	private WaterfallLinearLayout waterfallLayout;

	private LinearLayout container;

	private ArrayList<LinearLayout> columns;

	private WaterfallScrollView scrollView;

	private Display display;

	/**
	 * Column that received the last card; set only by showAtlases.
	 */
	private int currentColumn = 0;

	/**
	 * columnWidth is the display width divided by this, and columnHeights has one slot per column.
	 */
	private int columnCount = 2;

	/**
	 * 页码
	 */
	int page = 0;

	/**
	 * 分页大小
	 */
	int pageSize = 10;

	/**
	 * Last atlas list received from the server, set in handleMessage.
	 */
	private ArrayList<ExtendedRecord> responseAtlases = null;

	/**
	 * Running pixel height of each column, summed from scaled image heights; clearColumns resets
	 * it to zeros.
	 */
	private int[] columnHeights;

	/**
	 * Passed unchanged to the atlas request as its sort argument; orderType below is its order
	 * argument.
	 */
	private int sortType = 2;

	private int orderType = 3;

	private ArrayList<OptionalValue> favoriteList = null;

	/**
	 * Set by the refresh and delete paths and cleared by finishRefresh; while true,
	 * onScrolledToBottom does nothing.
	 */
	boolean refreshing = false;

	private boolean loading = false;

	/**
	 * Cleared when a non-null page returns fewer than pageSize rows; checked before loading the
	 * next page.
	 */
	boolean hasMore = true;

	/**
	 * True until the first server response; while true, pages are read from the local store
	 * instead of requested.
	 */
	boolean loadFromNetwork = true;

	/**
	 * Set by the first server response, at the same moment loadFromNetwork is cleared.
	 */
	boolean initialized = false;

	/**
	 * 列宽
	 */
	private int columnWidth;

	private View progressView;

	private LinearLayout moreProgress;
	
	/**
	 * Every atlas shown so far, in order; on page 0 appendPage may replace it with the incoming
	 * list object.
	 */
	ArrayList<ExtendedRecord> atlasList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.collection_altas_layout, container, false);
		atlasList = new ArrayList<ExtendedRecord>();
		this.inflater = inflater;
		scrollView = (WaterfallScrollView) view
				.findViewById(R.id.trymySv);
		waterfallLayout = (WaterfallLinearLayout) view.findViewById(R.id.trymyRV);
		this.container = (LinearLayout) view
				.findViewById(R.id.waterfall_container);
		moreProgress = (LinearLayout) view.findViewById(R.id.more_pro);
		progressView = view.findViewById(R.id.altas_progress);
		moreProgress.setVisibility(View.GONE);
		initColumns();
		// On first creation this shows the cached first page before the server answers.
		if (page == 0 && loadFromNetwork) {
			atlasList = appendPage(atlasList, CollectAtlasHelper.getInstance(
					getActivity()).selectAtlases(page + 1, pageSize));
		}
		if (atlasList != null) {
			progressView.setVisibility(View.GONE);
			showAtlases(atlasList);
		}
		// The server request is sent in every case; its rows replace the cached ones when the
		// first answer arrives.
		requestAtlases();
		return view;
	}

	/**
	 * Merges one page into l and returns the list to keep. hasMore goes false only when a non-null
	 * page has fewer than pageSize rows; a null page leaves it true. On page 0 the columns and l
	 * are cleared and the returned list is appendee itself, which may be null; on later pages
	 * non-null rows are added to l. Example: pageSize 10, page 2, 4 rows back gives hasMore false
	 * and l grows by 4.
	 */
	ArrayList<ExtendedRecord> appendPage(ArrayList<ExtendedRecord> l, Object appendee) {
		ArrayList<ExtendedRecord> result = (ArrayList<ExtendedRecord>) appendee;
		if (result != null && result.size() < pageSize) {
			hasMore = false;
		} else {
			hasMore = true;
		}
		// A null list is replaced so clear and addAll have a list to act on.
		l = l == null ? new ArrayList<ExtendedRecord>() : l;
		if (page == 0) {
			clearColumns();
			l.clear();
			l = (ArrayList<ExtendedRecord>) appendee;
		} else {
			if (result != null) {
				l.addAll(result);
			}
		}
		return l;
	}

	/**
	 * 请求收藏的图集
	 */
	final void requestAtlases() {
		// Builds a comma-separated id list from the stored collection ids, e.g. ids 5 and 9 give
		// "5,9"; with no ids it stays empty.
		favoriteList = CollectIdHelper.getInstance(getActivity())
				.selectCollections();
		String ids = "";
		if (favoriteList != null) {
			for (OptionalValue option : favoriteList) {
				ids += option.getId() + ",";
			}
		}
		// Drops the trailing comma left by the loop.
		if (ids.endsWith(",")) {
			ids = ids.substring(0, ids.length() - 1);
		}
		DeviceInfo.getInstance();
		String clientId = DeviceInfo.getImei();
		// Login flag, session id and user id come from Preferences with false or empty defaults.
		Boolean isAutoLogin = Preferences.getInstance((getActivity().getApplicationContext())).getValue("isautologin",
						false);
		String sessionId = Preferences.getInstance((getActivity().getApplicationContext())).getValue("sessionid",
				"");
		String accountId = Preferences.getInstance((getActivity().getApplicationContext())).getValue("userid",
				"");
		// page + 1 turns the 0-based page into the 1-based page sent; this fragment is passed as
		// the receiver of the result.
		AtlasProvider2.getInstance().requestAtlas(ids, sortType, orderType,
				accountId, clientId, page + 1, pageSize, sessionId,
				isAutoLogin, this);
	}

	@Override
	public final void handleMessage(Message msg) {
		// Any message ends a pending pull-to-refresh.
		finishRefresh();
		switch (msg.what) {
		case 1912602726:
			progressView.setVisibility(View.GONE);
			loadFromNetwork = false;
			// First response only: page resets to 0, cards and list are cleared and the local
			// store is emptied, so server rows take the place of the cached first page.
			if (!initialized) {
				page = 0;
				if (atlasList != null) {
					clearColumns();
					atlasList.clear();
				}
				initialized = true;
				CollectAtlasHelper.getInstance(getActivity()).clearAtlases();
			}
			ResultBundle result = (ResultBundle) msg.obj;
			responseAtlases = result.getAtlases();
			if (responseAtlases != null) {
				progressView.setVisibility(View.GONE);
				// Caches the rows for the local-store path that onCreateView and the listeners
				// read from.
				CollectAtlasHelper.getInstance(getActivity()).insertAtlases(
						responseAtlases);
				atlasList = appendPage(atlasList, responseAtlases);
				// Only the new rows are drawn, since earlier pages are already in the columns; on
				// page 0 appendPage has just cleared them.
				showAtlases(responseAtlases);
			}
			break;

		// Only undoes the page++ made by the scroll listener, so the same page is requested next
		// time.
		case 1912602727:
			progressView.setVisibility(View.GONE);
			if (initialized && page > 0) {
				page--;
			}
			break;

		default:
			break;
		}

	}

	final void finishRefresh() {
		// Keeps onRefreshComplete from being called when no refresh is pending.
		if (refreshing) {
			refreshing = false;
			waterfallLayout.onRefreshComplete();
		}
	}

	private void initColumns() {
		// Without an attached activity there is no display or context, so no columns are built and
		// columns stays null.
		if (getActivity() == null) {
			return;
		}
		columnHeights = new int[columnCount];
		waterfallLayout.setOnRefreshListener(new AtlasRefreshListener(this));
		scrollView.reset();
		scrollView.setOnScrollerListener(new AtlasScrollListener(this));
		waterfallLayout.setScrollView(scrollView);
		display = getActivity().getWindowManager().getDefaultDisplay();
		// Example: a display 1080 pixels wide with 2 columns gives columnWidth 540.
		columnWidth = display.getWidth() / columnCount;
		columns = new ArrayList<LinearLayout>();
		for (int idx = 0; idx < columnCount; idx++) {
			LinearLayout column = new LinearLayout(getActivity());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.weight = 1.0f;
			params.gravity = Gravity.CENTER_HORIZONTAL;
			// The first column gets 15 dp left and 7 dp right, the other 7 dp left and 15 dp
			// right, so the outer edges get the wider margin.
			if(idx==0){
				params.rightMargin = DensityUtil.dipToPx(getActivity(), 7.0f);
				params.leftMargin = DensityUtil.dipToPx(getActivity(), 15.0f);
			}else{
				params.rightMargin = DensityUtil.dipToPx(getActivity(), 15.0f);
				params.leftMargin = DensityUtil.dipToPx(getActivity(), 7.0f);
			}
			column.setOrientation(LinearLayout.VERTICAL);
			column.setLayoutParams(params);
			columns.add(column);
			container.addView(column);
		}
	}

	void showAtlases(ArrayList<ExtendedRecord> atlases) {
		if (getActivity() == null) {
			return;
		}
		if (atlases == null || atlases.isEmpty()) {
			return;
		}
		for (int i = 0; i < atlases.size(); i++) {
			ExtendedRecord model = atlases.get(i);
			View view = inflater.inflate(R.layout.atlas_list_item, null);
			ImageView imageView = (ImageView) view
					.findViewById(R.id.atlas_icon);
			imageView.setTag(model.getImgUrl());
			ImageLoader.displayImage(ImageLoader.ImageType.IMAGE_PAGE,
					model.getImgUrl(), imageView);
			TextView infoView = (TextView) view
					.findViewById(R.id.water_market);
			infoView.setText(model.getTitle());
			TextView countView = (TextView) view.findViewById(R.id.water_mall);
			// Shows the image count with a P suffix, e.g. 12 gives "12P".
			countView.setText(String.format("%dP", model.getImgCount()));
			countView.setTextColor(Color.YELLOW);
			view.setOnClickListener(new AtlasItemClickListener2(this, model));
			view.setOnLongClickListener(new AtlasItemLongClickListener(this, model));
			// 放到当前最矮的一列
			int columnIndex = 0;
			// Picks the column with the smallest height; ties go to the lower index.
			for (int idx = 1; idx < columnCount; idx++) {
				if (columnHeights[idx] < columnHeights[columnIndex]) {
					columnIndex = idx;
				}
			}
			currentColumn = columnIndex;
			LinearLayout column = columns.get(currentColumn);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.topMargin = DensityUtil.dipToPx(getActivity(), 15.0f);
			view.setLayoutParams(params);
			column.addView(view);
			ViewGroup.LayoutParams lp = imageView.getLayoutParams();
			int h = model.getImgHeight();
			int w = model.getImgWidth();
			// Zero sizes default to 100 so the ratio below never divides by zero.
			if (h == 0) {
				h = 100;
			}
			if (w == 0) {
				w = 100;
			}
			// Image width is the column width less 38 dp.
			int realWidth = columnWidth
					- DensityUtil.dipToPx(getActivity(), 38.0f);
			// Keeps the image's aspect ratio: h 300, w 200, realWidth 500 gives 750.
			float realHeight = (float) h * ((float) realWidth / w);
			lp.height = (int) realHeight;
			imageView.setLayoutParams(lp);
			// The compound assignment converts the sum back to int, dropping any fraction.
			columnHeights[currentColumn] += realHeight;
		}
	}

	final void clearColumns() {
		// Resets heights as well as views, so new cards start filling from the first column.
		columnHeights = new int[columnCount];
		if (columns != null) {
			for (LinearLayout col : columns) {
				col.removeAllViews();
			}
		}
	}

	@Override
	public boolean onLongClick(View view) {
		return false;
	}

	@Override
	public void onClick(View view) {
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Starts page tracking under a name that onPause ends with the same string.
		MobclickAgent.onPageStart("CollectionMyAtlasActivity"); 
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("CollectionMyAtlasActivity");
	}
}
