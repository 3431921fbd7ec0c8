package com.beldetix.aisoyo.ui.game;

import android.widget.RatingBar;

final class CommentRatingChangeListener implements RatingBar.OnRatingBarChangeListener {
    private CommentActivity activity;

     CommentRatingChangeListener(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        activity.myRating.setText(rating + "");
        String ratingDesc = "中评";
        if (rating >= 4) {
            ratingDesc = "好评";
        } else if (rating >= 3) {
            ratingDesc = "中评";
        } else {
            ratingDesc = "差评";
        }
        activity.myRatingRank.setText(ratingDesc);
        activity.myRatingButton.setText("点击评分");
        activity.myRatingButton.setClickable(true);
    }
}
