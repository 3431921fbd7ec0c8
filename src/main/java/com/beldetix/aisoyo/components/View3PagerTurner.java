/*
 * Runnable posted by the carousel. Each run turns one page, and the carousel reposts it.
 */
package com.beldetix.aisoyo.components;

final class View3PagerTurner implements Runnable {

    private View3Pagers pagers;

    View3PagerTurner(View3Pagers pagers) {
        this.pagers = pagers;
    }

    @Override
    public void run() {
        pagers.showNextPage();
    }
}
