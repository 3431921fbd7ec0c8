/*
 * Serializable bean for one comment entry, with String id, user name, content, time and counts,
 * and an int faceId, each with a plain getter and setter.
 */
package com.beldetix.aisoyo.model;

import java.io.Serializable;

public final class MediaRecord implements Serializable {

    private String id;
    private String userName;
    private String content;
    /**
     * replyCount, goodCount and badCount are Strings, so a caller must parse them before adding.
     * Integer.parseInt throws NumberFormatException on null or non-numeric text such as an empty
     * value.
     */
    private String replyCount;
    /**
     * faceId is the only int field and reads 0 when unset.
     */
    private int faceId;
    private String time;
    private String goodCount;
    private String badCount;

    public final String getId() {
        return id;
    }

    public final void setId(final String id) {
        this.id = id;
    }

    public final String getUserName() {
        return userName;
    }

    public final void setUserName(final String userName) {
        this.userName = userName;
    }

    public final String getContent() {
        return content;
    }

    public final void setContent(final String content) {
        this.content = content;
    }

    public final String getReplyCount() {
        return replyCount;
    }

    public final void setReplyCount(final String replyCount) {
        this.replyCount = replyCount;
    }

    public final int getFaceId() {
        return faceId;
    }

    public final void setFaceId(final int faceId) {
        this.faceId = faceId;
    }

    public final String getTime() {
        return time;
    }

    public final void setTime(final String time) {
        this.time = time;
    }

    public final String getGoodCount() {
        return goodCount;
    }

    public final void setGoodCount(final String goodCount) {
        this.goodCount = goodCount;
    }

    public final String getBadCount() {
        return badCount;
    }

    public final void setBadCount(final String badCount) {
        this.badCount = badCount;
    }

}
