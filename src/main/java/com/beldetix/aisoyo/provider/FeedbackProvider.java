/*
 * Sends user feedback text as a JSON request and routes the reply to a caller-supplied listener.
 * submitFeedback stores the listener on the shared singleton, builds the request and hands it to
 * CacheCleaner together with the one handler made in the constructor. That handler reads the
 * stored listener only when the reply arrives.
 */
package com.beldetix.aisoyo.provider;

import com.beldetix.aisoyo.framework.log.Logger;
import com.beldetix.aisoyo.framework.app.ActionHandlerListener;
import com.beldetix.aisoyo.framework.http.CacheCleaner;
import com.beldetix.aisoyo.framework.http.JsonResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

public final class FeedbackProvider {

    // singleton static instance
    private static FeedbackProvider instance = null;

    /**
     * Package-visible so FeedbackResponseHandler can read it; each call overwrites it, so a reply
     * goes to whichever listener was set last.
     */
    ActionHandlerListener listener;
    private JsonResponseHandler handler = null;

    private FeedbackProvider() {
        handler = new FeedbackResponseHandler(this);
    }

    /** Returns singleton class instance */
    public static synchronized FeedbackProvider getInstance() {
        if (instance == null) {
            instance = new FeedbackProvider();
        }
        return instance;
    }

    public final void submitFeedback(final String comment, ActionHandlerListener listener) {
        this.listener = listener;

        JSONObject jsonObj = new JSONObject();

        try {
            jsonObj.put("content", comment);
            jsonObj.put("isou", "feedback");
            jsonObj.put("action", "add");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.error("FeedbackProvider", "jsonObj===>" + jsonObj.toString());

        CacheCleaner.request(jsonObj, handler);
    }
}
