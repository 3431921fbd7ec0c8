package com.beldetix.aisoyo.model;

import java.io.Serializable;

public final class TextRecord implements Serializable {

    private String body;
    private String byline;
    private String dateline;
    private String footer;
    private String headline;

    public final String getBody() {
        return body;
    }

    public final void setBody(final String body) {
        this.body = body;
    }

    public final String getByline() {
        return byline;
    }

    public final void setByline(final String byline) {
        this.byline = byline;
    }

    public final String getDateline() {
        return dateline;
    }

    public final void setDateline(final String dateline) {
        this.dateline = dateline;
    }

    public final String getFooter() {
        return footer;
    }

    public final void setFooter(final String footer) {
        this.footer = footer;
    }

    public final String getHeadline() {
        return headline;
    }

    public final void setHeadline(final String headline) {
        this.headline = headline;
    }

}
