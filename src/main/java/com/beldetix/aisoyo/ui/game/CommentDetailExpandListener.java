/*
 * Toggles the sub-comment list in CommentDetailActivity.
 */
package com.beldetix.aisoyo.ui.game;

import android.view.View;

final class CommentDetailExpandListener implements View.OnClickListener {
    private CommentDetailActivity activity;

    CommentDetailExpandListener( CommentDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // When expandOnClick is true the next click expands: it shows subcommentView, selects
        // actionView and flips the flag to false; the following click hides the list and
        // deselects.
        if (activity.expandOnClick) {
            activity.expandOnClick = false;
            activity.subcommentView.setVisibility(View.VISIBLE);
            activity.actionView.setSelected(true);
        } else {
            activity.expandOnClick = true;
            activity.subcommentView.setVisibility(View.GONE);
            activity.actionView.setSelected(false);
        }
    }
}
