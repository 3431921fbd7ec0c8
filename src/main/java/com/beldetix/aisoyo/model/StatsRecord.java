/*
 * Carries one item's data as a Serializable bean: names and ids, text fields such as time, icon,
 * detail and download, several int flags, several counts and a float star rating. It only stores
 * and returns values. It does no parsing, range checking or derived computing, so every rule on
 * these values belongs to the code that fills or reads them.
 */
package com.beldetix.aisoyo.model;

import java.io.Serializable;

public final class StatsRecord implements Serializable {

    /**
     * The fields ending in Flag (videoFlag, iosFlag, evaluateFlag, androidFlag, guideFlag,
     * imagesFlag) are plain ints, not booleans, so any int can be stored. The code that tests them
     * decides which values count as set, and an unset flag reads as 0.
     */
    private int videoFlag;
    private int iosFlag;
    private String packageName;
    private String gameType;
    /**
     * state is an int here, while SpecRecord keeps its state as a String, so a value cannot move
     * between the two without converting.
     */
    private int state;
    private String name;
    /**
     * gameId is a String while gameTypeId is an int; gameType holds a separate text value next to
     * gameTypeId, and nothing keeps the two in step.
     */
    private String gameId;
    private int gameTypeId;
    /**
     * The count fields (scoreCount, newsCount, guideCount, evaluateCount, commentCount) start at 0
     * and are never incremented here; they change only through their setters.
     */
    private int scoreCount;
    /**
     * sort is a plain int key; this class sorts nothing itself, so any ordering by it is left to
     * whoever reads the records.
     */
    private int sort;
    private String download;
    private int evaluateFlag;
    private int newsCount;
    private int guideCount;
    /**
     * time is a String, so whatever format the data arrives in is kept without parsing.
     */
    private String time;
    private String icon;
    private String detail;
    private int androidFlag;
    /**
     * starRating is the only float field; a value such as 4.5f is stored as given, with no
     * clamping to any range.
     */
    private float starRating;
    private int guideFlag;
    private String imgUrl;
    private String language;
    private int imagesFlag;
    private int evaluateCount;
    private int commentCount;

    public final int getVideoFlag() {
        return videoFlag;
    }

    public final void setVideoFlag(final int videoFlag) {
        this.videoFlag = videoFlag;
    }

    public final int getIosFlag() {
        return iosFlag;
    }

    public final void setIosFlag(final int iosFlag) {
        this.iosFlag = iosFlag;
    }

    public final String getPackageName() {
        return packageName;
    }

    public final void setPackageName(final String packageName) {
        this.packageName = packageName;
    }

    public final String getGameType() {
        return gameType;
    }

    public final void setGameType(final String gameType) {
        this.gameType = gameType;
    }

    public final int getState() {
        return state;
    }

    public final void setState(final int state) {
        this.state = state;
    }

    public final String getName() {
        return name;
    }

    public final void setName(final String name) {
        this.name = name;
    }

    public final String getGameId() {
        return gameId;
    }

    public final void setGameId(final String gameId) {
        this.gameId = gameId;
    }

    public final int getGameTypeId() {
        return gameTypeId;
    }

    public final void setGameTypeId(final int gameTypeId) {
        this.gameTypeId = gameTypeId;
    }

    public final int getScoreCount() {
        return scoreCount;
    }

    public final void setScoreCount(final int scoreCount) {
        this.scoreCount = scoreCount;
    }

    public final int getSort() {
        return sort;
    }

    public final void setSort(final int sort) {
        this.sort = sort;
    }

    public final String getDownload() {
        return download;
    }

    public final void setDownload(final String download) {
        this.download = download;
    }

    public final int getEvaluateFlag() {
        return evaluateFlag;
    }

    public final void setEvaluateFlag(final int evaluateFlag) {
        this.evaluateFlag = evaluateFlag;
    }

    public final int getNewsCount() {
        return newsCount;
    }

    public final void setNewsCount(final int newsCount) {
        this.newsCount = newsCount;
    }

    public final int getGuideCount() {
        return guideCount;
    }

    public final void setGuideCount(final int guideCount) {
        this.guideCount = guideCount;
    }

    public final String getTime() {
        return time;
    }

    public final void setTime(final String time) {
        this.time = time;
    }

    public final String getIcon() {
        return icon;
    }

    public final void setIcon(final String icon) {
        this.icon = icon;
    }

    public final String getDetail() {
        return detail;
    }

    public final void setDetail(final String detail) {
        this.detail = detail;
    }

    public final int getAndroidFlag() {
        return androidFlag;
    }

    public final void setAndroidFlag(final int androidFlag) {
        this.androidFlag = androidFlag;
    }

    public final float getStarRating() {
        return starRating;
    }

    public final void setStarRating(final float starRating) {
        this.starRating = starRating;
    }

    public final int getGuideFlag() {
        return guideFlag;
    }

    public final void setGuideFlag(final int guideFlag) {
        this.guideFlag = guideFlag;
    }

    public final String getImgUrl() {
        return imgUrl;
    }

    public final void setImgUrl(final String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public final String getLanguage() {
        return language;
    }

    public final void setLanguage(final String language) {
        this.language = language;
    }

    public final int getImagesFlag() {
        return imagesFlag;
    }

    public final void setImagesFlag(final int imagesFlag) {
        this.imagesFlag = imagesFlag;
    }

    public final int getEvaluateCount() {
        return evaluateCount;
    }

    public final void setEvaluateCount(final int evaluateCount) {
        this.evaluateCount = evaluateCount;
    }

    public final int getCommentCount() {
        return commentCount;
    }

    public final void setCommentCount(final int commentCount) {
        this.commentCount = commentCount;
    }

}
