/*
 * Title-bar right-button handler that flips MyOrder's edit mode and passes it to the adapter. It
 * acts only if subscribedGames or newGames holds at least one entry; with both null or empty the
 * click is ignored.
 */
package com.beldetix.aisoyo.ui;

import com.beldetix.aisoyo.components.TitleWidget;

final class MyOrderRightListener implements TitleWidget.OnRightBtnClickListener {
	private MyOrder order;

	MyOrderRightListener(MyOrder order) {
		this.order = order;
	}

	@Override
	public final void onRightBtnClick() {
		if ((order.subscribedGames != null && order.subscribedGames.size() > 0)
				|| (order.newGames != null && order.newGames.size() > 0)) {
			if (order.editMode) {
				order.editMode = false;
				order.adapter.setEditMode(order.editMode);
			} else {
				order.editMode = true;
				order.adapter.setEditMode(order.editMode);
			}
		}
	}
}
