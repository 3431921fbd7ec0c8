/*
 * Serializable bean of nine String fields, each with a plain getter and setter and no conversion.
 * Any field left unset reads as null.
 */
package com.beldetix.aisoyo.model;

import java.io.Serializable;

public final class LinkRecord implements Serializable {

    private String typeName;
    private String id;
    /**
     * myDeleted and cardStatus are held as text, so any check on them is a string comparison.
     */
    private String myDeleted;
    private String imgUrl;
    private String userId;
    private String name;
    /**
     * number is a String, so leading zeros are kept and no arithmetic is done on it.
     */
    private String number;
    /**
     * endTime is kept as unparsed text.
     */
    private String endTime;
    private String cardStatus;

    public final String getTypeName() {
        return typeName;
    }

    public final void setTypeName(final String typeName) {
        this.typeName = typeName;
    }

    public final String getId() {
        return id;
    }

    public final void setId(final String id) {
        this.id = id;
    }

    public final String getMyDeleted() {
        return myDeleted;
    }

    public final void setMyDeleted(final String myDeleted) {
        this.myDeleted = myDeleted;
    }

    public final String getImgUrl() {
        return imgUrl;
    }

    public final void setImgUrl(final String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public final String getUserId() {
        return userId;
    }

    public final void setUserId(final String userId) {
        this.userId = userId;
    }

    public final String getName() {
        return name;
    }

    public final void setName(final String name) {
        this.name = name;
    }

    public final String getNumber() {
        return number;
    }

    public final void setNumber(final String number) {
        this.number = number;
    }

    public final String getEndTime() {
        return endTime;
    }

    public final void setEndTime(final String endTime) {
        this.endTime = endTime;
    }

    public final String getCardStatus() {
        return cardStatus;
    }

    public final void setCardStatus(final String cardStatus) {
        this.cardStatus = cardStatus;
    }

}
