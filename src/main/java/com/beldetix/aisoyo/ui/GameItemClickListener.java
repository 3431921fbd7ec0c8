/*
 * Opens GameDetailActivity for one game record when its strip item is tapped. The game id and the
 * record itself go in as intent extras, and the activity is started through the owning fragment.
 */
package com.beldetix.aisoyo.ui;

import android.content.Intent;
import android.view.View;

import com.beldetix.aisoyo.model.StatsRecord;

/**
 * 游戏点击事件监听
 */
final class GameItemClickListener implements View.OnClickListener {

    private final StatsRecord game;
    private MainFragment fragment;

    GameItemClickListener(MainFragment mainFragment, StatsRecord hotRecord) {
        fragment=mainFragment;
        game = hotRecord;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent();
        // The fragment's activity is the launch context, so the fragment must still be attached
        // when the click arrives.
        intent.setClass(fragment.getActivity(), GameDetailActivity.class);
        intent.putExtra("gameId", game.getGameId());
        intent.putExtra("gameModel", game);
        fragment.startActivity(intent);
    }
}
