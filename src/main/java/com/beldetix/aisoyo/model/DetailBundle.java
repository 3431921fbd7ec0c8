/*
 * Serializable bean pairing one StatsRecord with lists of TaggedRecord and SpecRecord and two
 * lists of ExtendedRecord, atlases and videos.
 */
package com.beldetix.aisoyo.model;

import java.io.Serializable;
import java.util.ArrayList;

public final class DetailBundle implements Serializable {

    private StatsRecord game;
    /**
     * Each list is null until set and is returned without copying.
     */
    private ArrayList<TaggedRecord> articles;
    /**
     * atlases and videos share the element type ExtendedRecord, so here only the list a record
     * sits in separates the two.
     */
    private ArrayList<ExtendedRecord> atlases;
    private ArrayList<ExtendedRecord> videos;
    private ArrayList<SpecRecord> gifts;

    public final StatsRecord getGame() {
        return game;
    }

    public final void setGame(final StatsRecord game) {
        this.game = game;
    }

    public final ArrayList<TaggedRecord> getArticles() {
        return articles;
    }

    public final void setArticles(final ArrayList<TaggedRecord> articles) {
        this.articles = articles;
    }

    public final ArrayList<ExtendedRecord> getAtlases() {
        return atlases;
    }

    public final void setAtlases(final ArrayList<ExtendedRecord> atlases) {
        this.atlases = atlases;
    }

    public final ArrayList<ExtendedRecord> getVideos() {
        return videos;
    }

    public final void setVideos(final ArrayList<ExtendedRecord> videos) {
        this.videos = videos;
    }

    public final ArrayList<SpecRecord> getGifts() {
        return gifts;
    }

    public final void setGifts(final ArrayList<SpecRecord> gifts) {
        this.gifts = gifts;
    }

}
