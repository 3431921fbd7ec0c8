/*
 * Serializable bean holding a game name, a comment count, scores, a recommend level, a list of
 * MediaRecord comments and a RatingStats, each read and written through a plain getter and setter.
 * Numbers left unset read as 0 and references read as null. The getters return the stored list and
 * object themselves, so changing those changes this record.
 */
package com.beldetix.aisoyo.model;

import java.io.Serializable;
import java.util.ArrayList;

public final class ComplexRecord implements Serializable {

    private String gameName;
    private int commentCount;
    private float averageScore;
    private float myRating;
    private int recommendLevel;
    /**
     * Serializing this record also serializes every element here, so MediaRecord and RatingStats
     * must be Serializable or writing fails with NotSerializableException.
     */
    private ArrayList<MediaRecord> comments;
    private RatingStats ratingStats;

    public final String getGameName() {
        return gameName;
    }

    public final void setGameName(final String gameName) {
        this.gameName = gameName;
    }

    public final int getCommentCount() {
        return commentCount;
    }

    public final void setCommentCount(final int commentCount) {
        this.commentCount = commentCount;
    }

    public final float getAverageScore() {
        return averageScore;
    }

    public final void setAverageScore(final float averageScore) {
        this.averageScore = averageScore;
    }

    public final float getMyRating() {
        return myRating;
    }

    public final void setMyRating(final float myRating) {
        this.myRating = myRating;
    }

    public final int getRecommendLevel() {
        return recommendLevel;
    }

    public final void setRecommendLevel(final int recommendLevel) {
        this.recommendLevel = recommendLevel;
    }

    public final ArrayList<MediaRecord> getComments() {
        return comments;
    }

    public final void setComments(final ArrayList<MediaRecord> comments) {
        this.comments = comments;
    }

    public final RatingStats getRatingStats() {
        return ratingStats;
    }

    public final void setRatingStats(final RatingStats ratingStats) {
        this.ratingStats = ratingStats;
    }

}
