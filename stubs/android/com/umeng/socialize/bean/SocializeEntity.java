package com.umeng.socialize.bean;

/**
 * 友盟分享 SDK 的替身（该 SDK 无法取得）：一次分享的内容，分享结束时交给监听器
 */
public final class SocializeEntity {

    /** 分享的文字 */
    public String shareContent;

    /** 分享的图文（图片、网页或各平台的分享内容） */
    public Object shareMedia;
}
