/*
 * Delete-button handler for a game row in MyOrders' update section that unsubscribes the game
 * entirely. It detaches the row from updateLayout and deletes the game's id from the subscribe-id
 * store and its records from the new-game, news, atlas and video stores. It then removes the
 * button from orders.deleteButtons and shows a toast.
 */
package com.beldetix.aisoyo.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.beldetix.aisoyo.database.NewGameStore;
import com.beldetix.aisoyo.database.NewsStore;
import com.beldetix.aisoyo.database.SubscribeAtlasStore;
import com.beldetix.aisoyo.database.SubscribeIdStore;
import com.beldetix.aisoyo.database.VideoStore;
import com.beldetix.aisoyo.model.DetailBundle;

final class DeleteOrderListener implements View.OnClickListener {
	private MyOrders orders;
	private final View itemView;
	private final DetailBundle orderItem;
	private final ImageView itemImage;

	DeleteOrderListener(MyOrders orders, View itemView, DetailBundle orderItem, ImageView itemImage) {
		this.orders = orders;
		this.itemView = itemView;
		this.orderItem = orderItem;
		this.itemImage = itemImage;
	}

	@Override
	public final void onClick(View v) {
		((ViewGroup) orders.updateLayout).removeView(itemView);
		// Unlike DeleteOrderItemListener, nothing is saved to the subscribe-game store and no
		// no-update row is added, so the game leaves both sections.
		SubscribeIdStore.getInstance(orders.context).deleteSubscribeId(orderItem.getGame().getGameId());
		NewGameStore.getInstance(orders.context).deleteByGameId(orderItem.getGame().getGameId());
		NewsStore.getInstance(orders.context).deleteByGameId(orderItem.getGame().getGameId());
		SubscribeAtlasStore.getInstance(orders.context).deleteAtlasesByGame(orderItem.getGame().getGameId());
		VideoStore.getInstance(orders.context).deleteByGameId(orderItem.getGame().getGameId());
		orders.deleteButtons.remove(itemImage);
		Toast.makeText(orders.context, "删除成功！", Toast.LENGTH_SHORT).show();
	}
}
