/*
 * Confirm button of the clear-cache dialog. It dismisses the dialog and starts ClearCacheTask on a
 * new thread, so deleting files stays off the UI thread.
 */
package com.beldetix.aisoyo.ui;

import android.content.DialogInterface;

final class ClearCacheDialogListener implements DialogInterface.OnClickListener {

    MoreFragment fragment;

    ClearCacheDialogListener(final MoreFragment moreFragment) {
        this.fragment = moreFragment;
    }

    @Override
    public void onClick(final DialogInterface dialog, int which) {
        dialog.dismiss();
        new Thread(new ClearCacheTask(this)).start();
    }

}
