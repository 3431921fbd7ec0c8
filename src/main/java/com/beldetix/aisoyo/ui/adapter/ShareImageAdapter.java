/*
 * Shows image URLs in a grid and marks a cell as selected only while selection is enabled and its
 * URL is in selectedList.
 */
package com.beldetix.aisoyo.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.beldetix.aisoyo.R;
import com.beldetix.aisoyo.framework.ImageLoader;

import java.util.ArrayList;

/**
 * 分享时可附带的图片（网址）：可选择时，选中的图片显示选中标记
 */
public class ShareImageAdapter extends BaseAdapter {
	private final Context context;
	private final String[] imageUrls;
	/**
	 * False by default, which hides every marker, even for URLs in selectedList.
	 */
	private boolean selectable;
	private ArrayList<String> selectedList = new ArrayList<String>();

	public ShareImageAdapter(Context context, String[] imageUrls) {
		this.context = context;
		this.imageUrls = imageUrls;
	}

	public void setSelectable(boolean selectable) {
		this.selectable = selectable;
	}

	/**
	 * Returns the live list, so callers can add or remove URLs and then refresh the adapter to
	 * update the markers.
	 */
	public ArrayList<String> getSelectedList() {
		return selectedList;
	}

	/**
	 * Replaces the list by reference; later getView calls read the new one.
	 */
	public void setSelectedList(ArrayList<String> selectedList) {
		this.selectedList = selectedList;
	}

	@Override
	public int getCount() {
		return imageUrls.length;
	}

	@Override
	public Object getItem(int position) {
		return imageUrls[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.photos_gv_item, parent, false);
		}
		ImageView imageView = (ImageView) convertView.findViewById(R.id.photos_item_img);
		ImageLoader.displayImage(context, ImageLoader.ImageType.IMAGE_ATLAS, imageUrls[position], imageView);
		// Recomputed on every bind because a recycled cell may still show the previous marker;
		// GONE also frees the marker's space.
		boolean selected = selectable && selectedList.contains(imageUrls[position]);
		convertView.findViewById(R.id.select_img).setVisibility(selected ? View.VISIBLE : View.GONE);
		return convertView;
	}
}
