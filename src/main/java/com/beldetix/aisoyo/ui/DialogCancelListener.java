/*
 * Dialog button handler that just dismisses the dialog it was clicked in.
 */
package com.beldetix.aisoyo.ui;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnClickListener {
	
	DialogCancelListener(MoreFragment moreFragment) {
	}

	public final void onClick(DialogInterface dialog, int id) {
		dialog.dismiss();
	}
}
