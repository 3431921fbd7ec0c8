/*
 * Serializable holder for one mutable name string; it is null until setName is called.
 */
package com.beldetix.aisoyo.model;

import java.io.Serializable;

public final class SingleValue implements Serializable {

    private String name;

    public final String getName() {
        return name;
    }

    public final void setName(final String name) {
        this.name = name;
    }

}
