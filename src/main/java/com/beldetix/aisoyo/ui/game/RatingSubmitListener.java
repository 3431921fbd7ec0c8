package com.beldetix.aisoyo.ui.game;

import android.view.View;
import android.widget.Toast;

import com.beldetix.aisoyo.provider.GiveScoreProvider;
import com.beldetix.aisoyo.util.Preferences;

final class RatingSubmitListener implements View.OnClickListener {
    private GameInfoFragment fragment;

    RatingSubmitListener(GameInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        float rating = Float.parseFloat(fragment.myRatingTv.getText().toString().trim());
        if (rating != 0) {
            Preferences preferences = Preferences.getInstance(fragment.getActivity());
            GiveScoreProvider.getInstance().submitScore(rating, preferences.getValue("userid", ""),
                    preferences.getValue("uname", ""), fragment.gameId, fragment);
        } else {
            Toast.makeText(fragment.getActivity(), "请选择你的评分。。。", Toast.LENGTH_SHORT).show();
        }
    }
}
