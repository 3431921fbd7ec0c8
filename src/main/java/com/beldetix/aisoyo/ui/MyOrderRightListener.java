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
			if (order.requesting) {
				order.requesting = false;
				order.adapter.setEditMode(order.requesting);
			} else {
				order.requesting = true;
				order.adapter.setEditMode(order.requesting);
			}
		}
	}
}
