/*
 * Binds SpecRecord gifts to giftlist_item rows. The remaining count is total codes minus used
 * codes, shown both as a progress bar scaled to the total and as text. A null list is treated as
 * empty.
 */
package com.beldetix.aisoyo.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.beldetix.aisoyo.R;
import com.beldetix.aisoyo.framework.ImageLoader;
import com.beldetix.aisoyo.model.SpecRecord;
import com.beldetix.aisoyo.util.TimeFormatter;

import java.util.ArrayList;

/**
 * 礼包列表的行：图标、名称、类型、状态、有效期、剩余数量
 */
public final class GiftsAdapter extends BaseAdapter {
	private ArrayList<SpecRecord> gifts;
	private Context context;

	public GiftsAdapter(ArrayList<SpecRecord> gifts, Context context) {
		this.gifts = gifts;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so the list never asks getView or getItem for a row.
		return gifts == null ? 0 : gifts.size();
	}

	@Override
	public Object getItem(int position) {
		return gifts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.giftlist_item, parent, false);
		}
		// endTime is parsed with Long.valueOf as seconds and scaled to milliseconds; a non-numeric
		// value throws.
		SpecRecord gift = gifts.get(position);
		// Example: 100 codes with 30 used gives left 70, so the bar is 70 of 100 full and the text
		// reads 剩余：70/100.
		int left = gift.getCodeAll() - gift.getCodeUsed();
		((TextView) convertView.findViewById(R.id.giftlist_item_name)).setText(gift.getName());
		((TextView) convertView.findViewById(R.id.giftlist_item_typeofcard)).setText(gift.getTypeName());
		((TextView) convertView.findViewById(R.id.giftlist_item_state)).setText(gift.getState());
		((TextView) convertView.findViewById(R.id.giftlist_item_endtime)).setText(
				"有效期：" + TimeFormatter.formatTime(Long.valueOf(gift.getEndTime()) * 1000));
		ProgressBar progressBar = (ProgressBar) convertView.findViewById(R.id.giftlist_item_progress);
		// Max is set before progress, so the progress value is clamped against this gift's total
		// rather than the recycled row's old one.
		progressBar.setMax(gift.getCodeAll());
		progressBar.setProgress(left);
		((TextView) convertView.findViewById(R.id.giftlist_item_progress_tv)).setText("剩余：" + left + "/" + gift.getCodeAll());
		((TextView) convertView.findViewById(R.id.giftlist_item_cardtypename)).setText(gift.getCardTypeName());
		ImageLoader.displayImage(context, ImageLoader.ImageType.IMAGE_ICON, gift.getImgUrl(),
				(ImageView) convertView.findViewById(R.id.giftlist_item_icon));
		return convertView;
	}
}
