/*
 * Confirm button of the game delete dialog: removes the game id from the id store and the cached
 * game rows, drops the same record from the fragment's games list, redraws the list and signals
 * the collection change.
 */
package com.beldetix.aisoyo.ui;

import android.content.DialogInterface;

import com.beldetix.aisoyo.common.DeviceInfo;
import com.beldetix.aisoyo.database.CollectGameHelper;
import com.beldetix.aisoyo.database.CollectIdHelper;
import com.beldetix.aisoyo.model.StatsRecord;

final class GameDeleteConfirmListener implements DialogInterface.OnClickListener {

	private final StatsRecord game;
	
	private GameItemLongClickListener owner;

	GameDeleteConfirmListener(GameItemLongClickListener o, StatsRecord g) {
		owner = o;
		game = g;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// owner.owner is the fragment.
		CollectIdHelper.getInstance(owner.owner.getActivity()).deleteId(game.getGameId());
		CollectGameHelper.getInstance(owner.owner.getActivity()).deleteGame(game.getGameId());
		owner.owner.games.remove(game);
		owner.owner.adapter.notifyDataSetChanged();
		DeviceInfo.getInstance().notifyCollectionChanged();
		dialog.dismiss();
	}
}
