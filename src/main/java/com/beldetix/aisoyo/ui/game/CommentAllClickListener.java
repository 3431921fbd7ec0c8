/*
 * Opens CommentActivity for the fragment's game. gameId is read at click time, so a later change
 * to it is picked up.
 */
package com.beldetix.aisoyo.ui.game;

import android.content.Intent;
import android.view.View;

final class CommentAllClickListener implements View.OnClickListener {
    private GameInfoFragment fragment;

    CommentAllClickListener(GameInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // 查看全部评论
        Intent intent = new Intent();
        intent.putExtra("gameId", fragment.gameId);
        intent.setClass(fragment.getActivity(), CommentActivity.class);
        fragment.startActivity(intent);
    }
}
