/*
 * Cancel button of the atlas delete dialog: it only dismisses the dialog and changes nothing.
 */
package com.beldetix.aisoyo.ui;

import android.content.DialogInterface;

final class AtlasDeleteCancelListener implements
		DialogInterface.OnClickListener {

	AtlasDeleteCancelListener(AtlasItemLongClickListener listener) {
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
