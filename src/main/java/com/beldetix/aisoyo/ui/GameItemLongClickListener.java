/*
 * Shows a delete dialog for a long-pressed game row, using position - 1 because list row 0 is not
 * a game, as in onItemClick.
 */
package com.beldetix.aisoyo.ui;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.beldetix.aisoyo.model.StatsRecord;

final class GameItemLongClickListener implements AdapterView.OnItemLongClickListener {

	CollectionGameFragment owner;

	GameItemLongClickListener(CollectionGameFragment o) {
		owner = o;
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		StatsRecord record = owner.games.get(position - 1);
		AlertDialog.Builder builder = new AlertDialog.Builder(
				owner.getActivity());
		builder.setMessage("删除收藏");
		builder.setPositiveButton("确认", new GameDeleteConfirmListener(this,
				record));
		builder.setNegativeButton("取消", new GameDeleteCancelListener(this));
		builder.create().show();
		// Returning true consumes the long press, so no item click follows it.
		return true;
	}
}
