/*
 * Click handler for a selected image. It passes the path to UploadAlbumActivity.removeSelected,
 * then notifies the grid adapter so the grid redraws.
 */
package com.beldetix.aisoyo.ui;

import android.view.View;

final class SelectedImageClickListener implements View.OnClickListener {
    private UploadAlbumActivity activity;
    private final String imagePath;

    SelectedImageClickListener(UploadAlbumActivity owner, String imagePath) {
        this.activity = owner;
        this.imagePath = imagePath;
    }

    @Override
    public void onClick(View v) {
        UploadAlbumActivity.removeSelected(this.activity, this.imagePath);
        this.activity.imageAdapter.notifyDataSetChanged();
    }
}
