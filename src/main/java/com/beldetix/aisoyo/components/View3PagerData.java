/*
 * Immutable value for one carousel page, read by the adapter for the image, title and click
 * address.
 */
package com.beldetix.aisoyo.components;

/**
 * 轮播图的一页：图片地址、名称、点击打开的地址
 */
public class View3PagerData {

    private String imgurl;
    private String name;
    private String url;

    public View3PagerData(String imgurl, String name, String url) {
        this.imgurl = imgurl;
        this.name = name;
        this.url = url;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
