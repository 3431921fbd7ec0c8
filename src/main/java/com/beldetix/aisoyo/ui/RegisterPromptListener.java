/*
 * Dismisses the prompt, then starts RegistrationActivity from the fragment's host activity with
 * request code 2. The result therefore goes to that activity's onActivityResult, not the
 * fragment's.
 */
package com.beldetix.aisoyo.ui;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * 礼包列表中提示登录对话框的注册按钮，打开注册页面。
 */
final class RegisterPromptListener implements DialogInterface.OnClickListener {
	private GiftListFragment fragment;

	RegisterPromptListener(GiftListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// 注册
		dialog.dismiss();
		Intent intent = new Intent(fragment.getActivity(), RegistrationActivity.class);
		fragment.getActivity().startActivityForResult(intent, 2);
	}
}
