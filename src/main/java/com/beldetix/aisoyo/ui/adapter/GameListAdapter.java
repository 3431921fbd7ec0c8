/*
 * Binds a growing list of StatsRecord games to gamelist_item rows. The constructor's list is used
 * directly, so addDatasets and getDatasets act on the caller's own list, and the caller must call
 * notifyDataSetChanged after adding because addDatasets does not. getView reuses convertView and
 * rewrites every field, including each flag icon's visibility, so nothing carries over between
 * recycled rows.
 */
package com.beldetix.aisoyo.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.beldetix.aisoyo.R;
import com.beldetix.aisoyo.framework.ImageLoader;
import com.beldetix.aisoyo.model.StatsRecord;

import java.util.ArrayList;

/**
 * 游戏列表适配器：图标、名称、评分（人数）、类型，支持的平台与有无攻略、评测、视频、图集
 */
public class GameListAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<StatsRecord> datasets;

	public GameListAdapter(Context context, ArrayList<StatsRecord> datasets) {
		this.context = context;
		// Stored without copying; it must not be null, because getCount calls size on it.
		this.datasets = datasets;
	}

	/** 追加下一页的游戏 */
	public void addDatasets(ArrayList<StatsRecord> list) {
		// A null page is ignored, leaving the list unchanged.
		if (list != null) {
			datasets.addAll(list);
		}
	}

	public ArrayList<StatsRecord> getDatasets() {
		return datasets;
	}

	@Override
	public int getCount() {
		return datasets.size();
	}

	@Override
	public Object getItem(int position) {
		return datasets.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so ids shift when items are added or removed ahead of a
		// row.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.gamelist_item, parent, false);
		}
		StatsRecord game = datasets.get(position);
		// The score appears twice, as stars on the RatingBar and as text, and the rating count is
		// wrapped in full-width parentheses, e.g. 120 shows as （120）.
		ImageLoader.displayImage(context, ImageLoader.ImageType.IMAGE_ICON, game.getImgUrl(),
				(ImageView) convertView.findViewById(R.id.gamelist_icon));
		((TextView) convertView.findViewById(R.id.gamelist_name)).setText(game.getName());
		((RatingBar) convertView.findViewById(R.id.gamelist_rating)).setRating(game.getStarRating());
		((TextView) convertView.findViewById(R.id.gamelist_fs)).setText(game.getStarRating() + "");
		((TextView) convertView.findViewById(R.id.gamelist_rk)).setText("（" + game.getScoreCount() + "）");
		((TextView) convertView.findViewById(R.id.gamelist_type)).setText(game.getGameType());
		// Each flag both shows and hides its icon, which matters for recycled rows: a row reused
		// from a game that had a guide must hide that icon again.
		showFlag(convertView, R.id.gamelist_and, game.getAndroidFlag());
		showFlag(convertView, R.id.gamelist_ios, game.getIosFlag());
		showFlag(convertView, R.id.gamelist_gl, game.getGuideFlag());
		showFlag(convertView, R.id.gamelist_cp, game.getEvaluateFlag());
		showFlag(convertView, R.id.gamelist_sp, game.getVideoFlag());
		showFlag(convertView, R.id.gamelist_tj, game.getImagesFlag());
		return convertView;
	}

	/** 标识为 1 时显示对应图标 */
	private static void showFlag(View row, int id, int flag) {
		// Any value other than 1, including 0 or a negative, hides the view with GONE so it takes
		// no space.
		row.findViewById(id).setVisibility(flag == 1 ? View.VISIBLE : View.GONE);
	}
}
