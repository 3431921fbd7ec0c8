/*
 * Click handler that starts GameDetailActivity from the MyOrders context for the stored game. It
 * passes the game id as "gameId" and the StatsRecord itself as "gameModel", so the record must be
 * Serializable or Parcelable.
 */
package com.beldetix.aisoyo.ui;

import android.content.Intent;
import android.view.View;

import com.beldetix.aisoyo.model.StatsRecord;

final class OpenGameDetailFromOrderListener implements View.OnClickListener {
	private MyOrders orders;
	private final StatsRecord gameModel;

	OpenGameDetailFromOrderListener(MyOrders orders, StatsRecord gameModel) {
		this.orders = orders;
		this.gameModel = gameModel;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(orders.context, GameDetailActivity.class);
		intent.putExtra("gameId", gameModel.getGameId());
		intent.putExtra("gameModel", gameModel);
		orders.context.startActivity(intent);
	}
}
