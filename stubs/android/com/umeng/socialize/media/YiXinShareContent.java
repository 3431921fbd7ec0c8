package com.umeng.socialize.media;

/**
 * 友盟分享 SDK 的替身（该 SDK 无法取得）：分享到易信的内容
 */
public final class YiXinShareContent extends BaseShareContent {
}
