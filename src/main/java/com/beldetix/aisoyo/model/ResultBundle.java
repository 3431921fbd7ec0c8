package com.beldetix.aisoyo.model;

import java.io.Serializable;
import java.util.ArrayList;

public final class ResultBundle implements Serializable {

    private ArrayList<ExtendedRecord> alternates;
    private ArrayList<StatsRecord> entries;
    private ArrayList<ExtendedRecord> extras;
    private ArrayList<TaggedRecord> sections;

    public final ArrayList<ExtendedRecord> getAlternates() {
        return alternates;
    }

    public final void setAlternates(final ArrayList<ExtendedRecord> alternates) {
        this.alternates = alternates;
    }

    public final ArrayList<StatsRecord> getEntries() {
        return entries;
    }

    public final void setEntries(final ArrayList<StatsRecord> entries) {
        this.entries = entries;
    }

    public final ArrayList<ExtendedRecord> getExtras() {
        return extras;
    }

    public final void setExtras(final ArrayList<ExtendedRecord> extras) {
        this.extras = extras;
    }

    public final ArrayList<TaggedRecord> getSections() {
        return sections;
    }

    public final void setSections(final ArrayList<TaggedRecord> sections) {
        this.sections = sections;
    }

}
