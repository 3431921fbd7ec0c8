package com.umeng.socialize.media;

/**
 * 友盟分享 SDK 的替身（该 SDK 无法取得）：分享的网页
 */
public final class UMWebPage {

    private final String url;

    private String title;

    private String description;

    private UMImage thumb;

    public UMWebPage(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }
}
