/*
 * Delete-button handler for one game row under MyOrders' noUpdateLayout. The click removes the row
 * view, then deletes the game by its id from both the subscribe-id and subscribe-game stores. It
 * drops the button from orders.deleteButtons so that list matches the rows left, and confirms with
 * a short toast.
 */
package com.beldetix.aisoyo.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.beldetix.aisoyo.database.SubscribeGameStore;
import com.beldetix.aisoyo.database.SubscribeIdStore;
import com.beldetix.aisoyo.model.StatsRecord;

final class DeleteGameListener implements View.OnClickListener {
	private MyOrders orders;
	private final View itemView;
	private final StatsRecord gameModel;
	private final ImageView itemImage;

	DeleteGameListener(MyOrders orders, View itemView, StatsRecord gameModel, ImageView itemImage) {
		this.orders = orders;
		this.itemView = itemView;
		this.gameModel = gameModel;
		this.itemImage = itemImage;
	}

	@Override
	public final void onClick(View v) {
		((ViewGroup) orders.noUpdateLayout).removeView(itemView);
		SubscribeIdStore.getInstance(orders.context).deleteSubscribeId(gameModel.getGameId());
		SubscribeGameStore.getInstance(orders.context).deleteGame(gameModel.getGameId());
		orders.deleteButtons.remove(itemImage);
		Toast.makeText(orders.context, "删除成功！", Toast.LENGTH_SHORT).show();
	}
}
