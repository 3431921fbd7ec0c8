/*
 * Shows the chosen contribution images in a grid and lets the user add or remove them. A new
 * selection arrives as a message with what 0 through the handler registered in onCreate; it
 * replaces dataList and the grid is rebuilt. Switching an image off in the grid removes its path
 * and rebuilds the grid again.
 */
package com.beldetix.aisoyo.ui;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.ToggleButton;

import com.beldetix.aisoyo.R;
import com.beldetix.aisoyo.components.TitleWidget;
import com.beldetix.aisoyo.ui.adapter.AlbumImageAdapter;

import java.util.ArrayList;

/**
 * 我的投稿：从手机相册选择要投稿的图片（最多15张），选好的图片显示在网格中，关掉开关即取消选择
 */
public class ContributeActivity extends BaseActivity implements AlbumImageAdapter.ImageToggleListener {

	/** 已选的图片路径 */
	ArrayList<String> dataList = new ArrayList<String>();

	private GridView gridView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.contribute_layout);
		TitleWidget titleWidget = (TitleWidget) findViewById(R.id.titleView);
		titleWidget.setTitleText("我的投稿");
		titleWidget.setRightButtonVisibility(View.GONE);
		titleWidget.setOnLeftBtnClickListener(new ContributeBackListener(this));
		gridView = (GridView) findViewById(R.id.myGrid);
		showPicks();
		findViewById(R.id.iamge_upload).setOnClickListener(new ChooseImageClickListener(this));
		// 相册选图完成后由 SubmitClickListener 把所选图片发到这里
		UploadAlbumActivity.setCallbackHandler(handler);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		// Only what 0 carries a new list. The received list object itself becomes dataList, so
		// later removals change that same list.
		if (msg.what == 0) {
			dataList = (ArrayList<String>) msg.obj;
			showPicks();
		}
	}

	private void showPicks() {
		AlbumImageAdapter adapter = new AlbumImageAdapter(this, dataList, dataList);
		adapter.setToggleHandler(this);
		gridView.setAdapter(adapter);
	}

	@Override
	public void onImageToggled(ToggleButton button, String imagePath, boolean checked) {
		// The checked value is ignored: any toggle removes the path, and remove does nothing if
		// the path is absent.
		dataList.remove(imagePath);
		showPicks();
	}
}
