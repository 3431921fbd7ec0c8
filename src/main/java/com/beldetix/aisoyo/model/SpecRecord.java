/*
 * Carries one record as a Serializable bean with getters and setters and no logic: start and end
 * times, names, an image URL, a state, an id, a card type name and two code counts. Every value is
 * kept exactly as set; nothing here checks or converts it.
 */
package com.beldetix.aisoyo.model;

import java.io.Serializable;

public final class SpecRecord implements Serializable {

    /**
     * Start and end times are plain Strings; nothing here parses them or checks that the start
     * comes before the end.
     */
    private String endTime;
    private String typeName;
    private String startTime;
    private String name;
    /**
     * codeAll and codeUsed are separate ints and nothing here keeps codeUsed at or below codeAll,
     * so the caller must work out a remaining count, for example 100 - 30 = 70.
     */
    private int codeAll;
    private int codeUsed;
    private String imgUrl;
    private String codeDes;
    private String state;
    private String id;
    private String cardTypeName;

    public final String getEndTime() {
        return endTime;
    }

    public final void setEndTime(final String endTime) {
        this.endTime = endTime;
    }

    public final String getTypeName() {
        return typeName;
    }

    public final void setTypeName(final String typeName) {
        this.typeName = typeName;
    }

    public final String getStartTime() {
        return startTime;
    }

    public final void setStartTime(final String startTime) {
        this.startTime = startTime;
    }

    public final String getName() {
        return name;
    }

    public final void setName(final String name) {
        this.name = name;
    }

    public final int getCodeAll() {
        return codeAll;
    }

    public final void setCodeAll(final int codeAll) {
        this.codeAll = codeAll;
    }

    public final int getCodeUsed() {
        return codeUsed;
    }

    public final void setCodeUsed(final int codeUsed) {
        this.codeUsed = codeUsed;
    }

    public final String getImgUrl() {
        return imgUrl;
    }

    public final void setImgUrl(final String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public final String getCodeDes() {
        return codeDes;
    }

    public final void setCodeDes(final String codeDes) {
        this.codeDes = codeDes;
    }

    public final String getState() {
        return state;
    }

    public final void setState(final String state) {
        this.state = state;
    }

    public final String getId() {
        return id;
    }

    public final void setId(final String id) {
        this.id = id;
    }

    public final String getCardTypeName() {
        return cardTypeName;
    }

    public final void setCardTypeName(final String cardTypeName) {
        this.cardTypeName = cardTypeName;
    }

}
