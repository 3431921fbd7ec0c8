/*
 * Reacts to grid toggles on the album screen and caps the selection at 15 images. A check adds a
 * thumbnail to the activity's selected strip and records it in selectedViews and selectedList. It
 * also loads the image, schedules a scroll and updates the done button's count. An uncheck goes to
 * removeSelected.
 */
package com.beldetix.aisoyo.ui;

import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.beldetix.aisoyo.R;
import com.beldetix.aisoyo.ui.adapter.AlbumImageAdapter;
import com.beldetix.aisoyo.util.ImageLoader;

final class ImageToggleHandler implements AlbumImageAdapter.ImageToggleListener {
	final UploadAlbumActivity activity;

	ImageToggleHandler(UploadAlbumActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onImageToggled(ToggleButton button, String imagePath,
			boolean checked) {
		// At 15 selections every toggle comes here: the button is forced unchecked and the path
		// goes to removeSelected, so an uncheck still reaches it. The toast shows only when
		// removeSelected returns false.
		if (this.activity.selectedList.size() >= 15) {
			button.setChecked(false);
			if (!UploadAlbumActivity.removeSelected(this.activity, imagePath)) {
				Toast.makeText(this.activity, "只能选择15张图片",
						200).show();
			}
			return;
		}

		if (checked) {
			// selectedViews keeps a second thumbnail from being added for a path already shown.
			if (!this.activity.selectedViews.containsKey(imagePath)) {
				ImageView imageView = (ImageView) LayoutInflater.from(
						this.activity).inflate(
						R.layout.upload_choose_imageview,
						this.activity.selectedLayout, false);
				this.activity.selectedLayout.addView(imageView);
				// The 100 ms delay gives the strip time to lay out the new view before
				// PreviewScrollTask measures its width.
				imageView.postDelayed(new PreviewScrollTask(this), 100L);

				this.activity.selectedViews.put(imagePath, imageView);
				this.activity.selectedList.add(imagePath);

				ImageLoader.getInstance().displayImage(imageView, imagePath,
						R.drawable.camera_default, 100, 100);
				imageView
						.setOnClickListener(new ImageDeselectClickListener(
								this, button, imagePath));
				// After the third selection the label reads 完成(3/15).
				this.activity.okButton.setText("完成"
						+ "("
						+ this.activity.selectedList.size()
						+ "/" + 15 + ")");
			}
		} else {
			UploadAlbumActivity.removeSelected(this.activity, imagePath);
		}
	}
}
