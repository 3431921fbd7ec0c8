/*
 * Click handler that shows or hides MyOrders' updateLayout: GONE turns VISIBLE, while any other
 * visibility, INVISIBLE included, turns GONE.
 */
package com.beldetix.aisoyo.ui;

import android.view.View;

final class MyOrdersToggleListener implements View.OnClickListener {
	
	private MyOrders orders;

	MyOrdersToggleListener(MyOrders orders) {
		this.orders = orders;
	}

	@Override
	public final void onClick(View v) {
		if (orders.updateLayout.getVisibility() == View.GONE) {
			orders.updateLayout.setVisibility(View.VISIBLE);
		} else {
			orders.updateLayout.setVisibility(View.GONE);
		}
	}
}
