/*
 * Mirrors a RatingBar change into three text views: the numeric value, a rating label, and the
 * submit button, which becomes clickable.
 */
package com.beldetix.aisoyo.ui.game;

import android.widget.RatingBar;
import android.widget.TextView;

final class CommentRatingChangeListener implements RatingBar.OnRatingBarChangeListener {
    private TextView myRating, myRatingRank, myRatingButton;

     CommentRatingChangeListener(TextView myRating, TextView myRatingRank, TextView myRatingButton) {
        this.myRating = myRating;
        this.myRatingRank = myRatingRank;
        this.myRatingButton = myRatingButton;
    }

    @Override
    public final void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // Writes the float's string form, e.g. 3.5 becomes "3.5", which
        // CommentRatingSubmitListener parses back.
        myRating.setText(rating + "");
        String ratingDesc = "中评";
        // The thresholds are inclusive: 4.0 and up get 好评, 3.0 to below 4 get 中评, and below 3 gets
        // 差评, so the initial value is always replaced.
        if (rating >= 4) {
            ratingDesc = "好评";
        } else if (rating >= 3) {
            ratingDesc = "中评";
        } else {
            ratingDesc = "差评";
        }
        myRatingRank.setText(ratingDesc);
        myRatingButton.setText("点击评分");
        myRatingButton.setClickable(true);
    }
}
