/*
 * Opens UploadImageListActivity and passes the activity's current dataList of chosen image paths
 * as the "dataList" extra.
 */
package com.beldetix.aisoyo.ui;

import android.content.Intent;
import android.view.View;

final class ChooseImageClickListener implements View.OnClickListener {
	private ContributeActivity activity;

	ChooseImageClickListener(ContributeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, UploadImageListActivity.class);
		intent.putExtra("dataList", activity.dataList);
		activity.startActivity(intent);
	}
}
