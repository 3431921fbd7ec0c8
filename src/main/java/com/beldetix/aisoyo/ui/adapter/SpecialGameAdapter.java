/*
 * Reuses GameListAdapter's rows for the games in a topic, passing the context and the list
 * straight through.
 */
package com.beldetix.aisoyo.ui.adapter;

import android.content.Context;

import com.beldetix.aisoyo.model.StatsRecord;

import java.util.ArrayList;

/**
 * 专题中的游戏行，与游戏列表的行相同
 */
public final class SpecialGameAdapter extends GameListAdapter {

	public SpecialGameAdapter(Context context, ArrayList<StatsRecord> games) {
		super(context, games);
	}
}
