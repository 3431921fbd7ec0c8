/*
 * Runnable started on a background thread by DownloadDialogListener. If NetworkUtil reports a
 * network, it starts an ACTION_VIEW intent for the Uri through the listener's fragment; without
 * one the run ends silently.
 */
package com.beldetix.aisoyo.ui;

import android.content.Intent;
import android.net.Uri;

import com.beldetix.aisoyo.util.NetworkUtil;

final class OpenUriRunnable implements Runnable {
	private final Uri uri;
	private DownloadDialogListener listener;

	OpenUriRunnable(DownloadDialogListener listener, Uri uri) {
		this.listener = listener;
		this.uri = uri;
	}

	@Override
	public final void run() {
		if (NetworkUtil.isNetworkAvailable()) {
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			listener.fragment.startActivity(intent);
		}
	}
}
