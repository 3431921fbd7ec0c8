/*
 * After a third-party authorization completes, reads the uid from the returned bundle and asks the
 * social service for the account profile. Both the platform and the uid are handed on to
 * ThirdInfoListener.
 */
package com.beldetix.aisoyo.ui;

import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners.UMAuthListener;

/**
 * 第三方平台授权完成：取该账号的资料（昵称）
 */
final class ThirdAuthListener implements UMAuthListener {

    private LoginActivity activity;

    ThirdAuthListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Bundle value, SHARE_MEDIA platform) {
        activity.socialService.getPlatformInfo(activity, platform,
                new ThirdInfoListener(activity, platform, value.getString("uid")));
    }
}
