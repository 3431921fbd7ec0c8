package com.umeng.socialize.controller;

/**
 * 友盟分享 SDK 的替身（该 SDK 无法取得）：取得分享服务
 */
public final class UMServiceFactory {

    private UMServiceFactory() {
    }

    public static UMSocialService getUMSocialService(String descriptor, RequestType type) {
        return new UMSocialService();
    }
}
