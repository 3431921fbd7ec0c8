/*
 * Shows a confirm/cancel dialog for deleting a collected strategy when a row of
 * CollectionStrategyFragment's list is long-pressed.
 */
package com.beldetix.aisoyo.ui;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.beldetix.aisoyo.model.TaggedRecord;

final class StrategyLongClickListener implements AdapterView.OnItemLongClickListener {
	CollectionStrategyFragment fragment;

	StrategyLongClickListener(CollectionStrategyFragment theFragment) {
		this.fragment = theFragment;
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Positions are one past the data indices, as in onItemClick, so row n picks strategyList
		// item n - 1.
		final TaggedRecord strategy = fragment.strategyList.get(position - 1);
		AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
		builder.setMessage("删除收藏");
		builder.setPositiveButton("确认", new StrategyDeleteConfirmListener(
				this, strategy));
		builder.setNegativeButton("取消", new StrategyDeleteCancelListener(this));
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
		// Returning true consumes the long press.
		return true;
	}
}
