/*
 * Runs a keyword search and lists the results. onCreateView sets up a back button in the title
 * bar, builds the loading, error and result views, and on first load calls SearchProvider.search
 * with this fragment as the callback. handleMessage either replaces the list for a new search or
 * appends a second page after a "more" click. The firstLoad and loadingMore flags carry state
 * across view recreation, so a rebuilt view can reuse the kept results. A click on a row opens a
 * detail screen chosen by the record's search type.
 */
package com.beldetix.aisoyo.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.base.common.util.DensityUtil;
import com.umeng.analytics.MobclickAgent;
import com.beldetix.aisoyo.MainTabActivity;
import com.beldetix.aisoyo.R;
import com.beldetix.aisoyo.database.SearchHistoryHelper;
import com.beldetix.aisoyo.framework.app.AbstractFragment;
import com.beldetix.aisoyo.framework.cache.CacheCleaner;
import com.beldetix.aisoyo.framework.log.Logger;
import com.beldetix.aisoyo.model.CompositeRecord;
import com.beldetix.aisoyo.provider.SearchProvider;
import com.beldetix.aisoyo.ui.adapter.SearchResultAdapter;
import com.beldetix.aisoyo.ui.game.ImageGrideActivity;
import com.beldetix.aisoyo.ui.game.VedioDetailActivity;

import java.util.ArrayList;

/**
 * 搜索结果Fragment
 */
@SuppressLint("ValidFragment")
public final class SearchResultFragment extends AbstractFragment implements
		OnClickListener, OnKeyListener, OnItemClickListener {
	private ProgressBar loadingBar;

	/* 查询到的数据 */
	private ArrayList<CompositeRecord> results = new ArrayList<CompositeRecord>();

	/* 搜索框 */
	private EditText searchEdit;
	private ImageView searchImg;

	/* 查询关键字 */
	private String keyword;

	/* 搜索结果 */
	private FrameLayout container;
	private SearchResultAdapter adapter;
	private View resultView;
	private ListView listView;
	/* 加载更多按钮 */
	private View moreView;
	/**
	 * Page number sent to the provider; set to 1 for a new search and 2 for "more".
	 */
	private int page = 1;
	private View footerProgress;
	private TextView footerHint;
	/**
	 * Set by a "more" click and cleared by a new search; decides whether a success message appends
	 * or replaces, and whether a rebuilt view shows the "no more" footer.
	 */
	private boolean loadingMore = false;
	/**
	 * Stays true until a search returns rows, so onCreateView searches again until then instead of
	 * reusing the kept results.
	 */
	private boolean firstLoad = true;

	/* 加载布局 */
	private LinearLayout loadingLayout;
	private TextView errorText;

	/**
	 * The keyword comes from a hot word or from typed text.
	 */
	public SearchResultFragment(String keyword) {
		this.keyword = keyword;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.search_layout, container, false);
		MainTabActivity.instance.setTitleVisibility(View.VISIBLE);
		MainTabActivity.instance.setTitleText("搜索");
		MainTabActivity.instance.setRightButtonVisibility(View.INVISIBLE);
		MainTabActivity.instance.setLeftButtonVisibility(View.VISIBLE);
		// The left button becomes a back button whose listener also restores the search-home title
		// bar.
		MainTabActivity.instance
				.setLeftBtnListener(new SearchResultBackListener2(this));
		// Built on the results list so the row count seen by onItemClick matches the rows shown.
		adapter = new SearchResultAdapter(getActivity(), results, keyword);
		loadingLayout = new LinearLayout(getActivity());
		loadingLayout.setGravity(Gravity.CENTER);
		loadingBar = new ProgressBar(getActivity());
		loadingBar.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		loadingLayout.addView(loadingBar);
		errorText = new TextView(getActivity());
		errorText.setGravity(Gravity.CENTER);
		errorText.setTextSize(18);
		errorText.setTextColor(Color.WHITE);

		// Inflated without a parent and kept in a field, so it outlives a recreated fragment view
		// and is added to the container only once rows exist.
		resultView = getActivity().getLayoutInflater().inflate(
				R.layout.search_result_layout, null);
		moreView = resultView.findViewById(R.id.more_view);
		footerProgress = resultView
				.findViewById(R.id.xlistview_footer_progressbar);
		footerHint = (TextView) resultView
				.findViewById(R.id.xlistview_footer_hint_textview);
		moreView.setOnClickListener(this);
		listView = (ListView) resultView.findViewById(R.id.gamelist_view);
		listView.setOnItemClickListener(this);
		listView.setFadingEdgeLength(0);
		// A transparent cache hint stops ListView from painting a solid colour behind rows while
		// scrolling.
		listView.setCacheColorHint(getResources().getColor(
				android.R.color.transparent));
		listView.setDivider(getResources().getDrawable(
				R.drawable.special_gamelist_divider));

		this.container = (FrameLayout) view.findViewById(R.id.search_frame);
		searchEdit = (EditText) view.findViewById(R.id.search_edittext);
		searchImg = (ImageView) view.findViewById(R.id.search_img);
		searchImg.setOnClickListener(this);
		searchEdit.setOnKeyListener(this);

		if (DensityUtil.isEmpty(keyword)) {
		} else {
			searchEdit.setText(keyword);
		}

		// On first load the spinner shows until the reply arrives; otherwise the kept result view
		// and adapter are put back directly.
		if (firstLoad) {
			this.container.addView(loadingLayout);
			SearchProvider.getInstance().search(keyword, page, this);
		} else {
			this.container.removeAllViews();
			this.container.addView(resultView);
			// Restores the footer to "无更多信息" if "more" was already used.
			if (loadingMore) {
				footerProgress.setVisibility(View.GONE);
				footerHint.setVisibility(View.VISIBLE);
				moreView.setClickable(false);
				footerHint.setText("无更多信息");
			}
			listView.setAdapter(adapter);
			fitListHeight(listView);
		}
		return view;
	}

	/**
	 * Makes the list tall enough to show every row: it measures each row unconstrained (0 means
	 * UNSPECIFIED) and adds one divider height per row, e.g. 3 rows of 100 px with a 2 px divider
	 * give 306. The adapter must be a SearchResultAdapter, and a null adapter leaves the height
	 * unchanged.
	 */
	private static void fitListHeight(ListView listView) {
		SearchResultAdapter listAdapter = (SearchResultAdapter) listView
				.getAdapter();
		if (listAdapter != null) {
			int height = 0;
			int count = listAdapter.getCount();

			for (int i = 0; i < count; i++) {
				// Each row is built fresh, with no recycled view, just to measure it.
				View listItem = listAdapter.getView(i, null, listView);
				listItem.measure(0, 0);
				height += listItem.getMeasuredHeight();
			}

			ViewGroup.LayoutParams params = listView.getLayoutParams();
			height += listView.getDividerHeight() * count;
			params.height = height;
			listView.setLayoutParams(params);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		resultView.setFocusable(true);
		resultView.requestFocus();
		MobclickAgent.onPageStart("SearchResultActivity");
	}

	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {
		// 搜索成功
		case 1912602783:
			ArrayList<CompositeRecord> result = (ArrayList<CompositeRecord>) msg.obj;
			// A reply after the fragment has left its activity is dropped, since the views and the
			// history helper need a context.
			if (getActivity() == null) {
				return;
			}

			// After "more" the footer always switches to "无更多信息", whether or not rows came back.
			if (loadingMore) {
				footerProgress.setVisibility(View.GONE);
				footerHint.setVisibility(View.VISIBLE);
				moreView.setClickable(false);
				footerHint.setText("无更多信息");
				Logger.debug("list===>", (result == null ? 0 : result.size()) + "");
				if (result != null) {
					if (result.size() > 0) {
						results.addAll(result);
						// The row count has changed, so the list height is fitted again after the
						// refresh.
						adapter.setData(results);
						adapter.notifyDataSetChanged();
						fitListHeight(listView);
					}
				}
			} else {
				// A new search with no rows shows a message, and firstLoad stays as it was.
				if (result == null || result.size() == 0) {
					container.removeAllViews();
					errorText.setText("没有您搜索的内容");
					container.addView(errorText);
				} else {
					// The only place firstLoad becomes false.
					firstLoad = false;
					results = result;
					// The keyword is saved to search history only when the search returns rows.
					SearchHistoryHelper.getInstance(getActivity())
							.insertSearchKey(keyword);
					container.removeAllViews();
					if (result.size() > 0) {
						adapter = new SearchResultAdapter(getActivity(),
								results, keyword);
						listView.setAdapter(adapter);
						fitListHeight(listView);
					} else {
						listView.setVisibility(View.GONE);
						moreView.setVisibility(View.GONE);
					}
					// The result view is added after the container is cleared, so only one of
					// spinner, error or results is shown.
					container.addView(resultView);
				}

			}
			break;
		// 搜索失败
		case 1912602784:
			// A failure replaces whatever is showing with the error text, including after a "more"
			// click.
			container.removeAllViews();
			errorText.setText("搜索失败！");
			container.addView(errorText);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.more_view:
			// Requests page 2 and shows the footer spinner until the reply arrives.
			loadingMore = true;
			page = 2;
			SearchProvider.getInstance().search(keyword, page, this);
			footerProgress.setVisibility(View.VISIBLE);
			footerHint.setVisibility(View.GONE);
			break;
		case R.id.search_img:
			// The text is trimmed, then load-more state and the footer are reset, old rows cleared
			// and the spinner shown before page 1 is requested.
			keyword = searchEdit.getText().toString().trim();
			if (DensityUtil.isEmpty(keyword)) {
				Toast.makeText(getActivity(), "请输入关键词", Toast.LENGTH_SHORT)
						.show();
			} else {
				loadingMore = false;
				results.clear();
				footerHint.setVisibility(View.VISIBLE);
				moreView.setClickable(true);
				footerHint
						.setText(R.string.xlistview_footer_hint_normal);
				container.removeAllViews();
				results.clear();
				container.addView(loadingLayout);
				page = 1;
				SearchProvider.getInstance().search(keyword, page, this);
			}
			break;
		}
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_UP
				&& keyCode == KeyEvent.KEYCODE_ENTER) {
			// Enter on key release starts a fresh page-1 search, the same way the search image
			// does.
			keyword = searchEdit.getText().toString().trim();
			InputMethodManager imm = (InputMethodManager) v.getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm.isActive()) {
				// Hides the soft keyboard once the search starts.
				imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
			}
			// 将搜索文本框里面回车去除
			keyword = keyword.replaceAll("\n", "");
			searchEdit.setText(keyword);

			if (DensityUtil.isEmpty(keyword)) {
				Toast.makeText(getActivity(), "请输入关键词", Toast.LENGTH_SHORT)
						.show();
			} else {
				loadingMore = false;
				moreView.setClickable(true);
				footerHint.setText(R.string.xlistview_footer_hint_normal);
				container.removeAllViews();
				container.addView(loadingLayout);
				page = 1;
				SearchProvider.getInstance().search(keyword, page, this);
			}
		}
		// Returning false leaves the key event to the text box's default handling.
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The row position maps straight onto results.
		CompositeRecord record = results.get(position);
		int searchType = record.getSearchType();
		// 按记录类型打开对应的详情页
		Intent intent = null;
		// The search type picks the detail screen: 1 opens a game, 2, 3 and 7 open a web view with
		// style 1, 2 and 3 (e.g. type 7 gives style 3), 4 opens an image grid, 5 a video, 6 a
		// gift, and any other type does nothing.
		if (searchType == 1) {
			intent = new Intent();
			intent.setClass(getActivity(), GameDetailActivity.class);
			intent.putExtra("gameId", record.getGame().getGameId());
			intent.putExtra("gameModel", record.getGame());
			startActivity(intent);
		} else if (searchType == 2
				|| searchType == 3
				|| searchType == 7) {
			int style = 0;
			if (searchType == 2) {
				style = 1;
			} else if (searchType == 3) {
				style = 2;
			} else if (searchType == 7) {
				style = 3;
			}
			intent = new Intent();
			intent.setClass(getActivity(), WebViewActivity.class);
			intent.putExtra("id", record.getArticle().getId());
			intent.putExtra("name", record.getArticle().getTitle());
			intent.putExtra("style", style);
			startActivity(intent);
		} else if (searchType == 4) {
			intent = new Intent();
			intent.setClass(getActivity(), ImageGrideActivity.class);
			intent.putExtra("detail_id", record.getAtlas().getId());
			intent.putExtra("name", record.getAtlas().getTitle());
			startActivity(intent);
		} else if (searchType == 5) {
			intent = new Intent();
			intent.setClass(getActivity(), VedioDetailActivity.class);
			intent.putExtra("id", record.getAtlas().getId());
			intent.putExtra("name", record.getAtlas().getTitle());
			intent.putExtra("atlasmodel", record.getAtlas());
			startActivity(intent);
		} else if (searchType == 6) {
			intent = new Intent(getActivity(), GiftDetailActivity.class);
			intent.putExtra("giftId", record.getGift().getId());
			startActivity(intent);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Ends the analytics page opened in onResume.
		MobclickAgent.onPageEnd("SearchResultActivity");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		CacheCleaner.getInstance().clearCache(getActivity(), true);
		// Leaves the title bar set up as the search home page, which the fragment underneath uses.
		MainTabActivity.instance.setTitleVisibility(View.VISIBLE);
		MainTabActivity.instance.setContentBackground(R.color.search_top_bg);
		MainTabActivity.instance.setTitleText("搜索");
		MainTabActivity.instance.setRightButtonVisibility(View.INVISIBLE);
		MainTabActivity.instance.setLeftButtonVisibility(View.INVISIBLE);
	}

}
