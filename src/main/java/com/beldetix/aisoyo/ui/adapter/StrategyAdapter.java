/*
 * Renders an article list where each row shows the article's type as a bracketed label and its
 * title beneath. The list passed in is kept by reference, so its owner can change it and call
 * notifyDataSetChanged to refresh the rows.
 */
package com.beldetix.aisoyo.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.beldetix.aisoyo.R;
import com.beldetix.aisoyo.model.TaggedRecord;

import java.util.ArrayList;

/**
 * 文章列表（评测、新闻、攻略）：每行显示文章类型与标题
 */
public class StrategyAdapter extends BaseAdapter {
	//文章类型：0 评测，1 新闻，2 攻略
	private static final String[] TYPES = { "评测", "新闻", "攻略" };
	private final LayoutInflater inflater;
	private final ArrayList<TaggedRecord> strategies;

	public StrategyAdapter(Context context, ArrayList<TaggedRecord> strategies) {
		this.inflater = LayoutInflater.from(context);
		this.strategies = strategies;
	}

	@Override
	public int getCount() {
		return strategies.size();
	}

	@Override
	public Object getItem(int position) {
		return strategies.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.new_strategy_item, parent, false);
		}
		// getType() indexes TYPES directly, so it must be 0, 1 or 2: type 2 shows as "[攻略]", and
		// any other value throws ArrayIndexOutOfBoundsException.
		TaggedRecord strategy = strategies.get(position);
		((TextView) convertView.findViewById(R.id.news_type)).setText("[" + TYPES[strategy.getType()] + "]");
		((TextView) convertView.findViewById(R.id.news_name)).setText(strategy.getTitle());
		return convertView;
	}
}
