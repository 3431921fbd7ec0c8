/*
 * Serializable bean for a listed item with time, name, icon, detail and id strings.
 * ItemListAdapter reads name, time, detail and icon to fill one row each.
 */
package com.beldetix.aisoyo.model;

import java.io.Serializable;

public final class TextRecord implements Serializable {

    /**
     * ItemListAdapter parses this with Long.parseLong and multiplies by 1000, so it must hold
     * whole seconds as plain digits or that row throws.
     */
    private String time;
    private String name;
    private String icon;
    private String detail;
    private String id;

    public final String getTime() {
        return time;
    }

    public final void setTime(final String time) {
        this.time = time;
    }

    public final String getName() {
        return name;
    }

    public final void setName(final String name) {
        this.name = name;
    }

    public final String getIcon() {
        return icon;
    }

    public final void setIcon(final String icon) {
        this.icon = icon;
    }

    public final String getDetail() {
        return detail;
    }

    public final void setDetail(final String detail) {
        this.detail = detail;
    }

    public final String getId() {
        return id;
    }

    public final void setId(final String id) {
        this.id = id;
    }

}
