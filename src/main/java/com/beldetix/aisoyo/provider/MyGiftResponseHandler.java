/*
 * Turns replies to a gift-card request into callbacks on an ActionHandlerListener taken from a
 * MyGiftProvider. The reply's code field chooses the callback: success with parsed cards, success
 * with no data, success with the raw reply text, or an error. Transport failures and JSON read
 * errors become errors under one shared action id.
 */
package com.beldetix.aisoyo.provider;

import com.beldetix.aisoyo.framework.log.Logger;
import com.beldetix.aisoyo.framework.app.ActionHandlerListener;
import com.beldetix.aisoyo.framework.http.JsonResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

final class MyGiftResponseHandler extends JsonResponseHandler {

    private MyGiftProvider provider = null;
    private ActionHandlerListener listener = null;
    
    MyGiftResponseHandler(MyGiftProvider provider) {
        super();
        
        this.provider = provider;
        // The listener is read once here, so this handler reports to whatever listener the
        // provider held when the handler was built.
        listener = provider.listener;
    }

    @Override
    public void onFailure(int statusCode, JSONObject errorResponse) {
        String msg = "失败！";
        
        // A null error body keeps the fixed failure message.
        if (null != errorResponse) {
            msg = errorResponse.toString();
        }
        
        listener.onActionError(1912602788, ActionHandlerListener.ErrorTypes.NO_DATA, msg);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        Logger.debug("MyGiftProvider", "请求成功--->" + response.toString());
        
        try {
            // A reply without a code field falls through to the last branch; if it also lacks msg,
            // getString throws and the catch reports the fixed message.
            if (response.has("code") && response.getString("code").equals("200")) {
                listener.onActionSuccess(1912602787, MyGiftProvider.parseMyCards(response));
            }
            else if (response.has("code") && response.getString("code").equals("100")){
                listener.onActionSuccess(1912602789, null);
            }
            else if (response.has("code") && response.getString("code").equals("400")){
                listener.onActionSuccess(1912602790, response.toString());
            }
            else {
                listener.onActionError(1912602788, ActionHandlerListener.ErrorTypes.NO_DATA, response.getString("msg"));
            }
        } catch (Exception e) {
            listener.onActionError(1912602788, ActionHandlerListener.ErrorTypes.NO_DATA, "获取数据失败...");
        }
    }
}
