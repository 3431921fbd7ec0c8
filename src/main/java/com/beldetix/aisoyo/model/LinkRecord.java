package com.beldetix.aisoyo.model;

import java.io.Serializable;

public final class LinkRecord implements Serializable {

    private String child;
    private String first;
    private String home;
    private String last;
    private String next;
    private String parent;
    private String related;
    private String self;
    private String sibling;

    public final String getChild() {
        return child;
    }

    public final void setChild(final String child) {
        this.child = child;
    }

    public final String getFirst() {
        return first;
    }

    public final void setFirst(final String first) {
        this.first = first;
    }

    public final String getHome() {
        return home;
    }

    public final void setHome(final String home) {
        this.home = home;
    }

    public final String getLast() {
        return last;
    }

    public final void setLast(final String last) {
        this.last = last;
    }

    public final String getNext() {
        return next;
    }

    public final void setNext(final String next) {
        this.next = next;
    }

    public final String getParent() {
        return parent;
    }

    public final void setParent(final String parent) {
        this.parent = parent;
    }

    public final String getRelated() {
        return related;
    }

    public final void setRelated(final String related) {
        this.related = related;
    }

    public final String getSelf() {
        return self;
    }

    public final void setSelf(final String self) {
        this.self = self;
    }

    public final String getSibling() {
        return sibling;
    }

    public final void setSibling(final String sibling) {
        this.sibling = sibling;
    }

}
