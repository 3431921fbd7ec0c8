/*
 * Shows the search home page, with a text box and a cloud of hot words. onCreateView sets up the
 * host activity's shared title bar and builds the loading and error views in code. onResume asks
 * HotwordProvider for words, with this fragment as the callback. The reply arrives in
 * handleMessage, which either places up to 15 shuffled words at scaled fixed spots with a fly-in
 * animation, or shows an error text. A hot-word click, a search-image click or Enter in the text
 * box each open SearchResultFragment through replaceFragment.
 */
package com.beldetix.aisoyo.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.base.common.util.DensityUtil;
import com.umeng.analytics.MobclickAgent;
import com.beldetix.aisoyo.MainTabActivity;
import com.beldetix.aisoyo.R;
import com.beldetix.aisoyo.framework.app.AbstractFragment;
import com.beldetix.aisoyo.framework.cache.CacheCleaner;
import com.beldetix.aisoyo.model.SingleValue;
import com.beldetix.aisoyo.provider.HotwordProvider;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 搜索首页fragment
 */
public final class HotWordFragment extends AbstractFragment implements
		OnClickListener,OnKeyListener {
	/* 热词容器 */
	private FrameLayout container;
	/**
	 * Animation bounds taken in onResume; they fall back to screen-based values while the
	 * container is still unmeasured.
	 */
	private int containerWidth;
	private int containerHeight;
	/**
	 * The container's real laid-out size, read when the words arrive; it is used only to scale the
	 * position tables.
	 */
	private int layoutWidth;
	private int layoutHeight;

	/* 热词颜色 */
	private int[] hotWordColors = { R.color.hotword_green, R.color.hotword_gray,
			R.color.hotword_orange, R.color.hotword_purple,
			R.color.hotword_yellow };
	/**
	 * Filled in onCreateView so onResume has a size to fall back on.
	 */
	private DisplayMetrics metrics;

	/* 热词布局偏移位置 */
	private int[] xPositions = { 220, 260, 340, 160, 200, 440, 30, 180, 380,
			550, 10, 150, 400, 40, 500 };
	/**
	 * Paired by index with xPositions, entry i is the top-left of the i-th word on a 720 by 822
	 * reference grid, and the 15 pairs cap how many words appear.
	 */
	private int[] yPositions = { 480, 400, 645, 550, 200, 350, 600, 750, 720,
			555, 380, 300, 180, 50, 80 };

	/* 搜索框 */
	private EditText searchEdit;
	private ImageView searchImg;
	
	/* 加载布局 */
	private LinearLayout loadingLayout;
	private ProgressBar loadingBar;
	private TextView errorText;

	/**
	 * The scaled spot of the word being placed, used for both its margins and its animation start.
	 */
	private int offsetX;
	private int offsetY;
	/**
	 * Package-visible so HotWordClickListener can set it before navigating.
	 */
	String keyword;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The title bar belongs to the host activity and is shared with other screens, so each
		// fragment configures it for itself, and onDestroy undoes this.
		MainTabActivity.instance.setTitleVisibility(View.VISIBLE);
		MainTabActivity.instance.setContentBackground(R.color.search_top_bg);
		MainTabActivity.instance.setTitleText("搜索");
		MainTabActivity.instance.setRightButtonVisibility(View.INVISIBLE);
		MainTabActivity.instance.setLeftButtonVisibility(View.INVISIBLE);
		metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
		View view = inflater.inflate(R.layout.search_layout, container, false);
		this.container = (FrameLayout) view.findViewById(R.id.search_frame);
		searchEdit = (EditText) view.findViewById(R.id.search_edittext);
		searchImg = (ImageView) view.findViewById(R.id.search_img);
		searchImg.setOnClickListener(this);
		searchEdit.setOnKeyListener(this);
		// The loading and error views are built in code and swapped in and out of the container as
		// the load state changes.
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

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SearchActivity");
		// Before layout the measured size is 0, so width falls back to the screen width and height
		// to screen height times 950/1280, e.g. 1280 pixels gives 950.
		containerWidth = container.getMeasuredWidth() > 0 ? container
				.getMeasuredWidth() : metrics.widthPixels;
		containerHeight = container.getMeasuredHeight() > 0 ? container
				.getMeasuredHeight() : metrics.heightPixels * 950 / 1280;
		container.removeView(loadingLayout);// 热词未到又回到本页时，加载布局仍在容器中
		// addView throws if the view already has a parent, which is why the removal comes first.
		container.addView(loadingLayout);
		// The provider reports back through handleMessage.
		HotwordProvider.getInstance().loadHotwords(this);
	}

	@Override
	public void handleMessage(Message msg) {
		// msg.what selects the outcome, and on success msg.obj carries the word list.
		switch (msg.what) {
		// 热词加载成功
		case 1912602781:
			// Removes the spinner and any words from an earlier load before placing new ones.
			container.removeAllViews();
			ArrayList<SingleValue> hotWords = (ArrayList<SingleValue>) msg.obj;
			layoutWidth = container.getWidth();
			layoutHeight = container.getHeight();
			// 打乱热词
			Collections.shuffle(hotWords);
			// One style from 0 to 5 is drawn per load, so every word in this batch enters the same
			// way; Math.random() is below 1, so 6 never occurs.
			int animationStyle = (int) (Math.random() * 6);
			// Words beyond the 15 position slots are not shown.
			for (int i = 0; i < hotWords.size() && i < xPositions.length; i++) {
				TextView hotWordView;
				TranslateAnimation translateAnimation = null;
				SingleValue hotWord = hotWords.get(i);
				// Scaling is linear with integer truncation: in a 1080-wide container, slot x 220
				// becomes 220*1080/720 = 330.
				offsetX = xPositions[i] * layoutWidth / 720;
				offsetY = yPositions[i] * layoutHeight / 822;
				switch (animationStyle) {
				// Each word starts at the nearer container edge on each axis: with width 720 and x
				// 500, fromX is 220, so it starts at 720.
				case 0:
					int x = offsetX;
					int y = offsetY;
					if (x > containerWidth / 2) {
						x = containerWidth - x;
					} else {
						x = -x;
					}
					if (y > containerHeight / 2) {
						y = containerHeight - y;
					} else {
						y = -y;
					}
					// TranslateAnimation deltas are relative to the view's laid-out spot, so every
					// style ends at 0, the margin position, and fillAfter holds it there.
					translateAnimation = new TranslateAnimation(x, 0, y, 0);
					translateAnimation.setInterpolator(new LinearInterpolator());
					translateAnimation.setDuration(1000);
					translateAnimation.setFillAfter(true);
					break;
				// Every word starts with its top-left at the container centre.
				case 1:
					x = offsetX;
					y = offsetY;
					translateAnimation = new TranslateAnimation(containerWidth / 2
							- x, 0, containerHeight / 2 - y, 0);
					translateAnimation.setInterpolator(new LinearInterpolator());
					translateAnimation.setDuration(1000);
					translateAnimation.setFillAfter(true);
					break;
				// Every word starts from the container's top-left corner.
				case 2:
					x = offsetX;
					y = offsetY;
					translateAnimation = new TranslateAnimation(-x, 0, -y, 0);
					translateAnimation.setInterpolator(new LinearInterpolator());
					translateAnimation.setDuration(1000);
					translateAnimation.setFillAfter(true);
					break;
				// Starts from the bottom-left corner.
				case 3:
					x = offsetX;
					y = offsetY;
					translateAnimation = new TranslateAnimation(-x, 0,
							containerHeight - y, 0);
					translateAnimation.setInterpolator(new LinearInterpolator());
					translateAnimation.setDuration(1000);
					translateAnimation.setFillAfter(true);
					break;
				// Starts from the top-right corner.
				case 4:
					x = offsetX;
					y = offsetY;
					translateAnimation = new TranslateAnimation(containerWidth
							- x, 0, -y, 0);
					translateAnimation.setInterpolator(new LinearInterpolator());
					translateAnimation.setDuration(1000);
					translateAnimation.setFillAfter(true);
					break;
				// Starts from the bottom-right corner.
				case 5:
					x = offsetX;
					y = offsetY;
					translateAnimation = new TranslateAnimation(containerWidth
							- x, 0, containerHeight - y, 0);
					translateAnimation.setInterpolator(new LinearInterpolator());
					translateAnimation.setDuration(1000);
					translateAnimation.setFillAfter(true);
					break;
				default:
					break;
				}
				hotWordView = new TextView(getActivity());
				hotWordView.setText(hotWord.getName());
				// A random size from 10 up to, but not including, 20 sp.
				hotWordView.setTextSize(TypedValue.COMPLEX_UNIT_SP,
						(float) (Math.random() * 10 + 10));
				// Gives 0 to 4, one index for each of the five colours.
				int index = (int) (Math.random() * 5);
				hotWordView.setTextColor(getResources().getColor(
						hotWordColors[index]));
				hotWordView.setAnimation(translateAnimation);
				container.addView(hotWordView);
				LayoutParams layoutParams = new LayoutParams(
						FrameLayout.LayoutParams.WRAP_CONTENT,
						FrameLayout.LayoutParams.WRAP_CONTENT,
						Gravity.LEFT | Gravity.TOP);
				// With LEFT|TOP gravity the margins put the word's top-left at the scaled spot.
				layoutParams.setMargins(offsetX, offsetY, 0, 0);
				hotWordView.setLayoutParams(layoutParams);
				// Each label gets its own listener holding its own word.
				hotWordView.setOnClickListener(new HotWordClickListener(this,
						hotWord));
			}
			break;
		// 热词加载失败
		case 1912602782:
			// On failure the error text takes the place of the spinner.
			errorText.setText("获取热词失败！");
			container.removeAllViews();
			container.addView(errorText);
			break;

		default:
			break;
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_img:
			keyword = searchEdit.getText().toString();
			// Empty input, as judged by DensityUtil.isEmpty, shows a prompt and stays on this
			// page.
			if (DensityUtil.isEmpty(keyword)) {
				Toast.makeText(getActivity(), "请输入关键词",
						Toast.LENGTH_SHORT).show();
			} else {
				AbstractFragment fragment = new SearchResultFragment(keyword);
				replaceFragment(fragment);
			}
			break;
		}
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Acting only on key release runs the search once per Enter press, not on both down and
		// up.
		if (event.getAction() == KeyEvent.ACTION_UP
				&& keyCode == KeyEvent.KEYCODE_ENTER) {
			keyword = searchEdit.getText().toString().trim();
			InputMethodManager imm = (InputMethodManager) v.getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// Hides the soft keyboard before leaving the page.
			if(imm.isActive()) {
				imm.hideSoftInputFromWindow(
						v.getApplicationWindowToken(), 0);
			}
			// 将搜索文本框里面回车去除
			keyword = keyword.replaceAll("\n", "");
			// Writes the cleaned text back so the box shows exactly what is searched.
			searchEdit.setText(keyword);
			
			if (DensityUtil.isEmpty(keyword)) {
				Toast.makeText(getActivity(), "请输入关键词",
						Toast.LENGTH_SHORT).show();
			} else {
				AbstractFragment nextFragment = new SearchResultFragment(keyword);
				replaceFragment(nextFragment);
			}
		}
		// Returning false leaves the event unconsumed, so the text box still gets its default
		// handling.
		return false;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Ends the analytics page opened in onResume.
		MobclickAgent.onPageEnd("SearchActivity");
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Besides clearing the cache, hides the title bar and restores the default background that
		// onCreateView replaced.
		CacheCleaner.getInstance().clearCache(getActivity(), true);
		MainTabActivity.instance.setTitleVisibility(View.GONE);
		MainTabActivity.instance.setContentBackground(R.drawable.all_bg);
	}
}
