/*
 * Serializable bean describing one record with title, gameId, author, id, sort and type. It holds
 * five strings and one int behind plain get and set pairs, with no checks, so any combination of
 * fields may be set or left empty.
 */
package com.beldetix.aisoyo.model;

import java.io.Serializable;

public final class TaggedRecord implements Serializable {

    private String title;
    private String gameId;
    private String author;
    private String id;
    private String sort;
    /**
     * type is a primitive int, so a record whose type was never set reports 0 rather than null,
     * unlike the string fields.
     */
    private int type;

    public final String getTitle() {
        return title;
    }

    public final void setTitle(final String title) {
        this.title = title;
    }

    public final String getGameId() {
        return gameId;
    }

    public final void setGameId(final String gameId) {
        this.gameId = gameId;
    }

    public final String getAuthor() {
        return author;
    }

    public final void setAuthor(final String author) {
        this.author = author;
    }

    public final String getId() {
        return id;
    }

    public final void setId(final String id) {
        this.id = id;
    }

    public final String getSort() {
        return sort;
    }

    public final void setSort(final String sort) {
        this.sort = sort;
    }

    public final int getType() {
        return type;
    }

    public final void setType(final int type) {
        this.type = type;
    }

}
