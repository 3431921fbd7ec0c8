package com.umeng.socialize.controller;

/**
 * 友盟分享 SDK 的替身（该 SDK 无法取得）：微信与朋友圈平台；替身不连接平台，标题无需保存
 */
public final class UMWXHandler {

    public void setWXTitle(String title) {
    }

    public void setCircleTitle(String title) {
    }
}
