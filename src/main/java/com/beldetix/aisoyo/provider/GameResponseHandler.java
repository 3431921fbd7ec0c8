/*
 * Routes replies to GameProvider requests to the listener held on the provider. Code "200" becomes
 * a success carrying the parsed bundle. Any other code, an unreadable msg or a transport failure
 * becomes an error carrying the failure tag.
 */
package com.beldetix.aisoyo.provider;

import com.beldetix.aisoyo.framework.log.Logger;
import com.beldetix.aisoyo.framework.app.ActionHandlerListener;
import com.beldetix.aisoyo.framework.http.JsonResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

final class GameResponseHandler extends JsonResponseHandler {
    private GameProvider provider;

    GameResponseHandler(GameProvider caller) {
        super();
        provider = caller;
    }

    // 1912602722：成功时回传的标识；1912602723：失败时回传的标识
    @Override
    public final void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        Logger.debug("CollectGameProvider", "success===>" + response.toString());
        try {
            // parseGames repeats this check; here it decides between success and error. A reply
            // without a code goes to the error branch.
            if (response.has("code") && response.getString("code").equals("200")) {
                provider.listener.onActionSuccess(1912602722,
                        GameProvider.parseGames(response));
            } else {
                // If msg is absent, getString throws and the catch reports its fixed text instead.
                provider.listener.onActionError(1912602723,
                        ActionHandlerListener.ErrorTypes.NO_DATA,
                        response.getString("msg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            provider.listener.onActionError(1912602723,
                    ActionHandlerListener.ErrorTypes.NO_DATA,
                    "获取数据失败。。。");
        }
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, String error, Throwable throwable) {
        Logger.debug("CollectGameProvider", "responseString===>" + error);
        // Only CONNECT_FAIL and the error text reach the listener; statusCode and throwable are
        // dropped.
        provider.listener.onActionError(1912602723, ActionHandlerListener.ErrorTypes.CONNECT_FAIL, error);
    }
}
