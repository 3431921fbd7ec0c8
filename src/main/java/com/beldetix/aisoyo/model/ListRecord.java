/*
 * Serializable bean with an icon, detail, time and name as Strings, plus a list of StatsRecord
 * games.
 */
package com.beldetix.aisoyo.model;

import java.io.Serializable;
import java.util.ArrayList;

public final class ListRecord implements Serializable {

    private String icon;
    private String detail;
    /**
     * games is returned as the stored list; serializing this record writes each StatsRecord in it,
     * so StatsRecord must be Serializable.
     */
    private ArrayList<StatsRecord> games;
    private String time;
    private String name;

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

    public final ArrayList<StatsRecord> getGames() {
        return games;
    }

    public final void setGames(final ArrayList<StatsRecord> games) {
        this.games = games;
    }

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

}
