/*
 * Serializable holder for a single id string, null until setId is called.
 */
package com.beldetix.aisoyo.model;

import java.io.Serializable;

public final class TitleHolder implements Serializable {

    private String id;

    public final String getId() {
        return id;
    }

    public final void setId(final String id) {
        this.id = id;
    }

}
