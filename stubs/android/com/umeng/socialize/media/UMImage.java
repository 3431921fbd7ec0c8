package com.umeng.socialize.media;

import android.content.Context;

/**
 * 友盟分享 SDK 的替身（该 SDK 无法取得）：分享的图片（本地路径或网址）
 */
public final class UMImage {

    private final String image;

    public UMImage(Context context, String image) {
        this.image = image;
    }
}
