/*
 * Scrolls the selected-image strip to its end. The target x is the strip's measured width minus
 * the scroll view's width, and nothing happens when the strip already fits.
 */
package com.beldetix.aisoyo.ui;

final class PreviewScrollTask implements Runnable {
    private ImageToggleHandler owner;

    PreviewScrollTask(ImageToggleHandler owner) {
        this.owner = owner;
    }
    @Override
    public void run() {
        int deltaX = owner.activity.selectedLayout.getMeasuredWidth() - owner.activity.scrollView.getWidth();
        if (deltaX > 0) {
            owner.activity.scrollView.smoothScrollTo(deltaX, 0);
        }
    }
}
