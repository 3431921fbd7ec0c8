/*
 * Dialog click handler that only dismisses the dialog; the activity passed to its constructor is
 * not kept.
 */
package com.beldetix.aisoyo.ui;

import android.content.DialogInterface;

final class DismissDialogListener2 implements DialogInterface.OnClickListener{

	DismissDialogListener2(final GameDetailActivity gameDetailActivity) {

	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
	}
	
}
