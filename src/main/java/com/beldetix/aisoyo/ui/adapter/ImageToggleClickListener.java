/*
 * Passes a tap on an album toggle to the adapter's toggleHandler, with the image path and the
 * button's checked state. A ToggleButton has already flipped that state before its click listener
 * runs. A handler set after binding still applies, and a null handler ignores the tap.
 */
package com.beldetix.aisoyo.ui.adapter;

import android.view.View;
import android.widget.ToggleButton;

final class ImageToggleClickListener implements View.OnClickListener {

	private AlbumImageAdapter adapter;
	private final ToggleButton button;
	private final String imagePath;

	ImageToggleClickListener(AlbumImageAdapter adapter, ToggleButton button, String imagePath) {
		this.adapter = adapter;
		this.button = button;
		this.imagePath = imagePath;
	}

	@Override
	public void onClick(View v) {
		if (adapter.toggleHandler != null) {
			adapter.toggleHandler.onImageToggled(button, imagePath, button.isChecked());
		}
	}
}
