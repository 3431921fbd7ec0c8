package com.umeng.socialize.bean;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.controller.UMSsoHandler;
import com.umeng.socialize.controller.UMWXHandler;

/**
 * 友盟分享 SDK 的替身（该 SDK 无法取得）：平台设置；替身不连接任何平台，设置无需保存
 */
public final class SocializeConfig {

    public void supportQQPlatform(Activity activity, String targetUrl) {
    }

    public void addFollow(SHARE_MEDIA platform, String uid) {
    }

    public UMWXHandler supportWXPlatform(Context context, String appId, String targetUrl) {
        return new UMWXHandler();
    }

    public UMWXHandler supportWXCirclePlatform(Context context, String appId, String targetUrl) {
        return new UMWXHandler();
    }

    /** 客户端授权回调的处理器：替身不经客户端授权，没有处理器 */
    public UMSsoHandler getSsoHandler(int requestCode) {
        // Always null here; Umeng gives the handler registered for that code.
        return null;
    }
}
