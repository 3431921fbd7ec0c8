/*
 * Serializable bean holding time, msg, code and number. The fields are plain get and set pairs
 * with no checks between them.
 */
package com.beldetix.aisoyo.model;

import java.io.Serializable;

public final class ValueRecord implements Serializable {

    private String time;
    private String msg;
    /**
     * code is a primitive int and reads 0 when never set, while time, msg and number read null.
     */
    private int code;
    private String number;

    public final String getTime() {
        return time;
    }

    public final void setTime(final String time) {
        this.time = time;
    }

    public final String getMsg() {
        return msg;
    }

    public final void setMsg(final String msg) {
        this.msg = msg;
    }

    public final int getCode() {
        return code;
    }

    public final void setCode(final int code) {
        this.code = code;
    }

    public final String getNumber() {
        return number;
    }

    public final void setNumber(final String number) {
        this.number = number;
    }

}
