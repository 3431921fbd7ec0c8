/*
 * Forwards every extra of the intent that opened ShareActivity to ShareSubmitActivity and adds
 * media; for example, position 2 sends media 3.
 */
package com.beldetix.aisoyo.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * 选中分享平台：第 position 个平台即 media position + 1，打开分享编辑页
 */
final class SharePlatformClickListener implements AdapterView.OnItemClickListener {

	private ShareActivity activity;

	SharePlatformClickListener(ShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(activity, ShareSubmitActivity.class);
		intent.putExtras(activity.getIntent());
		intent.putExtra("media", position + 1);
		activity.startActivity(intent);
		// Finishing removes the picker, so going back from the editor skips it.
		activity.finish();
	}
}
