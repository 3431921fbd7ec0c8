package com.beldetix.aisoyo.model;

import java.util.ArrayList;

public final class GroupInfo {

    private int id;
    private String title;
    private String url;
    private String icon;
    private int count;
    private String name;
    private String description;
    private ArrayList<MediaRecord> items;

    public final int getId() {
        return this.id;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getUrl() {
        return url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final String getIcon() {
        return icon;
    }

    public final void setIcon(String icon) {
        this.icon = icon;
    }

    public final int getCount() {
        return count;
    }

    public final void setCount(int count) {
        this.count = count;
    }

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getDescription() {
        return this.description;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final ArrayList<MediaRecord> getItems() {
        return items;
    }

    public final void setItems(ArrayList<MediaRecord> items) {
        this.items = items;
    }

}
