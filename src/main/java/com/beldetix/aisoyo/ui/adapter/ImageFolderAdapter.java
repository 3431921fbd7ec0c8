/*
 * Lists image folders, with each row showing the folder's first-image thumbnail and a label of its
 * name and image count. A null folder list counts as zero rows, so no row is ever bound for it.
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
import com.beldetix.aisoyo.util.ImageFolder;
import com.beldetix.aisoyo.util.ImageLoader;

import java.util.ArrayList;

/**
 * 手机相册列表：每行一个图片目录的首张图片、名称和图片数（没有相册时列表为空）
 */
public class ImageFolderAdapter extends BaseAdapter {

	private Context context;

	private ArrayList<ImageFolder> folders;

	public ImageFolderAdapter(Context context, ArrayList<ImageFolder> folders) {
		this.context = context;
		this.folders = folders;
	}

	@Override
	public int getCount() {
		return folders == null ? 0 : folders.size();
	}

	@Override
	public Object getItem(int position) {
		return folders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.upload_imagelist_item, parent, false);
		}
		ImageFolder folder = folders.get(position);
		ImageView iconView = (ImageView) convertView.findViewById(R.id.iamge_icon);
		TextView nameView = (TextView) convertView.findViewById(R.id.iamge_name);
		// For a folder named Camera holding 12 images, the label reads "Camera(12)".
		nameView.setText(folder.getDisplayName() + "(" + folder.getCount() + ")");
		// The thumbnail is decoded at 100 by 100, with camera_default shown while loading or on
		// failure.
		ImageLoader.getInstance().displayImage(iconView, folder.getPath(), R.drawable.camera_default, 100, 100);
		return convertView;
	}
}
