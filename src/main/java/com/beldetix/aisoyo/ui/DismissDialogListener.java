/*
 * Dialog button handler that only dismisses the clicked dialog; the owner passed to its
 * constructor is not kept.
 */
package com.beldetix.aisoyo.ui;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
	DismissDialogListener(DialogOwner owner) {
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
