/*
 * Builds a grid of seven share targets from two parallel arrays and passes taps to
 * SharePlatformClickListener, which turns the tapped position into a media number. Page start and
 * end are reported to MobclickAgent around each visible period.
 */
package com.beldetix.aisoyo.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import com.umeng.analytics.MobclickAgent;
import com.beldetix.aisoyo.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 分享平台的选择：选中的平台（media 1–7）与要分享的 article、imgurls、type 一起交给 ShareSubmitActivity
 */
public class ShareActivity extends Activity {

	/**
	 * Entry i here and in NAMES is cell i, which becomes media i + 1. Both arrays must keep the
	 * same length and the same order.
	 */
	private static final int[] ICONS = { R.drawable.share_weixin, R.drawable.share_weixin_circle, R.drawable.share_qq,
			R.drawable.share_yixin, R.drawable.share_yixin_circle, R.drawable.share_tencent, R.drawable.share_sina };
	private static final String[] NAMES = { "微信", "微信朋友圈", "QQ好友", "易信", "易信朋友圈", "腾讯微博", "新浪微博" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.share_layout);
		ArrayList<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < ICONS.length; i++) {
			HashMap<String, Object> item = new HashMap<String, Object>();
			item.put("icon", ICONS[i]);
			item.put("name", NAMES[i]);
			items.add(item);
		}
		GridView grid = (GridView) findViewById(R.id.share_grid);
		// The keys "icon" and "name" bind, in order, to the image view and the text view of each
		// cell.
		grid.setAdapter(new SimpleAdapter(this, items, R.layout.share_grid_item, new String[] { "icon", "name" },
				new int[] { R.id.share_grid_item_img, R.id.share_grid_item_tv }));
		grid.setOnItemClickListener(new SharePlatformClickListener(this));
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ShareActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ShareActivity");
		MobclickAgent.onPause(this);
	}
}
