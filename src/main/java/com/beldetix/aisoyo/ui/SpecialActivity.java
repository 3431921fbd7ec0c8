/*
 * Detail screen for one special topic. onCreate reads the topic id from the intent, wires the
 * title bar's back and share buttons, and asks SpecialDetailProvider to load the detail with this
 * activity as listener. On success onActionSuccess hides the progress view, fills icon, name, time
 * and description, and lists the topic's games. On error it hides the progress view and toasts the
 * message. Tapping a game opens GameDetailActivity with that game's id and record.
 */
package com.beldetix.aisoyo.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.beldetix.aisoyo.R;
import com.beldetix.aisoyo.components.TitleWidget;
import com.beldetix.aisoyo.framework.ImageLoader;
import com.beldetix.aisoyo.framework.log.Logger;
import com.beldetix.aisoyo.framework.app.ActionHandlerListener;
import com.beldetix.aisoyo.model.ListRecord;
import com.beldetix.aisoyo.model.StatsRecord;
import com.beldetix.aisoyo.provider.SpecialDetailProvider;
import com.beldetix.aisoyo.ui.adapter.SpecialGameAdapter;
import com.beldetix.aisoyo.util.TimeFormatter;

import java.util.ArrayList;

public class SpecialActivity extends Activity implements AdapterView.OnItemClickListener,
		ActionHandlerListener {
	private TitleWidget titleWidget;
	private View progressView;
	private ImageView iconView;
	private TextView nameView, timeView, descView;
	private Context context;
	private ListView gameListView;
	private String specialId = "";
	private SpecialGameAdapter gameAdapter;
	/**
	 * Package-private and null until the detail has loaded.
	 */
	ListRecord specialModel;
	private ArrayList<StatsRecord> gameList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.special_layout);
		specialId = getIntent().getStringExtra("id");
		context = SpecialActivity.this;
		Logger.debug("SpecialActivity", "mId===>" + specialId);
		progressView = findViewById(R.id.gameinfo_progress);
		titleWidget = (TitleWidget) findViewById(R.id.titleView);
		iconView = (ImageView) findViewById(R.id.special_icon);
		nameView = (TextView) findViewById(R.id.special_name);
		timeView = (TextView) findViewById(R.id.special_time);
		descView = (TextView) findViewById(R.id.special_desc);
		gameListView = (ListView) findViewById(R.id.game_listview);
		gameListView.setOnItemClickListener(this);
		titleWidget.setTitleText("精选专题");
		titleWidget.setRightButtonImage(R.drawable.fenxiang);
		titleWidget.setOnLeftBtnClickListener(new SpecialBackListener(this));
		titleWidget.setOnRightBtnClickListener(new SpecialShareListener(this));
		SpecialDetailProvider.getInstance().loadDetail(specialId, this);
	}

	@Override
	public final void onActionSuccess(int type, Object data) {
		switch (type) {
		// Only this result code is handled; any other success type is ignored.
		case 1912602647:
			progressView.setVisibility(View.GONE);
			specialModel = (ListRecord) data;
			ListRecord model = specialModel;
			ImageLoader.displayImage(ImageLoader.ImageType.IMAGE_SPECIAL, model.getIcon(), iconView);
			// Height is a third of the measured width, e.g. 900 px wide gives 300 px. The width is
			// read without a new layout pass, so it is the last measured value, 0 if the view was
			// never measured.
			int width = iconView.getMeasuredWidth();
			iconView.setLayoutParams(new LinearLayout.LayoutParams(width, width / 3));
			nameView.setText(model.getName());
			// The time field holds seconds as a string; ×1000 turns it into milliseconds, e.g.
			// "1400000000" becomes 1400000000000. Non-numeric text throws NumberFormatException.
			timeView.setText(TimeFormatter.formatTime(Long.parseLong(model
					.getTime()) * 1000L));
			descView.setText(model.getDetail());
			gameList = model.getGames();
			gameAdapter = new SpecialGameAdapter(context, gameList);
			gameListView.setAdapter(gameAdapter);
			break;

		default:
			break;
		}
	}

	@Override
	public final void onActionError(int type, ErrorTypes errorType,
			String errorMsg) {
		progressView.setVisibility(View.GONE);
		Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view,
			int position, long id) {
		Intent intent = new Intent();
		intent.setClass(context, GameDetailActivity.class);
		// gameList is only set in onActionSuccess, so these taps work once the detail has loaded.
		intent.putExtra("gameId", gameList
				.get(position).getGameId());
		intent.putExtra("gameModel", gameList
				.get(position));
		startActivity(intent);
	}
	@Override
	public void onResume() {
		super.onResume();
		// Page timing starts here and ends in onPause.
		MobclickAgent.onPageStart("SpecialActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();        
		MobclickAgent.onPageEnd("SpecialActivity");
		MobclickAgent.onPause(this);
	}

}
