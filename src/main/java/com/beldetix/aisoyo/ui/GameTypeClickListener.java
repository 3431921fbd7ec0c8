/*
 * Handles a tap on a game category. It builds a GameListActivity instance, passes it the category
 * id and name as Bundle arguments, and asks the main fragment to swap it in through
 * replaceFragment.
 */
package com.beldetix.aisoyo.ui;

import android.os.Bundle;
import android.view.View;

import com.beldetix.aisoyo.model.LabelRecord;

/**
 * 单击游戏类别
 */
final class GameTypeClickListener implements View.OnClickListener {

    private final LabelRecord gameType;
    private MainFragment fragment;

    GameTypeClickListener(MainFragment mainFragment, LabelRecord labelRecord) {
        fragment = mainFragment;
        gameType = labelRecord;
    }

    @Override
    public final void onClick(View v) {
        GameListActivity listfragment = new GameListActivity();
        Bundle args = new Bundle();
        args.putString("gameTypeId", gameType.getId());
        args.putString("gameTypeName", gameType.getName());
        listfragment.setArguments(args);
        fragment.replaceFragment(listfragment);
    }
}
