/*
 * Title-bar right-button handler that toggles MyGiftActivity's edit mode and pushes the new value
 * to its adapter. When gifts is null or empty the click does nothing, so edit mode stays as it
 * was.
 */
package com.beldetix.aisoyo.ui;

import com.beldetix.aisoyo.components.TitleWidget;

final class MyGiftRightListener implements TitleWidget.OnRightBtnClickListener {
	private MyGiftActivity activity;

	MyGiftRightListener(MyGiftActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onRightBtnClick() {
		if (activity.gifts != null && activity.gifts.size() > 0) {
			if (activity.editMode) {
				activity.editMode = false;
				activity.adapter.setEditMode(activity.editMode);
			} else {
				activity.editMode = true;
				activity.adapter.setEditMode(activity.editMode);
			}
		}
	}
}
