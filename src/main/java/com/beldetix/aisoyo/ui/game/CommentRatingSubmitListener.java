/*
 * Submits the rating shown in myRating for a game through GiveScoreProvider, with the user id and
 * name read from Preferences and the result going to the given listener.
 */
package com.beldetix.aisoyo.ui.game;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.beldetix.aisoyo.framework.app.ActionHandlerListener;
import com.beldetix.aisoyo.provider.GiveScoreProvider;
import com.beldetix.aisoyo.util.Preferences;

final class CommentRatingSubmitListener implements View.OnClickListener {
    private Context context;
    private TextView myRating;
    private String gameId;
    private ActionHandlerListener listener;

    CommentRatingSubmitListener(Context context, TextView myRating, String gameId, ActionHandlerListener listener) {
        this.context = context;
        this.myRating = myRating;
        this.gameId = gameId;
        this.listener = listener;
    }

    @Override
    public final void onClick(View v) {
        // The text must parse as a float, as written by CommentRatingChangeListener; 0 means
        // nothing was chosen and gets a toast instead of a request.
        if (Float.parseFloat(myRating.getText().toString().trim()) != 0) {
            Preferences preferences = Preferences.getInstance(context);
            // Missing preference keys give empty strings for the user id and name.
            GiveScoreProvider.getInstance().submitScore(
                    Float.parseFloat(myRating.getText().toString().trim()), preferences.getValue("userid", ""),
                    preferences.getValue("uname", ""), gameId, listener);
        } else {
            Toast.makeText(context, "请选择你的评分。。。", Toast.LENGTH_SHORT).show();
        }
    }
}
