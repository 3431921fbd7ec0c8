/*
 * Face-picker item click handler for HeadActivity.
 */
package com.beldetix.aisoyo.ui;

import android.view.View;
import android.widget.AdapterView;

final class HeadItemClickListener implements AdapterView.OnItemClickListener {
	
	private HeadActivity activity;

	HeadItemClickListener(HeadActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes faceIds directly, so adapter order must match that array; selectedFace
		// stores the same index.
		activity.avatarView.setImageResource(activity.faceIds[position]);
		activity.selectedFace = position;
	}
}
