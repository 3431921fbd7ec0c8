/*
 * Attached to a thumbnail of a selected image. A click unchecks that image's grid toggle, then
 * passes the path and the owner's activity to UploadAlbumActivity.removeSelected.
 */
package com.beldetix.aisoyo.ui;

import android.view.View;
import android.widget.ToggleButton;

final class ImageDeselectClickListener implements View.OnClickListener {
    private ImageToggleHandler owner;
    private final ToggleButton button;
    private final String imagePath;

    ImageDeselectClickListener(ImageToggleHandler owner, ToggleButton button, String imagePath) {
        this.owner = owner;
        this.button = button;
        this.imagePath = imagePath;
    }
    @Override
    public void onClick(View v) {
        this.button.setChecked(false);
        UploadAlbumActivity.removeSelected(this.owner.activity, this.imagePath);
    }
}
