/*
 * Title-bar back handler: pressing the left button finishes the MyOrder activity.
 */
package com.beldetix.aisoyo.ui;

import com.beldetix.aisoyo.components.TitleWidget;

final class MyOrderBackListener implements TitleWidget.OnLeftBtnClickListener {
	
	private MyOrder order;

	MyOrderBackListener(MyOrder order) {
		this.order = order;
	}

	@Override
	public final void onLeftBtnClick() {
		order.finish();
	}
}
