/*
 * Dialog button handler that closes the dialog, then starts a new thread running OpenUriRunnable,
 * which may open the stored Uri through this listener's fragment.
 */
package com.beldetix.aisoyo.ui;

import android.content.DialogInterface;
import android.net.Uri;

final class DownloadDialogListener implements DialogInterface.OnClickListener {
	private final Uri uri;
	MoreFragment fragment;

	DownloadDialogListener(MoreFragment fragment, Uri uri) {
		this.fragment = fragment;
		this.uri = uri;
	}

	public final void onClick(DialogInterface dialog, int id) {
		dialog.dismiss();
		Thread thread = new Thread(new OpenUriRunnable(this, uri));
		thread.start();
	}
}
