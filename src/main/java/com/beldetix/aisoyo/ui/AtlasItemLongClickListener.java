/*
 * Shows a confirm-or-cancel dialog when an atlas card is long-pressed; the confirm handler gets
 * this listener and reaches the fragment through its package-visible field.
 */
package com.beldetix.aisoyo.ui;

import android.app.AlertDialog;
import android.view.View;

import com.beldetix.aisoyo.model.ExtendedRecord;

final class AtlasItemLongClickListener implements View.OnLongClickListener {
	
	/**
	 * 图集
	 */
	private final ExtendedRecord atlas;
	
	CollectionAtlasFragment fragment;
	
	AtlasItemLongClickListener(CollectionAtlasFragment frag, ExtendedRecord a) {
		fragment = frag;
		atlas = a;
	}

	@Override
	public final boolean onLongClick(View view) {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				fragment.getActivity());
		builder.setMessage("删除收藏");
		builder.setPositiveButton("确认", new AtlasDeleteConfirmListener(this, atlas));
		builder.setNegativeButton("取消", new AtlasDeleteCancelListener(this));
		builder.create().show();
		// Returning true consumes the long press, so no click follows it.
		return true;
	}
}
