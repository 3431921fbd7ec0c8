/*
 * Sorts login replies by their "code" string: "200" delivers the parsed Container, "100" delivers
 * success with no result, and any other code becomes an error carrying the reply's "msg". JSON
 * errors inside a reply are reported through the same error id as HTTP failures, so the listener
 * gets one error path.
 */
package com.beldetix.aisoyo.provider;

import com.beldetix.aisoyo.framework.app.ActionHandlerListener;
import com.beldetix.aisoyo.framework.http.JsonResponseHandler;
import com.beldetix.aisoyo.framework.log.Logger;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

final class LoginResponseHandler extends JsonResponseHandler {

	private LoginProvider owner;

	LoginResponseHandler(LoginProvider owner) {
		this.owner = owner;
	}

	@Override
	public final void onSuccess(int code, Header[] headers, JSONObject json) {
		Logger.debug("LoginProvider", "success===>" + json.optString("code"));
		try {
			// The code is compared as a string, so only the text "200" matches.
			if (json.has("code")
					&& json.getString("code").equals("200")) {
				owner.listener.onActionSuccess(1912602659,
						LoginProvider.parseLogin(json));
			} else if (json.has("code")
					&& json.getString("code").equals("100")) {
				// Reported as a success, but under its own id and with a null result, so the
				// listener must not expect a Container here.
				owner.listener.onActionSuccess(1912602661, null);
			} else {
				// If "msg" is missing, getString throws and the catch below reports the fixed
				// message instead.
				owner.listener.onActionError(1912602660,
						ActionHandlerListener.ErrorTypes.NO_DATA, json.getString("msg"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// Same error id as the non-"200" case, with a fixed message string.
			owner.listener.onActionError(1912602660,
					ActionHandlerListener.ErrorTypes.NO_DATA,
					"\u83b7\u53d6\u6570\u636e\u5931\u8d25\u3002\u3002\u3002");
		}
	}

	@Override
	public final void onFailure(int code, Header[] headers, String error_response,
			Throwable e) {
		// The error body received with the failure is passed on as the message.
		owner.listener.onActionError(1912602660,
				ActionHandlerListener.ErrorTypes.NO_DATA, error_response);	
			Logger.debug("LoginProvider", "statusCode===>" + code);
	}
}
