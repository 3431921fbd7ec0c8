/*
 * Serializable bean holding a StatsRecord, an ExtendedRecord, a SpecRecord and a TaggedRecord
 * under the names game, atlas, gift and article, plus a type name, a name and an integer
 * searchType. Each field is read and written through a getter and setter with no checks.
 */
package com.beldetix.aisoyo.model;

import java.io.Serializable;

public final class CompositeRecord implements Serializable {

    private StatsRecord game;
    private ExtendedRecord atlas;
    private String typeName;
    private String name;
    /**
     * Nothing here ties searchType to which of the four records is set, and any of them can be
     * null.
     */
    private int searchType;
    private SpecRecord gift;
    private TaggedRecord article;

    public final StatsRecord getGame() {
        return game;
    }

    public final void setGame(final StatsRecord game) {
        this.game = game;
    }

    public final ExtendedRecord getAtlas() {
        return atlas;
    }

    public final void setAtlas(final ExtendedRecord atlas) {
        this.atlas = atlas;
    }

    public final String getTypeName() {
        return typeName;
    }

    public final void setTypeName(final String typeName) {
        this.typeName = typeName;
    }

    public final String getName() {
        return name;
    }

    public final void setName(final String name) {
        this.name = name;
    }

    public final int getSearchType() {
        return searchType;
    }

    public final void setSearchType(final int searchType) {
        this.searchType = searchType;
    }

    public final SpecRecord getGift() {
        return gift;
    }

    public final void setGift(final SpecRecord gift) {
        this.gift = gift;
    }

    public final TaggedRecord getArticle() {
        return article;
    }

    public final void setArticle(final TaggedRecord article) {
        this.article = article;
    }

}
