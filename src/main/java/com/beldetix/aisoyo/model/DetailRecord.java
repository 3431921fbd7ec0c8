/*
 * Serializable bean of seven String fields, each with a plain getter and setter; any field left
 * unset reads as null.
 */
package com.beldetix.aisoyo.model;

import java.io.Serializable;

public final class DetailRecord implements Serializable {

    private String title;
    private String gameName;
    private String source;
    private String link;
    /**
     * imgUrls is a single String, not a list, and this class does no splitting of it.
     */
    private String imgUrls;
    private String content;
    /**
     * time is kept as text and not parsed here.
     */
    private String time;

    public final String getTitle() {
        return title;
    }

    public final void setTitle(final String title) {
        this.title = title;
    }

    public final String getGameName() {
        return gameName;
    }

    public final void setGameName(final String gameName) {
        this.gameName = gameName;
    }

    public final String getSource() {
        return source;
    }

    public final void setSource(final String source) {
        this.source = source;
    }

    public final String getLink() {
        return link;
    }

    public final void setLink(final String link) {
        this.link = link;
    }

    public final String getImgUrls() {
        return imgUrls;
    }

    public final void setImgUrls(final String imgUrls) {
        this.imgUrls = imgUrls;
    }

    public final String getContent() {
        return content;
    }

    public final void setContent(final String content) {
        this.content = content;
    }

    public final String getTime() {
        return time;
    }

    public final void setTime(final String time) {
        this.time = time;
    }

}
