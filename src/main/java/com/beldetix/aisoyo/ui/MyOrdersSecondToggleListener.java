/*
 * Click handler that toggles MyOrders' noUpdateLayout: a GONE layout becomes VISIBLE, and VISIBLE
 * or INVISIBLE becomes GONE.
 */
package com.beldetix.aisoyo.ui;

import android.view.View;

final class MyOrdersSecondToggleListener implements View.OnClickListener {
	
	private MyOrders orders;

	MyOrdersSecondToggleListener(MyOrders orders) {
		this.orders = orders;
	}

	@Override
	public final void onClick(View v) {
		if (orders.noUpdateLayout.getVisibility() == View.GONE) {
			orders.noUpdateLayout.setVisibility(View.VISIBLE);
		} else {
			orders.noUpdateLayout.setVisibility(View.GONE);
		}
	}
}
