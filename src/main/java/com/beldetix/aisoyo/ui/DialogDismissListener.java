/*
 * Dialog button handler whose only action is dismissing the dialog that was clicked.
 */
package com.beldetix.aisoyo.ui;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener {
	
	DialogDismissListener(MoreFragment moreFragment) {
	}

	public final void onClick(DialogInterface dialog, int id) {
		dialog.dismiss();
	}
}
