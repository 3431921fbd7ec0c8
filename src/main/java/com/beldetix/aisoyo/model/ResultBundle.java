/*
 * Groups four record lists into one Serializable object: atlases and videos hold ExtendedRecord,
 * games holds StatsRecord and articles holds TaggedRecord. Each setter keeps the list reference it
 * is given, so later changes to that list show through the getter, and a list that is never set
 * stays null.
 */
package com.beldetix.aisoyo.model;

import java.io.Serializable;
import java.util.ArrayList;

public final class ResultBundle implements Serializable {

    private ArrayList<ExtendedRecord> atlases;
    private ArrayList<StatsRecord> games;
    private ArrayList<ExtendedRecord> videos;
    private ArrayList<TaggedRecord> articles;

    public final ArrayList<ExtendedRecord> getAtlases() {
        return atlases;
    }

    public final void setAtlases(final ArrayList<ExtendedRecord> atlases) {
        this.atlases = atlases;
    }

    public final ArrayList<StatsRecord> getGames() {
        return games;
    }

    public final void setGames(final ArrayList<StatsRecord> games) {
        this.games = games;
    }

    public final ArrayList<ExtendedRecord> getVideos() {
        return videos;
    }

    public final void setVideos(final ArrayList<ExtendedRecord> videos) {
        this.videos = videos;
    }

    public final ArrayList<TaggedRecord> getArticles() {
        return articles;
    }

    public final void setArticles(final ArrayList<TaggedRecord> articles) {
        this.articles = articles;
    }

}
