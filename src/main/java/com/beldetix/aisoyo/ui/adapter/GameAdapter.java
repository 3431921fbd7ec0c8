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
 * 收藏的游戏列表：图标、名称、评分和类型
 */
public class GameAdapter extends BaseAdapter {

	private ArrayList<StatsRecord> games;

	private Context context;

	public GameAdapter(ArrayList<StatsRecord> games, Context context) {
		this.games = games;
		this.context = context;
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
		ImageView iconView = (ImageView) convertView.findViewById(R.id.gamelist_icon);
		ImageLoader.displayImage(context, ImageLoader.ImageType.IMAGE_ICON, game.getSummary(), iconView);
		((TextView) convertView.findViewById(R.id.gamelist_name)).setText(game.getKey());
		((RatingBar) convertView.findViewById(R.id.gamelist_rating)).setRating(game.getScore());
		((TextView) convertView.findViewById(R.id.gamelist_type)).setText(game.getGroup());
		return convertView;
	}
}
