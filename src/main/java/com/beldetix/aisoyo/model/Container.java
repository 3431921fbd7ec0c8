package com.beldetix.aisoyo.model;

import java.io.Serializable;
import java.util.ArrayList;

public final class Container implements Serializable {

    private ArrayList<TitleHolder> handles;
    private RecordInfo info;
    private ArrayList<OptionalValue> items;

    public final ArrayList<TitleHolder> getHandles() {
        return handles;
    }

    public final void setHandles(final ArrayList<TitleHolder> handles) {
        this.handles = handles;
    }

    public final RecordInfo getInfo() {
        return info;
    }

    public final void setInfo(final RecordInfo info) {
        this.info = info;
    }

    public final ArrayList<OptionalValue> getItems() {
        return items;
    }

    public final void setItems(final ArrayList<OptionalValue> items) {
        this.items = items;
    }

}
