/*
 * Serializable bean pairing a url string with a type string; both start null, and the accessors
 * only store and return the references given.
 */
package com.beldetix.aisoyo.model;

import java.io.Serializable;

public final class StringPair implements Serializable {

    private String url;
    private String type;

    public final String getUrl() {
        return url;
    }

    public final void setUrl(final String url) {
        this.url = url;
    }

    public final String getType() {
        return type;
    }

    public final void setType(final String type) {
        this.type = type;
    }

}
