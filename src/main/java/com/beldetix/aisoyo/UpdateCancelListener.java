/*
 * Handles "否" on the update dialog. A type of "2" ends the process; any other type continues with
 * SplashActivity.autoLogin, and then the dialog is dismissed.
 */
package com.beldetix.aisoyo;

import android.content.DialogInterface;

final class UpdateCancelListener implements DialogInterface.OnClickListener {

	private final String mode;

	private SplashActivity activity;

	UpdateCancelListener(SplashActivity activity, String needMust) {
		super();
		this.activity = activity;
		this.mode = needMust;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (mode.equals("2")) {
			System.exit(0);
		} else {
			activity.autoLogin();
		}
		dialog.dismiss();
	}

}
