/*
 * Holds one group entry as plain mutable fields: a numeric face id, the poster's name, a time and
 * content string, reply and vote counts, and a list of reply records. Each getter returns its
 * field as last set, and nothing is checked or derived.
 */
package com.beldetix.aisoyo.model;

import java.util.ArrayList;

public final class GroupInfo {

    private int faceId;
    private String userName;
    private String time;
    private String content;
    /**
     * replyCount is an int that starts at 0, while goodCount and badCount below are kept as
     * strings and start as null.
     */
    private int replyCount;
    private String goodCount;
    private String badCount;
    private ArrayList<MediaRecord> replies;

    public final int getFaceId() {
        return this.faceId;
    }

    public final void setFaceId(int faceId) {
        this.faceId = faceId;
    }

    public final String getUserName() {
        return this.userName;
    }

    public final void setUserName(String userName) {
        this.userName = userName;
    }

    public final String getTime() {
        return time;
    }

    public final void setTime(String time) {
        this.time = time;
    }

    public final String getContent() {
        return content;
    }

    public final void setContent(String content) {
        this.content = content;
    }

    public final int getReplyCount() {
        return replyCount;
    }

    public final void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public final String getGoodCount() {
        return goodCount;
    }

    public final void setGoodCount(String goodCount) {
        this.goodCount = goodCount;
    }

    public final String getBadCount() {
        return this.badCount;
    }

    public final void setBadCount(String badCount) {
        this.badCount = badCount;
    }

    public final ArrayList<MediaRecord> getReplies() {
        return replies;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show through
     * getReplies.
     */
    public final void setReplies(ArrayList<MediaRecord> replies) {
        this.replies = replies;
    }

}
