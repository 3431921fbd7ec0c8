/*
 * Dialog button handler for the gift detail screen that dismisses the dialog and starts
 * LoginActivity for a result under request code 1.
 */
package com.beldetix.aisoyo.ui;

import android.content.DialogInterface;
import android.content.Intent;

final class GiftLoginListener implements DialogInterface.OnClickListener {
	private GiftDetailActivity activity;

	GiftLoginListener(GiftDetailActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int id) {
		dialog.dismiss();
		activity.startActivityForResult(new Intent(activity, LoginActivity.class), 1);
	}
}
