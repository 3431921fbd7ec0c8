package com.beldetix.aisoyo.ui;

import android.content.DialogInterface;

final class ConfirmActionListener implements DialogInterface.OnClickListener {
	
	private final String mTitle;
	private final String mType;
	
	private GameDetailActivity activity;
	
	ConfirmActionListener (GameDetailActivity gameDetailActivity,final String title,
			final String type) {
		activity = gameDetailActivity;
		mTitle = title;
		mType = type;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
		activity.startDownloadService(mTitle, mType);
	}
	
}
