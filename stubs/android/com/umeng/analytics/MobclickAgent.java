package com.umeng.analytics;

import android.content.Context;

import java.util.HashMap;

/**
 * 友盟统计 SDK 的替身（该 SDK 无法取得）：不上报，页面与会话统计什么也不做，自定义事件记在 events 里
 */
public final class MobclickAgent {

    /** 收到的自定义事件：事件标识 → 最近一次的参数 */
    public static final HashMap<String, HashMap<String, String>> events = new HashMap<String, HashMap<String, String>>();

    private MobclickAgent() {
    }

    public static void updateOnlineConfig(Context context) {
    }

    public static void openActivityDurationTrack(boolean track) {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onEvent(Context context, String eventId, HashMap<String, String> values) {
        // Keeps only each event's latest values; Umeng's agent reports every event.
        events.put(eventId, values);
    }
}
