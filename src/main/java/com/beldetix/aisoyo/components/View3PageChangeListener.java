/*
 * Forwards each newly selected page, from a swipe or the automatic turn, to the carousel so its
 * indicator dots follow.
 */
package com.beldetix.aisoyo.components;

import android.support.v4.view.ViewPager;

final class View3PageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    private View3Pagers pagers;

    View3PageChangeListener(View3Pagers pagers) {
        this.pagers = pagers;
    }

    @Override
    public void onPageSelected(int position) {
        pagers.showPoint(position);
    }
}
