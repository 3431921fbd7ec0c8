package com.beldetix.aisoyo.ui;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnClickListener {
	
	DialogCancelListener(MoreFragment activity) {
	}

	public final void onClick(DialogInterface dialog, int id) {
		dialog.dismiss();
	}
}
