/*
 * Opens CommentDetailActivity for one comment row of ComCommentActivity, passing the record id as
 * cid and the reply count as subnum.
 */
package com.beldetix.aisoyo.ui.game;

import android.content.Intent;
import android.view.View;

import com.beldetix.aisoyo.model.MediaRecord;

final class CommentItemClickListener implements View.OnClickListener {
    private ComCommentActivity activity;
    private final MediaRecord record;

    CommentItemClickListener(ComCommentActivity activity, MediaRecord record) {
        this.activity = activity;
        this.record = record;
    }

    @Override
    public final void onClick(View v) {
        Intent in = new Intent();
        in.putExtra("cid", record.getId());
        in.putExtra("subnum", record.getReplyCount());
        // Uses the activity's context field as the Intent's package context, while the activity
        // itself starts the Intent.
        in.setClass(activity.context, CommentDetailActivity.class);
        activity.startActivity(in);
    }
}
