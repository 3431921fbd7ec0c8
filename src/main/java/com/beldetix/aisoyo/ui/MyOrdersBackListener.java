/*
 * Title-bar back handler that finishes the MyOrders activity on a left-button press.
 */
package com.beldetix.aisoyo.ui;

import com.beldetix.aisoyo.components.TitleWidget;

final class MyOrdersBackListener implements TitleWidget.OnLeftBtnClickListener {
	
	private MyOrders orders;

	MyOrdersBackListener(MyOrders orders) {
		this.orders = orders;
	}

	@Override
	public final void onLeftBtnClick() {
		orders.finish();
	}
}
