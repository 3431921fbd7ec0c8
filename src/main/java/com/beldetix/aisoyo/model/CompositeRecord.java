package com.beldetix.aisoyo.model;

import java.io.Serializable;

public final class CompositeRecord implements Serializable {

    private StatsRecord detail;
    private ExtendedRecord extended;
    private String kind;
    private String name;
    private int size;
    private SpecRecord spec;
    private TaggedRecord tagged;

    public final StatsRecord getDetail() {
        return detail;
    }

    public final void setDetail(final StatsRecord detail) {
        this.detail = detail;
    }

    public final ExtendedRecord getExtended() {
        return extended;
    }

    public final void setExtended(final ExtendedRecord extended) {
        this.extended = extended;
    }

    public final String getKind() {
        return kind;
    }

    public final void setKind(final String kind) {
        this.kind = kind;
    }

    public final String getName() {
        return name;
    }

    public final void setName(final String name) {
        this.name = name;
    }

    public final int getSize() {
        return size;
    }

    public final void setSize(final int size) {
        this.size = size;
    }

    public final SpecRecord getSpec() {
        return spec;
    }

    public final void setSpec(final SpecRecord spec) {
        this.spec = spec;
    }

    public final TaggedRecord getTagged() {
        return tagged;
    }

    public final void setTagged(final TaggedRecord tagged) {
        this.tagged = tagged;
    }

}
