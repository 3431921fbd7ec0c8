/*
 * Serializable bean with ten fields: Strings for ids, names, title, sort and imgUrl, and ints for
 * type, image count and image size. Every field has a plain getter and setter.
 */
package com.beldetix.aisoyo.model;

import java.io.Serializable;

public final class ExtendedRecord implements Serializable {

    private String typeName;
    /**
     * imgHeight and imgWidth read 0 when unset, so code that computes an aspect ratio from them
     * must guard against dividing by zero.
     */
    private int imgHeight;
    private String gameId;
    private String imgUrl;
    /**
     * type is an int kept alongside the String typeName, and nothing here keeps the two
     * consistent.
     */
    private int type;
    private String title;
    private String id;
    /**
     * sort is a String, so ordering by it compares text: "10" sorts before "9".
     */
    private String sort;
    /**
     * imgCount is stored as given and is not checked against any list of images.
     */
    private int imgCount;
    private int imgWidth;

    public final String getTypeName() {
        return typeName;
    }

    public final void setTypeName(final String typeName) {
        this.typeName = typeName;
    }

    public final int getImgHeight() {
        return imgHeight;
    }

    public final void setImgHeight(final int imgHeight) {
        this.imgHeight = imgHeight;
    }

    public final String getGameId() {
        return gameId;
    }

    public final void setGameId(final String gameId) {
        this.gameId = gameId;
    }

    public final String getImgUrl() {
        return imgUrl;
    }

    public final void setImgUrl(final String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public final int getType() {
        return type;
    }

    public final void setType(final int type) {
        this.type = type;
    }

    public final String getTitle() {
        return title;
    }

    public final void setTitle(final String title) {
        this.title = title;
    }

    public final String getId() {
        return id;
    }

    public final void setId(final String id) {
        this.id = id;
    }

    public final String getSort() {
        return sort;
    }

    public final void setSort(final String sort) {
        this.sort = sort;
    }

    public final int getImgCount() {
        return imgCount;
    }

    public final void setImgCount(final int imgCount) {
        this.imgCount = imgCount;
    }

    public final int getImgWidth() {
        return imgWidth;
    }

    public final void setImgWidth(final int imgWidth) {
        this.imgWidth = imgWidth;
    }

}
