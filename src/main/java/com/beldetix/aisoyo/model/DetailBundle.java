package com.beldetix.aisoyo.model;

import java.io.Serializable;
import java.util.ArrayList;

public final class DetailBundle implements Serializable {

    private StatsRecord detail;
    private ArrayList<TaggedRecord> tags;
    private ArrayList<ExtendedRecord> alternates;
    private ArrayList<ExtendedRecord> extras;
    private ArrayList<SpecRecord> specs;

    public final StatsRecord getDetail() {
        return detail;
    }

    public final void setDetail(final StatsRecord detail) {
        this.detail = detail;
    }

    public final ArrayList<TaggedRecord> getTags() {
        return tags;
    }

    public final void setTags(final ArrayList<TaggedRecord> tags) {
        this.tags = tags;
    }

    public final ArrayList<ExtendedRecord> getAlternates() {
        return alternates;
    }

    public final void setAlternates(final ArrayList<ExtendedRecord> alternates) {
        this.alternates = alternates;
    }

    public final ArrayList<ExtendedRecord> getExtras() {
        return extras;
    }

    public final void setExtras(final ArrayList<ExtendedRecord> extras) {
        this.extras = extras;
    }

    public final ArrayList<SpecRecord> getSpecs() {
        return specs;
    }

    public final void setSpecs(final ArrayList<SpecRecord> specs) {
        this.specs = specs;
    }

}
