/*
 * Click listener that puts one fixed gift code on the clipboard and confirms with a short toast.
 */
package com.beldetix.aisoyo.ui.adapter;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.Toast;

/**
 * 我的礼包中某行的复制按钮：礼包码放进剪贴板
 */
final class GiftCopyListener implements View.OnClickListener {
	private Context context;
	private String key;

	/**
	 * GiftListAdapter makes a new listener on every bind, so the key always matches the row's
	 * current gift.
	 */
	GiftCopyListener(Context context, String key) {
		this.context = context;
		this.key = key;
	}

	@Override
	public void onClick(View v) {
		((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setText(key);
		Toast.makeText(context, "复制成功！", Toast.LENGTH_SHORT).show();
	}
}
