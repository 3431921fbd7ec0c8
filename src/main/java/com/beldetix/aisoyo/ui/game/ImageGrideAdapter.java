/*
 * Shows a grid of image URLs, one per cell, loaded through the framework ImageLoader with the
 * atlas image type.
 */
package com.beldetix.aisoyo.ui.game;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.beldetix.aisoyo.R;
import com.beldetix.aisoyo.framework.ImageLoader;

final class ImageGrideAdapter extends BaseAdapter {
	/**
	 * Created once from the context and reused for every cell that is inflated.
	 */
	private final LayoutInflater inflater;
	private final String[] imageUrls;

	ImageGrideAdapter(Context context, String[] imageUrls) {
		this.inflater = LayoutInflater.from(context);
		this.imageUrls = imageUrls;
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
			// Inflates only when no recycled view is given; the image is loaded on every bind so a
			// reused cell shows this position's URL.
			convertView = inflater.inflate(R.layout.image_gride_item, parent, false);
		}
		ImageView image = (ImageView) convertView.findViewById(R.id.image);
		ImageLoader.displayImage(ImageLoader.ImageType.IMAGE_ATLAS, imageUrls[position], image);
		return convertView;
	}
}
