/*
 * Receives a platform profile and logs in with the saved platform, the uid from authorization and
 * the screen_name entry.
 */
package com.beldetix.aisoyo.ui;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners.UMDataListener;

import java.util.Map;

/**
 * 取得第三方账号的资料：以 uid 与昵称登录
 */
final class ThirdInfoListener implements UMDataListener {

    private LoginActivity activity;
    private SHARE_MEDIA platform;
    private String uid;

    ThirdInfoListener(LoginActivity activity, SHARE_MEDIA platform, String uid) {
        this.activity = activity;
        this.platform = platform;
        this.uid = uid;
    }

    @Override
    public void onComplete(int status, Map<String, Object> info) {
        // Any status other than 200, or a null map, ends here without a login or a message.
        if (status == 200 && info != null) {
            activity.loginByThird(platform, uid, (String) info.get("screen_name"));
        }
    }
}
