/*
 * Validates and posts a reply to the shown comment: the trimmed input is stored in
 * activity.commentText and, if long enough, sent through CommentProvider with action code 1.
 */
package com.beldetix.aisoyo.ui.game;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.beldetix.aisoyo.provider.CommentProvider;

final class CommentDetailSubmitListener implements View.OnClickListener {
    private CommentDetailActivity activity;

     CommentDetailSubmitListener( CommentDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View arg0) {
        activity.commentText = activity.commentInput.getText().toString().trim();
        // Empty input after trimming gets the first toast; 1 to 5 characters get the six-character
        // minimum toast.
        if (activity.commentText.length() == 0) {
            Toast.makeText(activity.context, "请输入你的评论。。。", Toast.LENGTH_SHORT).show();
        } else if (activity.commentText.length() < 6) {
            Toast.makeText(activity.context, "评论内容不少于6个字。。。", Toast.LENGTH_SHORT).show();
        } else {
            // Unlike the top-level submit listeners, this goes to CommentProvider keyed by
            // commentId, the same call the vote listeners make with codes 2 and 3.
            CommentProvider.getInstance().submitComment(activity.commentId, 1, activity.commentText, activity.userId, activity.userName, activity);
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                    activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            Toast.makeText(activity.context, "评论添加中，请稍候。。。", Toast.LENGTH_SHORT).show();
            // Disabling the button blocks repeat taps while the reply is being sent.
            activity.submitButton.setClickable(false);

        }
    }
}
