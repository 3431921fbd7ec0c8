/*
 * Passes a delete-button click to GiftListAdapter.delete with the row position captured when the
 * row was bound.
 */
package com.beldetix.aisoyo.ui.adapter;

import android.view.View;

/**
 * 我的礼包中某行的删除按钮
 */
final class GiftDeleteListener implements View.OnClickListener {
	private GiftListAdapter adapter;
	private int position;

	GiftDeleteListener(GiftListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.delete(position);
	}
}
