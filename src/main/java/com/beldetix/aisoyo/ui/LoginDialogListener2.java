/*
 * Dialog button handler on the web view screen: it dismisses the dialog, then starts LoginActivity
 * for a result under request code 1.
 */
package com.beldetix.aisoyo.ui;

import android.content.DialogInterface;
import android.content.Intent;

final class LoginDialogListener2 implements DialogInterface.OnClickListener {
    private WebViewActivity activity;

    LoginDialogListener2(WebViewActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        Intent intent = new Intent(this.activity, LoginActivity.class);
        this.activity.startActivityForResult(intent, 1);
    }
}
