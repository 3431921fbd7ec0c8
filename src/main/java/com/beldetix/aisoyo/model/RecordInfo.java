/*
 * Carries one user record as a Serializable bean with getters and setters and no logic: a user id,
 * a numeric face id, a session id, a name, an email and a sex. Each value is stored exactly as
 * set, with no checking or conversion.
 */
package com.beldetix.aisoyo.model;

import java.io.Serializable;

public final class RecordInfo implements Serializable {

    private String userId;
    /**
     * faceId is a primitive int, so an unset value reads as 0, not null.
     */
    private int faceId;
    private String sessionId;
    private String userName;
    private String email;
    private String sex;

    public final String getUserId() {
        return userId;
    }

    public final void setUserId(final String userId) {
        this.userId = userId;
    }

    public final int getFaceId() {
        return faceId;
    }

    public final void setFaceId(final int faceId) {
        this.faceId = faceId;
    }

    public final String getSessionId() {
        return sessionId;
    }

    public final void setSessionId(final String sessionId) {
        this.sessionId = sessionId;
    }

    public final String getUserName() {
        return userName;
    }

    public final void setUserName(final String userName) {
        this.userName = userName;
    }

    public final String getEmail() {
        return email;
    }

    public final void setEmail(final String email) {
        this.email = email;
    }

    public final String getSex() {
        return sex;
    }

    public final void setSex(final String sex) {
        this.sex = sex;
    }

}
