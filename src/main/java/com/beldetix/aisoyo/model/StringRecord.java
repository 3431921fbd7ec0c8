package com.beldetix.aisoyo.model;

import java.io.Serializable;

public final class StringRecord implements Serializable {

    private String first;
    private String fourth;
    private String second;
    private String third;

    public final String getFirst() {
        return first;
    }

    public final void setFirst(final String first) {
        this.first = first;
    }

    public final String getFourth() {
        return fourth;
    }

    public final void setFourth(final String fourth) {
        this.fourth = fourth;
    }

    public final String getSecond() {
        return second;
    }

    public final void setSecond(final String second) {
        this.second = second;
    }

    public final String getThird() {
        return third;
    }

    public final void setThird(final String third) {
        this.third = third;
    }

}
