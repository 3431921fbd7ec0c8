/*
 * Holds one page's address and, on click, starts a view intent from the clicked view's context so
 * the system picks an app to open it.
 */
package com.beldetix.aisoyo.components;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * 点击轮播图的一页：用浏览器打开它的地址
 */
final class View3PageClickListener implements View.OnClickListener {

    private String url;

    View3PageClickListener(String url) {
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        v.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
