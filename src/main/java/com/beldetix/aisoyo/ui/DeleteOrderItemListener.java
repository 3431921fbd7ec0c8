/*
 * Click handler that moves one game from the MyOrders update section to its no-update section. It
 * stores the game in the subscribe-game store and clears that game's records from the new-game,
 * news, video and atlas stores. It removes the item from the shared orderItems list and its view
 * from updateLayout, then asks MyOrders to build a no-update row for the game.
 */
package com.beldetix.aisoyo.ui;

import android.view.View;
import android.view.ViewGroup;

import com.beldetix.aisoyo.database.NewGameStore;
import com.beldetix.aisoyo.database.NewsStore;
import com.beldetix.aisoyo.database.SubscribeAtlasStore;
import com.beldetix.aisoyo.database.SubscribeGameStore;
import com.beldetix.aisoyo.database.VideoStore;
import com.beldetix.aisoyo.model.DetailBundle;

import java.util.ArrayList;

final class DeleteOrderItemListener implements View.OnClickListener {
	private MyOrders orders;
	private final DetailBundle orderItem;
	private final ArrayList orderItems;
	private final View itemView;

	DeleteOrderItemListener(MyOrders orders, DetailBundle orderItem, ArrayList orderItems, View itemView) {
		this.orders = orders;
		this.orderItem = orderItem;
		this.orderItems = orderItems;
		this.itemView = itemView;
	}

	@Override
	public final void onClick(View v) {
		SubscribeGameStore.getInstance(orders.context).saveGame(orderItem.getGame());
		NewGameStore.getInstance(orders.context).deleteByGameId(orderItem.getGame().getGameId());
		NewsStore.getInstance(orders.context).deleteByGameId(orderItem.getGame().getGameId());
		VideoStore.getInstance(orders.context).deleteByGameId(orderItem.getGame().getGameId());
		SubscribeAtlasStore.getInstance(orders.context).deleteAtlasesByGame(orderItem.getGame().getGameId());
		// remove matches by equals, so the bundle must be held in, or equal to an entry of, this
		// list.
		orderItems.remove(orderItem);
		((ViewGroup) orders.updateLayout).removeView(itemView);
		orders.addNoUpdateGameItem(orderItem.getGame());
	}
}
