/*
 * Serializable bean of thirteen fields, mostly Strings, each with a plain getter and setter and no
 * checks or conversions. Strings left unset read as null.
 */
package com.beldetix.aisoyo.model;

import java.io.Serializable;

public final class ConfigRecord implements Serializable {

    private String state;
    private String myCard;
    /**
     * deleted is held as text rather than a boolean, so callers compare its string value.
     */
    private String deleted;
    private String cardTypeName;
    /**
     * codeAll and codeUsed are the only numeric fields and read 0 when unset; nothing here keeps
     * codeUsed at or below codeAll.
     */
    private int codeAll;
    /**
     * time is kept as unparsed text.
     */
    private String time;
    private String instructions;
    private String typeName;
    private String name;
    /**
     * id is a String, so ids must be compared with equals rather than ==.
     */
    private String id;
    private String details;
    private int codeUsed;
    private String imgUrl;

    public final String getState() {
        return state;
    }

    public final void setState(final String state) {
        this.state = state;
    }

    public final String getMyCard() {
        return myCard;
    }

    public final void setMyCard(final String myCard) {
        this.myCard = myCard;
    }

    public final String getDeleted() {
        return deleted;
    }

    public final void setDeleted(final String deleted) {
        this.deleted = deleted;
    }

    public final String getCardTypeName() {
        return cardTypeName;
    }

    public final void setCardTypeName(final String cardTypeName) {
        this.cardTypeName = cardTypeName;
    }

    public final int getCodeAll() {
        return codeAll;
    }

    public final void setCodeAll(final int codeAll) {
        this.codeAll = codeAll;
    }

    public final String getTime() {
        return time;
    }

    public final void setTime(final String time) {
        this.time = time;
    }

    public final String getInstructions() {
        return instructions;
    }

    public final void setInstructions(final String instructions) {
        this.instructions = instructions;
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

    public final String getId() {
        return id;
    }

    public final void setId(final String id) {
        this.id = id;
    }

    public final String getDetails() {
        return details;
    }

    public final void setDetails(final String details) {
        this.details = details;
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

}
