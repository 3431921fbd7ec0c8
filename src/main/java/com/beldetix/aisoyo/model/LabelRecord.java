/*
 * Serializable bean of an icon, a name, an id and two int counts, each with a plain getter and
 * setter.
 */
package com.beldetix.aisoyo.model;

import java.io.Serializable;

public final class LabelRecord implements Serializable {

    private String icon;
    /**
     * typeSort and gameCount are ints, so sorting by them is numeric and they read 0 when unset.
     */
    private int typeSort;
    private int gameCount;
    private String name;
    private String id;

    public final String getIcon() {
        return icon;
    }

    public final void setIcon(final String icon) {
        this.icon = icon;
    }

    public final int getTypeSort() {
        return typeSort;
    }

    public final void setTypeSort(final int typeSort) {
        this.typeSort = typeSort;
    }

    public final int getGameCount() {
        return gameCount;
    }

    public final void setGameCount(final int gameCount) {
        this.gameCount = gameCount;
    }

    public final String getName() {
        return name;
    }

    public final void setName(final String name) {
        this.name = name;
    }

    public final String getId() {
        return id;
    }

    public final void setId(final String id) {
        this.id = id;
    }

}
