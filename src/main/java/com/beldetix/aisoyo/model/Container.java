/*
 * Serializable bean grouping a RecordInfo under user with two lists: subscribeIds of TitleHolder
 * and collectIds of OptionalValue.
 */
package com.beldetix.aisoyo.model;

import java.io.Serializable;
import java.util.ArrayList;

public final class Container implements Serializable {

    /**
     * Both lists are null until set and are returned as the stored objects, so callers check for
     * null before iterating and share any change they make.
     */
    private ArrayList<TitleHolder> subscribeIds;
    private RecordInfo user;
    private ArrayList<OptionalValue> collectIds;

    public final ArrayList<TitleHolder> getSubscribeIds() {
        return subscribeIds;
    }

    public final void setSubscribeIds(final ArrayList<TitleHolder> subscribeIds) {
        this.subscribeIds = subscribeIds;
    }

    public final RecordInfo getUser() {
        return user;
    }

    public final void setUser(final RecordInfo user) {
        this.user = user;
    }

    public final ArrayList<OptionalValue> getCollectIds() {
        return collectIds;
    }

    public final void setCollectIds(final ArrayList<OptionalValue> collectIds) {
        this.collectIds = collectIds;
    }

}
