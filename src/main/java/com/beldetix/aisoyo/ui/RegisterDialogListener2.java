/*
 * Dialog button handler on the web view screen: it dismisses the dialog, then starts
 * RegistrationActivity for a result under request code 2, kept apart from login's code 1.
 */
package com.beldetix.aisoyo.ui;

import android.content.DialogInterface;
import android.content.Intent;

final class RegisterDialogListener2 implements DialogInterface.OnClickListener {
	private WebViewActivity activity;

	RegisterDialogListener2(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();

		Intent intent = new Intent(this.activity, RegistrationActivity.class);
		this.activity.startActivityForResult(intent, 2);
	}
}
