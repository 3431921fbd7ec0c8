/*
 * Confirm button of the strategy delete dialog, removing one collected strategy from every place
 * it is held; it reaches the fragment through the long-click listener's fragment field.
 */
package com.beldetix.aisoyo.ui;

import android.content.DialogInterface;

import com.beldetix.aisoyo.common.DeviceInfo;
import com.beldetix.aisoyo.database.CollectIdHelper;
import com.beldetix.aisoyo.database.CollectRaiderHelper;
import com.beldetix.aisoyo.model.TaggedRecord;

final class StrategyDeleteConfirmListener implements
		android.content.DialogInterface.OnClickListener {
	private StrategyLongClickListener listener;
	private final TaggedRecord strategy;

	StrategyDeleteConfirmListener(StrategyLongClickListener theListener,
			TaggedRecord theStrategy) {
		listener = theListener;
		strategy = theStrategy;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The id leaves the favourites table and the cached copy, so the next server request no
		// longer includes it.
		CollectIdHelper.getInstance(listener.fragment.getActivity()).deleteId(strategy.getId());
		CollectRaiderHelper.getInstance(listener.fragment.getActivity()).deleteRaider(strategy.getId());
		// ArrayList.remove matches by equals; the adapter then redraws, and DeviceInfo is told the
		// collection changed.
		listener.fragment.strategyList.remove(strategy);
		listener.fragment.adapter.notifyDataSetChanged();
		DeviceInfo.getInstance().notifyCollectionChanged();
		dialog.dismiss();
	}
}
