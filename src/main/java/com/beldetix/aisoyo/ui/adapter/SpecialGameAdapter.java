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
 * 专题中的游戏行：图标、名称、类型、评分，平台与内容标记
 */
public final class SpecialGameAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<StatsRecord> games;

	public SpecialGameAdapter(Context context, ArrayList<StatsRecord> games) {
		this.context = context;
		this.games = games;
	}

	@Override
	public int getCount() {
		return games.size();
	}

	@Override
	public Object getItem(int position) {
		return games.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.gamelist_item, parent, false);
		}
		StatsRecord game = games.get(position);
		((TextView) convertView.findViewById(R.id.gamelist_name)).setText(game.getKey());
		((TextView) convertView.findViewById(R.id.gamelist_type)).setText(game.getGroup());
		((RatingBar) convertView.findViewById(R.id.gamelist_rating)).setRating(game.getScore());
		((TextView) convertView.findViewById(R.id.gamelist_fs)).setText(String.valueOf(game.getScore()));
		showFlag(convertView, R.id.gamelist_and, game.getRounds());
		showFlag(convertView, R.id.gamelist_ios, game.getBonus());
		showFlag(convertView, R.id.gamelist_gl, game.getStreak());
		showFlag(convertView, R.id.gamelist_cp, game.getPeak());
		showFlag(convertView, R.id.gamelist_sp, game.getAverage());
		showFlag(convertView, R.id.gamelist_tj, game.getTotal());
		ImageLoader.displayImage(context, ImageLoader.ImageType.IMAGE_ICON, game.getSummary(),
				(ImageView) convertView.findViewById(R.id.gamelist_icon));
		return convertView;
	}

	/** 标记为 1 时显示对应图标 */
	private static void showFlag(View row, int id, int flag) {
		row.findViewById(id).setVisibility(flag == 1 ? View.VISIBLE : View.GONE);
	}
}
