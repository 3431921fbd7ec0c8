/*
 * Cancel button of the video delete dialog; it only dismisses the dialog and ignores the listener
 * it is given.
 */
package com.beldetix.aisoyo.ui;

import android.content.DialogInterface;

final class VideoDeleteCancelListener implements
		android.content.DialogInterface.OnClickListener {
	VideoDeleteCancelListener(VideoItemLongClickListener videoItemLongClickListener) {
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
