package com.umeng.socialize.controller.listener;

import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;

import java.util.Map;

/**
 * 友盟分享 SDK 的替身（该 SDK 无法取得）：分享过程的监听器
 */
public final class SocializeListeners {

    private SocializeListeners() {
    }

    public interface SnsPostListener {

        void onStart();

        void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity);
    }

    /** 平台授权的监听器：value 中有账号的 uid */
    public interface UMAuthListener {

        /**
         * Only onComplete here; Umeng's listener also has onStart, onError and onCancel.
         */
        void onComplete(Bundle value, SHARE_MEDIA platform);
    }

    /** 平台账号资料的监听器：info 中有 screen_name（昵称） */
    public interface UMDataListener {

        void onComplete(int status, Map<String, Object> info);
    }
}
