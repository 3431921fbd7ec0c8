package com.beldetix.aisoyo.model;

import java.io.Serializable;
import java.util.ArrayList;

public final class ListRecord implements Serializable {

    private String author;
    private String date;
    private ArrayList<StatsRecord> items;
    private String publisher;
    private String title;

    public final String getAuthor() {
        return author;
    }

    public final void setAuthor(final String author) {
        this.author = author;
    }

    public final String getDate() {
        return date;
    }

    public final void setDate(final String date) {
        this.date = date;
    }

    public final ArrayList<StatsRecord> getItems() {
        return items;
    }

    public final void setItems(final ArrayList<StatsRecord> items) {
        this.items = items;
    }

    public final String getPublisher() {
        return publisher;
    }

    public final void setPublisher(final String publisher) {
        this.publisher = publisher;
    }

    public final String getTitle() {
        return title;
    }

    public final void setTitle(final String title) {
        this.title = title;
    }

}
