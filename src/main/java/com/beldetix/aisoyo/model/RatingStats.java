package com.beldetix.aisoyo.model;

import java.io.Serializable;

public final class RatingStats implements Serializable {

    private int fiveRating;
    private int fourRating;
    private int threeRating;
    private int twoRating;
    private int oneRating;
    private int countAll;
    private int ratingSum;
    private int ratingAverage;
    private int ratingMax;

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
    
    public final int getCountAll() {
        return countAll;
    }

    public final void setCountAll(final int countAll) {
        this.countAll = countAll;
    }
    
    
    public final int getRatingSum() {
        return ratingSum;
    }

    public final void setRatingSum(final int ratingSum) {
        this.ratingSum = ratingSum;
    }
    
    public final int getRatingAverage() {
        return ratingAverage;
    }

    public final void setRatingAverage(final int ratingAverage) {
        this.ratingAverage = ratingAverage;
    }
    
    public final int getRatingMax() {
        return ratingMax;
    }

    public final void setRatingMax(final int ratingMax) {
        this.ratingMax = ratingMax;
    }

}
