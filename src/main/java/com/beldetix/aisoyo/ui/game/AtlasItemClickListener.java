/*
 * Opens ImageGrideActivity for one album card, passing the record's id as detail_id and its title
 * as name; AtlasFragment creates one listener per card.
 */
package com.beldetix.aisoyo.ui.game;

import android.content.Intent;
import android.view.View;

import com.beldetix.aisoyo.model.ExtendedRecord;

final class AtlasItemClickListener implements View.OnClickListener {
    private AtlasFragment fragment;
    private final ExtendedRecord item;

    AtlasItemClickListener(AtlasFragment fragment, ExtendedRecord item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        Intent in = new Intent();
        // Uses the fragment's host activity as the context, so a click needs the fragment
        // attached.
        in.setClass(fragment.getActivity(), ImageGrideActivity.class);
        in.putExtra("detail_id", item.getId());
        in.putExtra("name", item.getTitle());
        fragment.startActivity(in);
    }
}
