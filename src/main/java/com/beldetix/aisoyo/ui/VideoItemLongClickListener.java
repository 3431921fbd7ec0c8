/*
 * Shows a delete-favourite dialog when a video card is long-pressed, handing the card's record and
 * this listener, whose fragment field the confirm button uses, to the dialog buttons.
 */
package com.beldetix.aisoyo.ui;

import android.app.AlertDialog;
import android.view.View;

import com.beldetix.aisoyo.model.ExtendedRecord;

final class VideoItemLongClickListener implements View.OnLongClickListener {
	CollectionVideoFragment fragment;
	private final ExtendedRecord video;

	VideoItemLongClickListener(CollectionVideoFragment theFragment , final ExtendedRecord theVideo) {
		this.fragment = theFragment;
		video = theVideo;
	}

	@Override
	public final boolean onLongClick(View view) {
		AlertDialog.Builder builder=new AlertDialog.Builder(fragment.getActivity());
		builder.setMessage("删除收藏");
		builder.setPositiveButton("确认", new VideoDeleteConfirmListener(this,video));
		builder.setNegativeButton("取消", new VideoDeleteCancelListener(this));
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
		// Returning true consumes the long press.
		return true;
	}
}
