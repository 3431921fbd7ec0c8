/*
 * Opens ImageGrideActivity when an atlas card is tapped, passing the atlas id as detail_id and its
 * title as name.
 */
package com.beldetix.aisoyo.ui;

import android.content.Intent;
import android.view.View;

import com.beldetix.aisoyo.model.ExtendedRecord;
import com.beldetix.aisoyo.ui.game.ImageGrideActivity;

final class AtlasItemClickListener2 implements View.OnClickListener {

	/**
	 * 图集
	 */
	private final ExtendedRecord atlas;

	/**
	 * Supplies the activity context for the Intent and starts the new screen.
	 */
	private CollectionAtlasFragment fragment;

	AtlasItemClickListener2(CollectionAtlasFragment frag, ExtendedRecord a) {
		fragment = frag;
		atlas = a;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(fragment.getActivity(), ImageGrideActivity.class);
		intent.putExtra("detail_id", atlas.getId());
		intent.putExtra("name", atlas.getTitle());
		fragment.startActivity(intent);
	}
}
