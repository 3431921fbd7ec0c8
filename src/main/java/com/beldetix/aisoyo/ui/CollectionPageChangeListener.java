/*
 * Keeps the tab cursor and the fragments' hide and show calls in step with the page the user
 * selects.
 */
package com.beldetix.aisoyo.ui;

import android.support.v4.view.ViewPager;
import android.view.animation.TranslateAnimation;

final class CollectionPageChangeListener implements ViewPager.OnPageChangeListener {
	private CollectionActivity activity;

	CollectionPageChangeListener(CollectionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		// Slides from the old slot to the new one. With a 270-pixel slot, going from page 0 to
		// page 2 moves 0 to 540 pixels, and fill-after leaves the cursor there.
		TranslateAnimation animation = new TranslateAnimation(activity.currentIndex * activity.cursorWidth,
				position * activity.cursorWidth, 0, 0);
		animation.setFillAfter(true);
		animation.setDuration(300);
		activity.cursor.startAnimation(animation);
		// The hide call must come before currentIndex is overwritten, or the wrong page would be
		// told to hide.
		activity.fragments.get(activity.currentIndex).onFragmentHide();
		activity.currentIndex = position;
		activity.fragments.get(position).onFragmentShow();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
