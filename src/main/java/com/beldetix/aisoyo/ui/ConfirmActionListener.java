/*
 * Dialog click handler that closes the dialog, then asks the owning GameDetailActivity to start
 * the download service for the stored url and name.
 */
package com.beldetix.aisoyo.ui;

import android.content.DialogInterface;

final class ConfirmActionListener implements DialogInterface.OnClickListener {
	
	private final String mUrl;
	private final String mName;
	
	private GameDetailActivity activity;
	
	ConfirmActionListener (GameDetailActivity gameDetailActivity,final String url,
			final String name) {
		activity = gameDetailActivity;
		mUrl = url;
		mName = name;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
		activity.startDownloadService(mUrl, mName);
	}
	
}
