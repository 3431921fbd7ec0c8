package com.beldetix.aisoyo.model;

import java.io.Serializable;

public final class StringValue implements Serializable {

    private String text;

    public final String getText() {
        return text;
    }

    public final void setText(final String text) {
        this.text = text;
    }

}
