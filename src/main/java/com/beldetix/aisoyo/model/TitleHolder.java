package com.beldetix.aisoyo.model;

import java.io.Serializable;

public final class TitleHolder implements Serializable {

    private String title;

    public final String getTitle() {
        return title;
    }

    public final void setTitle(final String title) {
        this.title = title;
    }

}
