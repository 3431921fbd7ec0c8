/*
 * Reports the outcome of a profile update to the listener stored on ModifyDataProvider. A "200"
 * code yields success with the server's "msg" text. Any other code, a JSON error, or an HTTP
 * failure yields an error under one shared id.
 */
package com.beldetix.aisoyo.provider;

import com.beldetix.aisoyo.framework.app.ActionHandlerListener;
import com.beldetix.aisoyo.framework.http.JsonResponseHandler;
import com.beldetix.aisoyo.framework.log.Logger;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

final class ModifyDataResponseHandler extends JsonResponseHandler {

	private ModifyDataProvider owner;

	ModifyDataResponseHandler(ModifyDataProvider owner) {
		this.owner = owner;
	}

	@Override
	public final void onSuccess(int code, Header[] headers, JSONObject json) {
		Logger.debug("ModifyDataProvider", "success===>" + json.toString());
		try {
			if (json.has("code")
					&& json.getString("code").equals("200")) {
				// The server's "msg" is the success result. If "msg" is missing, getString throws
				// and the catch turns this "200" reply into an error.
				owner.listener.onActionSuccess(1912602668,
						json.getString("msg"));
			} else {
				owner.listener.onActionError(1912602669,
						ActionHandlerListener.ErrorTypes.NO_DATA, json.getString("msg"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// A reply missing "code" handling data or "msg" ends here with a fixed message.
			owner.listener.onActionError(1912602669,
					ActionHandlerListener.ErrorTypes.NO_DATA,
					"\u83b7\u53d6\u6570\u636e\u5931\u8d25\u3002\u3002\u3002");
		}
	}

	@Override
	public final void onFailure(int code, Header[] headers, String error_response,
			Throwable e) {
		// The HTTP failure body becomes the error text.
		owner.listener.onActionError(1912602669,
				ActionHandlerListener.ErrorTypes.NO_DATA, error_response);
		Logger.debug("ModifyDataProvider", "statusCode===>" + code);
	}
}
