/*
 * Opens CommentDetailActivity for one comment row of CommentActivity, passing the record's id as
 * cid and its reply count as subnum. Each row gets its own listener holding its MediaRecord.
 */
package com.beldetix.aisoyo.ui.game;

import android.content.Intent;
import android.view.View;

import com.beldetix.aisoyo.model.MediaRecord;

final class CommentActivityItemClickListener implements View.OnClickListener {
    private CommentActivity activity;
    private final MediaRecord record;

     CommentActivityItemClickListener( CommentActivity activity, MediaRecord record) {
        this.activity = activity;
        this.record = record;
    }

    @Override
    public final void onClick(View v) {
        Intent in = new Intent();
        in.putExtra("cid", record.getId());
        in.putExtra("subnum", record.getReplyCount());
        in.setClass(activity, CommentDetailActivity.class);
        activity.startActivity(in);
    }
}
