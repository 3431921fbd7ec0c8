/*
 * Full-screen image viewer with no title bar; it builds its page list from intent extras once, in
 * onCreate.
 */
package com.beldetix.aisoyo.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Window;

import com.beldetix.aisoyo.R;

/**
 * 大图浏览：左右滑动查看以 "<img>" 连接的一组图片（extra imageurl），从第 index 张开始
 */
public class ImagePagerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.image_pager_layout);
		// A missing imageurl extra makes getStringExtra return null and this line throw; a string
		// with no marker yields a one-element array.
		String[] imageUrls = getIntent().getStringExtra("imageurl").split("<img>");
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new ImagePagerAdapter(imageUrls));
		// Without an index extra the pager opens on the first image.
		pager.setCurrentItem(getIntent().getIntExtra("index", 0));
	}
}
