/*
 * Dialog button handler that deletes the activity's apkFile, shows how much space was freed, and
 * closes the dialog.
 */
package com.beldetix.aisoyo.ui;

import android.content.DialogInterface;
import android.widget.Toast;

final class CleanCacheClickListener implements DialogInterface.OnClickListener {
	private GameDetailActivity activity;
	private final long size;

	CleanCacheClickListener(GameDetailActivity activity, long size) {
		this.activity = activity;
		this.size = size;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// 删除已安装游戏的安装包
		activity.apkFile.delete();
		// size is in bytes and is divided by 1024 twice to give MB, so 5242880 shows as 5.00MB.
		Toast.makeText(activity, String.format("已删除安装包，节约 %.2fMB 空间", size / 1024f / 1024f), Toast.LENGTH_SHORT).show();
		dialog.dismiss();
	}
}
