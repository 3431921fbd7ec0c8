package com.beldetix.aisoyo.model;

import java.io.Serializable;

public final class LabelRecord implements Serializable {

    private String caption;
    private int index;
    private int ordinal;
    private String subtitle;
    private String title;

    public final String getCaption() {
        return caption;
    }

    public final void setCaption(final String caption) {
        this.caption = caption;
    }

    public final int getIndex() {
        return index;
    }

    public final void setIndex(final int index) {
        this.index = index;
    }

    public final int getOrdinal() {
        return ordinal;
    }

    public final void setOrdinal(final int ordinal) {
        this.ordinal = ordinal;
    }

    public final String getSubtitle() {
        return subtitle;
    }

    public final void setSubtitle(final String subtitle) {
        this.subtitle = subtitle;
    }

    public final String getTitle() {
        return title;
    }

    public final void setTitle(final String title) {
        this.title = title;
    }

}
