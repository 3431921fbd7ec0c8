/*
 * Receives the reply to AtlasDetailProvider.fetchDetail and reports it once to the listener
 * captured at construction. A "code" of "200" gives success id 1912602698 with the DetailRecord
 * from parseDetail. Otherwise it gives error id 1912602699 with NO_DATA, carrying the server's
 * "msg", a fixed fallback text on a JSON error, or the raw response text on HTTP failure.
 */
package com.beldetix.aisoyo.provider;

import com.beldetix.aisoyo.framework.app.ActionHandlerListener;
import com.beldetix.aisoyo.framework.log.Logger;
import com.beldetix.aisoyo.framework.http.JsonResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

final class AtlasDetailResponseHandler extends JsonResponseHandler {
	private AtlasDetailProvider provider;
	private ActionHandlerListener listener;

	AtlasDetailResponseHandler(AtlasDetailProvider provider) {
		this.provider = provider;
		// The listener is copied here, so fetchDetail must set the provider's listener before it
		// creates this handler.
		listener = provider.listener;
	}

	@Override
	public void onSuccess(int arg0, Header[] arg1, JSONObject response) {
		Logger.debug("AtlasDetailProvider", "response===>" + response);
		try {
			if (response.has("code") && response.getString("code").equals("200")) {
				listener.onActionSuccess(1912602698, provider.parseDetail(response));
			} else {
				listener.onActionError(1912602699, ActionHandlerListener.ErrorTypes.NO_DATA, (response.getString("msg")));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			listener.onActionError(1912602699, ActionHandlerListener.ErrorTypes.NO_DATA, "获取数据失败。。。");
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		Logger.debug("AtlasDetailProvider", "responseString===>" + responseString);
		listener.onActionError(1912602699, ActionHandlerListener.ErrorTypes.NO_DATA, responseString);
	}

}
