/*
 * Click handler that, whatever view was clicked, calls the static HeadActivity.saveSelectedFace
 * with its stored activity.
 */
package com.beldetix.aisoyo.ui;

import android.view.View;

final class HeadClickListener implements View.OnClickListener {
	
	private HeadActivity activity;

	HeadClickListener(HeadActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		HeadActivity.saveSelectedFace(activity);
	}
}
