package com.beldetix.aisoyo.model;

import java.io.Serializable;

public final class OptionalValue implements Serializable {

    private String value;

    public final String getValue() {
        return value;
    }

    public final void setValue(final String value) {
        this.value = value;
    }

}
