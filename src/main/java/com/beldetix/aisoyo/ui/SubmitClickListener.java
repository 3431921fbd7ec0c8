/*
 * Hands the chosen image paths to the static callbackHandler as a message with what 0 and the
 * activity's selectedList as obj. It then returns to ContributeActivity, clearing the screens
 * above it, and finishes. Nothing happens while callbackHandler is null.
 */
package com.beldetix.aisoyo.ui;

import android.content.Intent;
import android.os.Message;
import android.view.View;

final class SubmitClickListener implements View.OnClickListener {
    private UploadAlbumActivity activity;

    SubmitClickListener(UploadAlbumActivity owner) {
        this.activity = owner;
    }
    @Override
    public void onClick(View v) {

        if (UploadAlbumActivity.callbackHandler != null) {
            Message msg = Message.obtain();
            msg.what = 0x00000000;
            msg.obj = activity.selectedList;
            UploadAlbumActivity.callbackHandler.sendMessage(msg);

            Intent intent = new Intent(activity.context, ContributeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
            activity.finish();
        }
    }
}
