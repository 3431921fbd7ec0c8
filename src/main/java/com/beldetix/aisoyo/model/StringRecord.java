/*
 * Serializable bean carrying four independent strings: url, description, imgUrl and name. It has
 * plain get and set pairs with no validation and no link between the fields. Every field stays
 * null until set, so readers must handle null.
 */
package com.beldetix.aisoyo.model;

import java.io.Serializable;

public final class StringRecord implements Serializable {

    private String url;
    private String description;
    private String imgUrl;
    private String name;

    public final String getUrl() {
        return url;
    }

    public final void setUrl(final String url) {
        this.url = url;
    }

    public final String getDescription() {
        return description;
    }

    public final void setDescription(final String description) {
        this.description = description;
    }

    public final String getImgUrl() {
        return imgUrl;
    }

    public final void setImgUrl(final String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public final String getName() {
        return name;
    }

    public final void setName(final String name) {
        this.name = name;
    }

}
