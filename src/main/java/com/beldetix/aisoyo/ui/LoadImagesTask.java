/*
 * On a background thread, queries the MediaStore for the file paths of images in the album
 * screen's bucket whose MIME type is image/jpg, image/jpeg or image/png. Back on the UI thread, it
 * replaces the activity's allImages list with the result and refreshes its adapter. The progress
 * bar is shown before the query and hidden when the results arrive.
 */
package com.beldetix.aisoyo.ui;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.view.View;

import java.util.ArrayList;

final class LoadImagesTask extends AsyncTask<Object, Object, Object> {
    private UploadAlbumActivity activity;

    LoadImagesTask(UploadAlbumActivity owner) {
        this.activity = owner;
    }
    @Override
    protected Object doInBackground(Object... params) {
        ArrayList<String> imagePaths = new ArrayList<String>();

        ContentResolver contentResolver = this.activity.context.getContentResolver();
        String columns[] = new String[] { MediaStore.Images.Media.DATA };
        String selections = MediaStore.Images.Media.BUCKET_ID + "= ? ";
        // The argument order matters. The first ? takes bucketId and the three IN placeholders
        // take the MIME types, in the same order the clauses are joined.
        String selectionArgs[] = {
                activity.bucketId, "image/jpg","image/jpeg", "image/png" };
        selections += " AND " + MediaStore.Images.Media.MIME_TYPE + " IN (?,?,?)";
        String sortOrder = null;
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        Cursor cursor = contentResolver.query(uri, columns, selections,
                selectionArgs, sortOrder);

        // A null cursor or a cursor with no rows leaves the list empty, and onPostExecute then
        // still clears the grid.
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    String imagePath = cursor.getString(0);
                    imagePaths.add(imagePath);
                }
            }
            cursor.close();
        }
        return imagePaths;
    }

    @SuppressWarnings("unchecked")
	@Override
    protected void onPostExecute(Object result) {
        ArrayList<String> tempData = (ArrayList<String>) result;
        // UI updates are skipped once the activity is finishing.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        this.activity.progressBar.setVisibility(View.GONE);
        this.activity.allImages.clear();
        this.activity.allImages.addAll(tempData);
        this.activity.imageAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onPreExecute() {
    	this.activity.progressBar.setVisibility(View.VISIBLE);
        super.onPreExecute();
    }
}
