/*
 * Serializable holder for a single packageName string, null until set; the accessors do nothing
 * beyond storing and returning it.
 */
package com.beldetix.aisoyo.model;

import java.io.Serializable;

public final class StringValue implements Serializable {

    private String packageName;

    public final String getPackageName() {
        return packageName;
    }

    public final void setPackageName(final String packageName) {
        this.packageName = packageName;
    }

}
