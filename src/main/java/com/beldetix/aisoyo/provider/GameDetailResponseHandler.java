/*
 * Handles the reply to a game detail request. A "code" of "200" leads to parseDetail and a success
 * call carrying the ProductDetail. Any other code, a JSON read failure or a transport failure
 * becomes a NO_DATA error on the listener.
 */
package com.beldetix.aisoyo.provider;

import com.beldetix.aisoyo.framework.log.Logger;
import com.beldetix.aisoyo.framework.app.ActionHandlerListener;
import com.beldetix.aisoyo.framework.http.JsonResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

final class GameDetailResponseHandler extends JsonResponseHandler {

    private GameDetailProvider provider;
    /**
     * Copied from the provider once, at construction, so this handler keeps reporting to the
     * listener that was current when it was built, even if the provider's field changes later.
     */
    private ActionHandlerListener listener;
    
    GameDetailResponseHandler(GameDetailProvider provider) {
        this.provider = provider;
        listener = provider.listener;
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        Logger.debug("GameDetailProvider", "response===>" + response);
        try {
            if (response.has("code") && response.getString("code").equals("200"))
            { 
                 listener.onActionSuccess(1912602647, GameDetailProvider.parseDetail(response));
            } else {
                 listener.onActionError(1912602648, ActionHandlerListener.ErrorTypes.NO_DATA, response.getString("msg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            listener.onActionError(1912602648, ActionHandlerListener.ErrorTypes.NO_DATA, "获取数据失败。。。");
        }
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        listener.onActionError(1912602648, ActionHandlerListener.ErrorTypes.NO_DATA, responseString);
    }
}
