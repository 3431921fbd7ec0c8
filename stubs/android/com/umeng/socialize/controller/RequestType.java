package com.umeng.socialize.controller;

/**
 * 友盟分享 SDK 的替身（该 SDK 无法取得）：服务类型
 */
public enum RequestType {
    SOCIAL
}
