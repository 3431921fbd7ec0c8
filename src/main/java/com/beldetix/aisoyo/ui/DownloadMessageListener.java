/*
 * Dialog click handler that dismisses the dialog and, when DownloadRegistry holds a handler for
 * this download, sends that handler a message with what set to 3.
 */
package com.beldetix.aisoyo.ui;

import android.content.DialogInterface;
import android.os.Message;

import com.beldetix.aisoyo.download.DownloadRegistry;

final class DownloadMessageListener implements DialogInterface.OnClickListener{
	private final String mUrl;
	private final String mName;

	DownloadMessageListener(final GameDetailActivity gameDetailActivity,
			final String url, final String name) {
		mUrl = url;
		mName = name;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
		Message message;
		// The lookup key is url and name joined with no separator, so url "a/b" with name "c"
		// gives "a/bc".
		GameDetailActivity.DownloadHandler downloadHandler = DownloadRegistry.tasks.get(mUrl + mName);
		
		if (downloadHandler != null) {
			message = downloadHandler.obtainMessage();
			message.what = 3;
			downloadHandler.sendMessage(message);
		}
	}

}
