/*
 * Confirm button of the atlas delete dialog: removes the atlas from both local collection stores,
 * then reloads the fragment from page 0 the same way AtlasRefreshListener does, and finally
 * signals the collection change through DeviceInfo. All fragment state is reached through the
 * long-click listener that opened the dialog.
 */
package com.beldetix.aisoyo.ui;

import android.content.DialogInterface;

import com.beldetix.aisoyo.common.DeviceInfo;
import com.beldetix.aisoyo.database.CollectAtlasHelper;
import com.beldetix.aisoyo.database.CollectIdHelper;
import com.beldetix.aisoyo.model.ExtendedRecord;

final class AtlasDeleteConfirmListener implements DialogInterface.OnClickListener {
	
	private final ExtendedRecord atlas;
	
	private AtlasItemLongClickListener listener;

	AtlasDeleteConfirmListener(AtlasItemLongClickListener lis, ExtendedRecord a) {
		listener = lis;
		atlas = a;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The id store also supplies the id list that requestAtlases sends, so the deleted atlas
		// is left out of later server requests.
		CollectIdHelper.getInstance(listener.fragment.getActivity()).deleteId(atlas.getId());
		CollectAtlasHelper.getInstance(listener.fragment.getActivity()).deleteAtlas(atlas.getId());
		if (listener.fragment.atlasList != null) {
			listener.fragment.clearColumns();
			listener.fragment.atlasList.clear();
		}
		// Page 0 makes appendPage replace the list rather than append to it.
		listener.fragment.page = 0;
		listener.fragment.refreshing = true;
		if (listener.fragment.loadFromNetwork) {
			if (listener.fragment.atlasList != null) {
				listener.fragment.atlasList = listener.fragment.appendPage(
						listener.fragment.atlasList,
						CollectAtlasHelper.getInstance(listener.fragment.getActivity())
								.selectAtlases(listener.fragment.page + 1,
										listener.fragment.pageSize));
				listener.fragment.showAtlases(listener.fragment.atlasList);
				listener.fragment.finishRefresh();
			}
		} else {
			if (listener.fragment.initialized) {
				listener.fragment.requestAtlases();
				CollectAtlasHelper.getInstance(listener.fragment.getActivity())
				.clearAtlases();
			}
		}
		dialog.dismiss();
		DeviceInfo.getInstance().notifyCollectionChanged();
		dialog.dismiss();
	}
}
