/*
 * Keeps the fragment only to reach its host activity, which starts the login screen with the extra
 * "activity" set to "gift" and request code 1.
 */
package com.beldetix.aisoyo.ui;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * 礼包列表中提示登录对话框的登录按钮，打开登录页面。
 */
final class LoginPromptListener implements DialogInterface.OnClickListener {
	private GiftListFragment fragment;

	LoginPromptListener(GiftListFragment giftListFragment) {
		fragment = giftListFragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// 登录
		dialog.dismiss();
		Intent intent = new Intent(fragment.getActivity(), LoginActivity.class);
		intent.putExtra("activity", "gift");
		fragment.getActivity().startActivityForResult(intent, 1);
	}
}
