package com.umeng.socialize.controller;

import android.content.Intent;

/**
 * 友盟分享 SDK 的替身（该 SDK 无法取得）：平台客户端授权的回调处理
 */
public abstract class UMSsoHandler {

    public abstract void authorizeCallBack(int requestCode, int resultCode, Intent data);
}
