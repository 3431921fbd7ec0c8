/*
 * Handles a tap on an album row in the upload image list. It looks up the tapped folder, puts the
 * already selected image paths and the folder's bucket id and display name into a bundle, and
 * opens UploadAlbumActivity for a result with request code 0.
 */
package com.beldetix.aisoyo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.beldetix.aisoyo.util.ImageFolder;

final class AlbumItemClickListener implements AdapterView.OnItemClickListener {
    private UploadImageListActivity activity;

    AlbumItemClickListener(UploadImageListActivity owner) {
        this.activity = owner;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is used directly as an index into imageFolders, so the list rows must
        // follow that collection's order.
        ImageFolder imageFolder = this.activity.imageFolders.get(position);
        Intent intent = new Intent(this.activity.context, UploadAlbumActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("dataList", this.activity.selectedImages);
        bundle.putString("bucketId", imageFolder.getBucketId());
        bundle.putString("dirName", imageFolder.getDisplayName());

        Log.e("bucketId",imageFolder.getBucketId()+"");

        intent.putExtras(bundle);
        this.activity.startActivityForResult(intent, 0);
    }
}
