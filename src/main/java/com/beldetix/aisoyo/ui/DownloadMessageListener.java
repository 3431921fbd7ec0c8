package com.beldetix.aisoyo.ui;

import android.content.DialogInterface;
import android.os.Message;

import com.beldetix.aisoyo.download.DownloadRegistry;

final class DownloadMessageListener implements DialogInterface.OnClickListener{
	private final String mLaunchFailText;
	private final String mTitle;

	DownloadMessageListener(final GameDetailActivity gameDetailActivity,
			final String launchFailText, final String title) {
		mLaunchFailText = launchFailText;
		mTitle = title;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
		Message message;
		GameDetailActivity.DownloadHandler downloadHandler = DownloadRegistry.tasks.get(mLaunchFailText + mTitle);
		
		if (downloadHandler != null) {
			message = downloadHandler.obtainMessage();
			message.what = 3;
			downloadHandler.sendMessage(message);
		}
	}

}
