/*
 * Cancel button of the game delete dialog: it only dismisses the dialog and changes nothing.
 */
package com.beldetix.aisoyo.ui;

import android.content.DialogInterface;

final class GameDeleteCancelListener implements DialogInterface.OnClickListener {

	GameDeleteCancelListener(GameItemLongClickListener owner) {
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
