package com.umeng.socialize.controller;

import android.content.Context;

/**
 * 友盟分享 SDK 的替身（该 SDK 无法取得）：易信与易信朋友圈平台；替身不连接平台，加入时无事可做
 */
public final class UMYXHandler {

    public UMYXHandler(Context context, String appId) {
    }

    public UMYXHandler(Context context, String appId, boolean circle) {
    }

    /**
     * Does nothing here; Umeng's adds the Yixin platform to sharing.
     */
    public void addToSocialSDK() {
    }
}
