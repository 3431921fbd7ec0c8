/*
 * Image grid for one atlas: onCreate sets the title from the "name" extra and fetches the atlas by
 * its detail_id. onActionSuccess splits the returned URL string into one grid cell per image, and
 * a tap opens ImagePagerActivity at that cell's index.
 */
package com.beldetix.aisoyo.ui.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.beldetix.aisoyo.R;
import com.beldetix.aisoyo.components.TitleWidget;
import com.beldetix.aisoyo.framework.app.ActionHandlerListener;
import com.beldetix.aisoyo.model.DetailRecord;
import com.beldetix.aisoyo.provider.AtlasDetailProvider;
import com.beldetix.aisoyo.ui.ImagePagerActivity;

/**
 * 图集详情：图集（detail_id）里的图片排成网格，点一张进入大图浏览
 */
public class ImageGrideActivity extends Activity implements ActionHandlerListener, AdapterView.OnItemClickListener {
	private GridView gridView;
	private View progressView;
	private String detailId = "";
	//图集的图片地址，以"<img>"连接
	private String imageUrls = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_gride_layout);
		detailId = getIntent().getStringExtra("detail_id");

		TitleWidget titleWidget = (TitleWidget) findViewById(R.id.titleView);
		titleWidget.setTitleText(getIntent().getStringExtra("name"));
		titleWidget.setOnLeftBtnClickListener(new ImageGrideBackListener(this));
		titleWidget.setRightButtonVisibility(View.GONE);

		gridView = (GridView) findViewById(R.id.myGrid);
		gridView.setOnItemClickListener(this);
		progressView = findViewById(R.id.image_progress);

		AtlasDetailProvider.getInstance().fetchDetail(detailId, this);
	}

	@Override
	public void onActionSuccess(int id, Object data) {
		progressView.setVisibility(View.GONE);
		// The joined string is kept whole because onItemClick hands it to the pager unsplit.
		imageUrls = ((DetailRecord) data).getImgUrls();
		// Splitting "a<img>b<img>c" gives three cells a, b and c; grid positions match the indices
		// of this array.
		gridView.setAdapter(new ImageGrideAdapter(this, imageUrls.split("<img>")));
	}

	@Override
	public void onActionError(int id, ErrorTypes type, String msg) {
		// Only the spinner is hidden; the grid keeps no adapter, so there is nothing to tap.
		progressView.setVisibility(View.GONE);
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		// The pager gets the same joined string and the tapped index, such as 2 for the third
		// cell, so its pages line up with the grid.
		intent.putExtra("imageurl", imageUrls);
		intent.putExtra("index", position);
		intent.putExtra("id", detailId);
		intent.setClass(this, ImagePagerActivity.class);
		startActivity(intent);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ImageGrideActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ImageGrideActivity");
		MobclickAgent.onPause(this);
	}
}
