/*
 * Turns a fling that is mostly horizontal and fast enough into a swipe on the activity.
 */
package com.beldetix.aisoyo.framework.app;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class SwipeListener extends GestureDetector.SimpleOnGestureListener {

    private AbstractFragmentTabActivity activity;

    SwipeListener(AbstractFragmentTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Needs horizontal travel of more than twice the vertical and horizontal speed over 500
        // pixels per second. Example: dx -300, dy 100 and velocityX -800 give onSwipe(true), the
        // next tab. Returning false leaves the fling unconsumed.
        if (e1 != null && Math.abs(e2.getX() - e1.getX()) > 2 * Math.abs(e2.getY() - e1.getY())
                && Math.abs(velocityX) > 500) {
            activity.onSwipe(e2.getX() < e1.getX());
        }
        return false;
    }
}
