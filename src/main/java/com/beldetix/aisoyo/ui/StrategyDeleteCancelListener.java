/*
 * Cancel button of the strategy delete dialog: it only dismisses the dialog, and the long-click
 * listener passed in is not kept.
 */
package com.beldetix.aisoyo.ui;

import android.content.DialogInterface;

final class StrategyDeleteCancelListener implements
		android.content.DialogInterface.OnClickListener {
	StrategyDeleteCancelListener(StrategyLongClickListener strategyLongClickListener) {

	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
