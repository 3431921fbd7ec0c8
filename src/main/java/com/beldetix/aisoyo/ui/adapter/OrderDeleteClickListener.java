/*
 * Handles a delete tap on a subscription row. It finds the game behind the row, then removes that
 * game id from each local store: subscription ids, subscribed games, new-game entries, news,
 * atlases and videos. Last, it drops the row from the adapter's live list and redraws.
 */
package com.beldetix.aisoyo.ui.adapter;

import android.view.View;

import com.beldetix.aisoyo.database.NewGameStore;
import com.beldetix.aisoyo.database.NewsStore;
import com.beldetix.aisoyo.database.SubscribeAtlasStore;
import com.beldetix.aisoyo.database.SubscribeGameStore;
import com.beldetix.aisoyo.database.SubscribeIdStore;
import com.beldetix.aisoyo.database.VideoStore;
import com.beldetix.aisoyo.model.DetailBundle;
import com.beldetix.aisoyo.model.StatsRecord;

/**
 * 编辑状态下删除一行：取消该游戏的订阅，删去本地保存的游戏及其更新
 */
final class OrderDeleteClickListener implements View.OnClickListener {
	private OrderListAdapter adapter;
	private final int groupPosition;
	private final int childPosition;

	OrderDeleteClickListener(OrderListAdapter adapter, int groupPosition, int childPosition) {
		this.adapter = adapter;
		this.groupPosition = groupPosition;
		this.childPosition = childPosition;
	}

	@Override
	public void onClick(View v) {
		Object child = adapter.getChild(groupPosition, childPosition);
		// Group 0 holds DetailBundle wrappers and other groups hold StatsRecord directly, matching
		// the casts in OrderListAdapter.getChildView.
		StatsRecord game = groupPosition == 0 ? ((DetailBundle) child).getGame() : (StatsRecord) child;
		// Every store is keyed by the same game id; nothing here contacts the server.
		SubscribeIdStore.getInstance(v.getContext()).deleteSubscribeId(game.getGameId());
		SubscribeGameStore.getInstance(v.getContext()).deleteGame(game.getGameId());
		NewGameStore.getInstance(v.getContext()).deleteByGameId(game.getGameId());
		NewsStore.getInstance(v.getContext()).deleteByGameId(game.getGameId());
		SubscribeAtlasStore.getInstance(v.getContext()).deleteAtlasesByGame(game.getGameId());
		VideoStore.getInstance(v.getContext()).deleteByGameId(game.getGameId());
		// Removes by index from the live group list, so later rows shift up; getChildView builds
		// new listeners when redrawing, which gives them their new positions.
		adapter.getChildren(groupPosition).remove(childPosition);
		adapter.notifyDataSetChanged();
	}
}
