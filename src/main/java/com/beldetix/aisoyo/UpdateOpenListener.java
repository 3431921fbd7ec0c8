/*
 * Handles "是" on the update dialog. A non-empty url is opened with an ACTION_VIEW intent, and the
 * process exits right after, leaving the url to the app that handles it. An empty url does nothing
 * here.
 */
package com.beldetix.aisoyo;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.base.common.util.DensityUtil;

final class UpdateOpenListener implements DialogInterface.OnClickListener {

	private final String url;

	private SplashActivity activity;

	UpdateOpenListener(SplashActivity activity, String newUrl) {
		super();
		this.activity = activity;
		this.url = newUrl;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (!DensityUtil.isEmpty(url)) {
			Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri
					.parse(url));
			activity.startActivity(intent);
			System.exit(0);
		}

	}

}
