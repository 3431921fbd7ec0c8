/*
 * Binds TextRecord items to special_list_item rows. The backing list is the caller's own and
 * addItems appends to it without notifying, so the caller must refresh the view afterwards.
 */
package com.beldetix.aisoyo.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldetix.aisoyo.R;
import com.beldetix.aisoyo.framework.ImageLoader;
import com.beldetix.aisoyo.model.TextRecord;
import com.beldetix.aisoyo.util.TimeFormatter;

import java.util.ArrayList;

/**
 * 专题列表的行：图标、名称、时间、简介
 */
public final class ItemListAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<TextRecord> items;

	public ItemListAdapter(Context context, ArrayList<TextRecord> items) {
		this.context = context;
		// Must not be null: getCount and addItems use it directly.
		this.items = items;
	}

	/** 追加下一页；null 时不变 */
	public void addItems(ArrayList<TextRecord> more) {
		if (more != null) {
			items.addAll(more);
		}
	}

	public ArrayList<TextRecord> getItems() {
		return items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is only the position, so it is not tied to any item.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.special_list_item, parent, false);
		}
		// time must be whole seconds as digits; multiplying by 1000L keeps the arithmetic in long,
		// e.g. "90" becomes 90000 ms.
		TextRecord item = items.get(position);
		((TextView) convertView.findViewById(R.id.special_name)).setText(item.getName());
		((TextView) convertView.findViewById(R.id.special_time)).setText(
				TimeFormatter.formatTime(Long.parseLong(item.getTime()) * 1000L));
		((TextView) convertView.findViewById(R.id.special_desc)).setText(item.getDetail());
		// Loaded with the special image type rather than the icon type the game adapters use.
		ImageLoader.displayImage(context, ImageLoader.ImageType.IMAGE_SPECIAL, item.getIcon(),
				(ImageView) convertView.findViewById(R.id.special_icon));
		return convertView;
	}
}
