/*
 * Handles the hot list reply. A "code" of "200" passes the list from parseHotList to the listener
 * as success; any other code, an unreadable field or a transport failure becomes a NO_DATA error.
 */
package com.beldetix.aisoyo.provider;

import com.beldetix.aisoyo.framework.log.Logger;
import com.beldetix.aisoyo.framework.app.ActionHandlerListener;
import com.beldetix.aisoyo.framework.http.JsonResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

final class GameHotResponseHandler extends JsonResponseHandler {

    private GameHotProvider provider;
    
    GameHotResponseHandler(GameHotProvider provider) {
        this.provider = provider;
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        Logger.debug("GameHotProvider", "success===>" + response.toString());
        try {
            if (response.has("code") && response.getString("code").equals("200"))
            { 
                 // The listener is read from the provider at this point, not stored here, so it is
                 // whichever one requestHotList set last.
                 provider.listener.onActionSuccess(1912602629, GameHotProvider.parseHotList(response));
            } else {
                 provider.listener.onActionError(1912602630, ActionHandlerListener.ErrorTypes.NO_DATA, response.getString("msg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Reached when "code" or "msg" cannot be read as a string; a fixed message then
            // replaces the server's text.
            provider.listener.onActionError(1912602630, ActionHandlerListener.ErrorTypes.NO_DATA, "获取数据失败。。。");
        }
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        provider.listener.onActionError(1912602630, ActionHandlerListener.ErrorTypes.NO_DATA, responseString);
    }
    
}
