/*
 * Shows the same rows as GameListAdapter. The constructor takes the game list before the context
 * and passes them on swapped.
 */
package com.beldetix.aisoyo.ui.adapter;

import android.content.Context;

import com.beldetix.aisoyo.model.StatsRecord;

import java.util.ArrayList;

/**
 * 收藏的游戏列表，与游戏列表的行相同
 */
public final class GameAdapter extends GameListAdapter {

	public GameAdapter(ArrayList<StatsRecord> games, Context context) {
		super(context, games);
	}
}
