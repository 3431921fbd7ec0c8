package com.umeng.socialize.media;

/**
 * 友盟分享 SDK 的替身（该 SDK 无法取得）：分享到微信朋友圈的内容
 */
public final class CircleShareContent extends BaseShareContent {

    public CircleShareContent() {
    }

    public CircleShareContent(UMImage image) {
        super(image);
    }
}
