/*
 * Binds local image paths to grid cells, each with a thumbnail and a toggle that is checked when
 * its path is in selectedImages. Both lists are kept by reference, so edits made by the owner
 * appear on the next getView. A tap goes through ImageToggleClickListener to toggleHandler, which
 * decides how the selection changes.
 */
package com.beldetix.aisoyo.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.beldetix.aisoyo.R;
import com.beldetix.aisoyo.util.ImageLoader;

import java.util.ArrayList;

/**
 * 相册图片网格：每格一张图片和选择开关，已选的图片开关为选中；点开关时通知 ImageToggleListener
 */
public class AlbumImageAdapter extends BaseAdapter {

	/** 图片选择开关被点击 */
	public interface ImageToggleListener {
		void onImageToggled(ToggleButton button, String imagePath, boolean checked);
	}

	private Context context;

	/** 全部图片路径 */
	private ArrayList<String> images;

	/** 已选图片路径 */
	private ArrayList<String> selectedImages;

	/**
	 * Package-private so ImageToggleClickListener can read it at click time; may be null.
	 */
	ImageToggleListener toggleHandler;

	public AlbumImageAdapter(Context context, ArrayList<String> images, ArrayList<String> selectedImages) {
		this.context = context;
		this.images = images;
		this.selectedImages = selectedImages;
	}

	public void setToggleHandler(ImageToggleListener toggleHandler) {
		this.toggleHandler = toggleHandler;
	}

	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public Object getItem(int position) {
		return images.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.upload_select_imageview, parent, false);
		}
		String path = images.get(position);
		ImageView imageView = (ImageView) convertView.findViewById(R.id.image_view);
		ToggleButton toggleButton = (ToggleButton) convertView.findViewById(R.id.toggle_button);
		// Set on every bind because a recycled cell keeps the checked state of its previous
		// position.
		toggleButton.setChecked(selectedImages.contains(path));
		// A new listener per bind ties the click to this position's path, not to the one the
		// recycled view had.
		toggleButton.setOnClickListener(new ImageToggleClickListener(this, toggleButton, path));
		ImageLoader.getInstance().displayImage(imageView, path, R.drawable.camera_default, 100, 100);
		return convertView;
	}
}
