/*
 * Turns each reply to a StrategyProvider request into one listener call. Code "200" gives a
 * success with the parsed bundle. Anything else gives an error of type NO_DATA, or CONNECT_FAIL
 * when the transport reports a failure.
 */
package com.beldetix.aisoyo.provider;

import com.beldetix.aisoyo.framework.log.Logger;
import com.beldetix.aisoyo.framework.app.ActionHandlerListener;
import com.beldetix.aisoyo.framework.http.JsonResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

final class StrategyResponseHandler extends JsonResponseHandler {
    private StrategyProvider provider;

    StrategyResponseHandler(StrategyProvider caller) {
        super();
        provider = caller;
    }

    // 1912602724：成功时回传的标识；1912602725：失败时回传的标识
    @Override
    public final void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        Logger.debug("CollectStrategyProvider", "success===>" + response.toString());
        try {
            // Reads code from the same object that is later passed to parseStrategies, which
            // checks it again.
            if (response.has("code") && response.getString("code").equals("200")) {
                provider.listener.onActionSuccess(1912602724,
                        StrategyProvider.parseStrategies(response));
            } else {
                // The server's msg text is passed through; when it is absent, the catch sends its
                // fixed message instead.
                provider.listener.onActionError(1912602725,
                        ActionHandlerListener.ErrorTypes.NO_DATA,
                        response.getString("msg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            provider.listener.onActionError(1912602725,
                    ActionHandlerListener.ErrorTypes.NO_DATA,
                    "获取数据失败。。。");
        }
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, String error, Throwable throwable) {
        Logger.debug("CollectStrategyProvider", "responseString===>" + error);
        // The error string is forwarded as given; statusCode and throwable are not used.
        provider.listener.onActionError(1912602725, ActionHandlerListener.ErrorTypes.CONNECT_FAIL, error);
    }
}
