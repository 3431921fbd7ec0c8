package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.controller.listener.SocializeListeners.UMAuthListener;
import com.umeng.socialize.controller.listener.SocializeListeners.UMDataListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 友盟分享 SDK 的替身（该 SDK 无法取得）：分享服务；直接分享时不连网，依次报告开始与成功结束；
 * 平台授权与账号资料不连网，总是给出同一个账号（uid {@link #UID}，昵称 {@link #SCREEN_NAME}）
 */
public final class UMSocialService {

    /** 分享成功的状态码 */
    private static final int SUCCESS = 200;

    public static final String UID = "100001";

    public static final String SCREEN_NAME = "游戏玩家";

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
        // Calls onStart and a 200 onComplete at once, on the caller's thread; Umeng's calls follow
        // the real share.
        listener.onStart();
        listener.onComplete(platform, SUCCESS, entity);
    }

    public void doOauthVerify(Context context, SHARE_MEDIA platform, UMAuthListener listener) {
        // A fixed uid with no login; Umeng's comes from authorizing.
        Bundle value = new Bundle();
        value.putString("uid", UID);
        listener.onComplete(value, platform);
    }

    public void getPlatformInfo(Context context, SHARE_MEDIA platform, UMDataListener listener) {
        Map<String, Object> info = new HashMap<String, Object>();
        info.put("screen_name", SCREEN_NAME);
        listener.onComplete(SUCCESS, info);
    }
}
