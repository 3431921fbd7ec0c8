/*
 * Video detail screen: the cover comes straight from the serialized record in the "atlasmodel"
 * extra and the title from "name". A detail request by "id" then fills in the description and the
 * playback link. videoUrl stays empty until that request succeeds, and VideoPlayClickListener
 * reads it when the cover is tapped.
 */
package com.beldetix.aisoyo.ui.game;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.beldetix.aisoyo.R;
import com.beldetix.aisoyo.components.TitleWidget;
import com.beldetix.aisoyo.framework.ImageLoader;
import com.beldetix.aisoyo.framework.app.ActionHandlerListener;
import com.beldetix.aisoyo.model.DetailRecord;
import com.beldetix.aisoyo.model.ExtendedRecord;
import com.beldetix.aisoyo.provider.AtlasDetailProvider;

/**
 * 视频详情：封面、标题与介绍，点封面打开视频地址播放
 */
public class VedioDetailActivity extends Activity implements ActionHandlerListener {
	private View progressView;
	private TextView videoDesc;
	//视频地址
	String videoUrl = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vediodetail_layout);
		// Must be present, because its image URL is read right away, before any detail arrives.
		ExtendedRecord video = (ExtendedRecord) getIntent().getSerializableExtra("atlasmodel");

		TitleWidget titleWidget = (TitleWidget) findViewById(R.id.titleView);
		titleWidget.setTitleText(getIntent().getStringExtra("name"));
		titleWidget.setOnLeftBtnClickListener(new VedioDetailBackListener(this));
		titleWidget.setRightButtonVisibility(View.GONE);

		ImageView videoImage = (ImageView) findViewById(R.id.video_img);
		((TextView) findViewById(R.id.video_name)).setText(getIntent().getStringExtra("name"));
		videoDesc = (TextView) findViewById(R.id.video_desc);
		progressView = findViewById(R.id.progress);
		ImageLoader.displayImage(ImageLoader.ImageType.IMAGE_PAGE, video.getImgUrl(), videoImage);
		videoImage.setOnClickListener(new VideoPlayClickListener(this));

		// The detail is keyed by the "id" extra, which VideoItemClickListener fills from the same
		// record.
		AtlasDetailProvider.getInstance().fetchDetail(getIntent().getStringExtra("id"), this);
	}

	@Override
	public void onActionSuccess(int id, Object data) {
		progressView.setVisibility(View.GONE);
		DetailRecord detail = (DetailRecord) data;
		videoDesc.setText(detail.getContent());
		// Only here does videoUrl get set; before this, or after an error, tapping the cover does
		// nothing.
		videoUrl = detail.getLink();
	}

	@Override
	public void onActionError(int id, ErrorTypes type, String msg) {
		// The error leaves videoUrl empty, so the cover stays inert.
		progressView.setVisibility(View.GONE);
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("VedioDetailActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("VedioDetailActivity");
		MobclickAgent.onPause(this);
	}
}
