package com.umeng.socialize.media;

/**
 * 友盟分享 SDK 的替身（该 SDK 无法取得）：各平台分享内容的共同部分：文字、图片、网页与链接
 */
public abstract class BaseShareContent {

    private String shareContent;

    private UMImage image;

    private UMWebPage page;

    private String targetUrl;

    protected BaseShareContent() {
    }

    protected BaseShareContent(UMImage image) {
        this.image = image;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public void setShareMedia(UMWebPage page) {
        this.page = page;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }
}
