/*
 * Serializable bean of eighteen fields describing a product page: Strings for text and version
 * details, floats for ratings, an int recommend level, a RatingStats and a list of image URLs.
 * Every field is read and written through a plain getter and setter. Nothing is validated or
 * converted, and unset references read as null.
 */
package com.beldetix.aisoyo.model;

import java.io.Serializable;
import java.util.ArrayList;

public final class ProductDetail implements Serializable {

    private String iosFirmware;
    /**
     * money is text, so any price arithmetic needs parsing first.
     */
    private String money;
    private String typeName;
    /**
     * The version and firmware fields for both platforms are kept as free text and are never
     * compared or parsed here.
     */
    private String iosVersions;
    private String articleName;
    private String screenOrientation;
    private String language;
    private String androidVersions;
    private String androidFirmware;
    /**
     * starRating and myRating read 0 when unset, so here an unset rating cannot be told apart from
     * a real 0.
     */
    private float starRating;
    private float myRating;
    /**
     * ratingStats is written along with this object, so RatingStats must be Serializable or
     * writing fails with NotSerializableException.
     */
    private RatingStats ratingStats;
    /**
     * commentCount is a String here, while ComplexRecord keeps it as an int, so moving a count
     * between the two needs conversion; for example, Integer.parseInt("12") gives 12.
     */
    private String commentCount;
    private String developers;
    private String articleId;
    /**
     * recommendLevel is an int with no range enforced here.
     */
    private int recommendLevel;
    /**
     * imageUrls is a real list, unlike DetailRecord's single imgUrls String. It is null until set,
     * it is returned without copying, and serializing writes each String in it.
     */
    private ArrayList<String> imageUrls;
    private String description;

    public final String getIosFirmware() {
        return iosFirmware;
    }

    public final void setIosFirmware(final String iosFirmware) {
        this.iosFirmware = iosFirmware;
    }

    public final String getMoney() {
        return money;
    }

    public final void setMoney(final String money) {
        this.money = money;
    }

    public final String getTypeName() {
        return typeName;
    }

    public final void setTypeName(final String typeName) {
        this.typeName = typeName;
    }

    public final String getIosVersions() {
        return iosVersions;
    }

    public final void setIosVersions(final String iosVersions) {
        this.iosVersions = iosVersions;
    }

    public final String getArticleName() {
        return articleName;
    }

    public final void setArticleName(final String articleName) {
        this.articleName = articleName;
    }

    public final String getScreenOrientation() {
        return screenOrientation;
    }

    public final void setScreenOrientation(final String screenOrientation) {
        this.screenOrientation = screenOrientation;
    }

    public final String getLanguage() {
        return language;
    }

    public final void setLanguage(final String language) {
        this.language = language;
    }

    public final String getAndroidVersions() {
        return androidVersions;
    }

    public final void setAndroidVersions(final String androidVersions) {
        this.androidVersions = androidVersions;
    }

    public final String getAndroidFirmware() {
        return androidFirmware;
    }

    public final void setAndroidFirmware(final String androidFirmware) {
        this.androidFirmware = androidFirmware;
    }

    public final float getStarRating() {
        return starRating;
    }

    public final void setStarRating(final float starRating) {
        this.starRating = starRating;
    }

    public final float getMyRating() {
        return myRating;
    }

    public final void setMyRating(final float myRating) {
        this.myRating = myRating;
    }

    public final RatingStats getRatingStats() {
        return ratingStats;
    }

    public final void setRatingStats(final RatingStats ratingStats) {
        this.ratingStats = ratingStats;
    }

    public final String getCommentCount() {
        return commentCount;
    }

    public final void setCommentCount(final String commentCount) {
        this.commentCount = commentCount;
    }

    public final String getDevelopers() {
        return developers;
    }

    public final void setDevelopers(final String developers) {
        this.developers = developers;
    }

    public final String getArticleId() {
        return articleId;
    }

    public final void setArticleId(final String articleId) {
        this.articleId = articleId;
    }

    public final int getRecommendLevel() {
        return recommendLevel;
    }

    public final void setRecommendLevel(final int recommendLevel) {
        this.recommendLevel = recommendLevel;
    }

    public final ArrayList<String> getImageUrls() {
        return imageUrls;
    }

    public final void setImageUrls(final ArrayList<String> imageUrls) {
        this.imageUrls = imageUrls;
    }

    public final String getDescription() {
        return description;
    }

    public final void setDescription(final String description) {
        this.description = description;
    }

}
