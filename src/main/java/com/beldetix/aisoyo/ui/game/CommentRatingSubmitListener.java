package com.beldetix.aisoyo.ui.game;

import android.view.View;
import android.widget.Toast;

import com.beldetix.aisoyo.provider.GiveScoreProvider;

final class CommentRatingSubmitListener implements View.OnClickListener {
    private CommentActivity activity;

    CommentRatingSubmitListener(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (Float.parseFloat(activity.myRating.getText().toString().trim()) != 0) {
            GiveScoreProvider.getInstance().submitScore(
                    Float.parseFloat(activity.myRating.getText().toString().trim()), activity.userId,
                    activity.userName, activity.gameId, activity);
        } else {
            Toast.makeText(activity, "请选择你的评分。。。", Toast.LENGTH_SHORT).show();
        }
    }
}
