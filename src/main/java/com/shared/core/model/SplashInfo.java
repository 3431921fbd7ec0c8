/*
 * Holds a splash image URL with its dateVersion and content text. Instances are Serializable, but
 * the static pushReceiver set by initPush is shared by the whole process and is never serialized.
 */
package com.shared.core.model;

import android.content.Context;

import java.io.Serializable;

/**
 * 启动页图片
 */
public final class SplashInfo implements Serializable {

    private String imageUrl;
    private String dateVersion;
    private String content;

    /** 接收推送消息的类（推送 SDK 无法取得，只记下它） */
    private static String pushReceiver;

    /** 初始化推送：推送消息交给 receiver 所指的类 */
    public static void initPush(Context context, String receiver) {
        pushReceiver = receiver;
    }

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
