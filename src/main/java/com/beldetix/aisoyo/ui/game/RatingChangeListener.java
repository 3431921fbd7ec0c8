package com.beldetix.aisoyo.ui.game;

import android.widget.RatingBar;

final class RatingChangeListener implements RatingBar.OnRatingBarChangeListener {
    private GameInfoFragment fragment;

    RatingChangeListener(GameInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        fragment.myRatingTv.setText(rating + "");
        String ratingDesc = "中评";
        if (rating >= 4) {
            ratingDesc = "好评";
        } else if (rating >= 3) {
            ratingDesc = "中评";
        } else {
            ratingDesc = "差评";
        }
        fragment.myRatingRankTv.setText(ratingDesc);
        fragment.myRatingBtn.setText("点击评分");
        fragment.myRatingBtn.setClickable(true);
    }
}
