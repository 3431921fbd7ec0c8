package com.beldetix.aisoyo.model;

import java.io.Serializable;

public final class StringPair implements Serializable {

    private String name;
    private String value;

    public final String getName() {
        return name;
    }

    public final void setName(final String name) {
        this.name = name;
    }

    public final String getValue() {
        return value;
    }

    public final void setValue(final String value) {
        this.value = value;
    }

}
