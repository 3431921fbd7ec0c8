package com.shared.core.model;

import java.io.Serializable;

/**
 * 启动页图片
 */
public final class SplashInfo implements Serializable {

    private String imageUrl;
    private String dateVersion;
    private String content;

    public final String getImageUrl() {
        return imageUrl;
    }

    public final void setImageUrl(final String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public final String getDateVersion() {
        return dateVersion;
    }

    public final void setDateVersion(final String dateVersion) {
        this.dateVersion = dateVersion;
    }

    public final String getContent() {
        return content;
    }

    public final void setContent(final String content) {
        this.content = content;
    }

}
