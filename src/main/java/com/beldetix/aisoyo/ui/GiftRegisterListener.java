/*
 * Dialog button handler for the gift detail screen that dismisses the dialog and starts
 * RegistrationActivity for a result under request code 2, distinct from login's 1.
 */
package com.beldetix.aisoyo.ui;

import android.content.DialogInterface;
import android.content.Intent;

final class GiftRegisterListener implements DialogInterface.OnClickListener {
	private GiftDetailActivity activity;

	GiftRegisterListener(GiftDetailActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int id) {
		dialog.dismiss();
		activity.startActivityForResult(new Intent(activity, RegistrationActivity.class), 2);
	}
}
