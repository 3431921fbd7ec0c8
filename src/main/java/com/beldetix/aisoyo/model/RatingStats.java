/*
 * Holds rating counts for one item: a tally for each star level from one to five, a total count,
 * and good, medium and bad counts. Every field is an int starting at 0, and each setter stores its
 * value as given. Being Serializable, an instance can go through Java serialization with all nine
 * ints.
 */
package com.beldetix.aisoyo.model;

import java.io.Serializable;

public final class RatingStats implements Serializable {

    private int fiveRating;
    private int fourRating;
    private int threeRating;
    private int twoRating;
    private int oneRating;
    /**
     * Nothing here keeps ratingCount equal to the sum of the five tallies; GameDetailProvider
     * fills it from its own count_all field, so the two can differ.
     */
    private int ratingCount;
    /**
     * GameDetailProvider.parseDetail sets none of goodCount, badCount or mediumCount, so they stay
     * 0 on objects built there.
     */
    private int goodCount;
    private int badCount;
    private int mediumCount;

    public final int getFiveRating() {
        return fiveRating;
    }

    public final void setFiveRating(final int fiveRating) {
        this.fiveRating = fiveRating;
    }
    
    public final int getFourRating() {
        return fourRating;
    }

    public final void setFourRating(final int fourRating) {
        this.fourRating = fourRating;
    }
    
    public final int getThreeRating() {
        return threeRating;
    }

    public final void setThreeRating(final int threeRating) {
        this.threeRating = threeRating;
    }
    
    public final int getTwoRating() {
        return twoRating;
    }

    public final void setTwoRating(final int twoRating) {
        this.twoRating = twoRating;
    }
    
    public final int getOneRating() {
        return oneRating;
    }

    public final void setOneRating(final int oneRating) {
        this.oneRating = oneRating;
    }
    
    public final int getRatingCount() {
        return ratingCount;
    }

    public final void setRatingCount(final int ratingCount) {
        this.ratingCount = ratingCount;
    }
    
    
    public final int getGoodCount() {
        return goodCount;
    }

    public final void setGoodCount(final int goodCount) {
        this.goodCount = goodCount;
    }
    
    public final int getBadCount() {
        return badCount;
    }

    public final void setBadCount(final int badCount) {
        this.badCount = badCount;
    }
    
    public final int getMediumCount() {
        return mediumCount;
    }

    public final void setMediumCount(final int mediumCount) {
        this.mediumCount = mediumCount;
    }

}
