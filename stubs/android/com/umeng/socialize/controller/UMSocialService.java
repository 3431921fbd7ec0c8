package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;

/**
 * 友盟分享 SDK 的替身（该 SDK 无法取得）：分享服务；直接分享时不连网，依次报告开始与成功结束
 */
public final class UMSocialService {

    /** 分享成功的状态码 */
    private static final int SUCCESS = 200;

    private final SocializeConfig config = new SocializeConfig();

    private final SocializeEntity entity = new SocializeEntity();

    public SocializeConfig getConfig() {
        return config;
    }

    public void setShareContent(String content) {
        entity.shareContent = content;
    }

    public void setShareMedia(Object media) {
        entity.shareMedia = media;
    }

    public void directShare(Context context, SHARE_MEDIA platform, SnsPostListener listener) {
        listener.onStart();
        listener.onComplete(platform, SUCCESS, entity);
    }
}
