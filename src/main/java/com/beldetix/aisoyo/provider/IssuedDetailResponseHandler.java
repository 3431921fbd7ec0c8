/*
 * Routes replies to IssuedDetailProvider.requestDetail back to the listener stored on the owning
 * provider. A successful HTTP reply passes the parsed ConfigRecord on, and a failure reports
 * NO_DATA with the status code as text.
 */
package com.beldetix.aisoyo.provider;

import com.beldetix.aisoyo.framework.app.ActionHandlerListener;
import com.beldetix.aisoyo.framework.http.JsonResponseHandler;
import com.beldetix.aisoyo.framework.log.Logger;

import org.apache.http.Header;
import org.json.JSONObject;

final class IssuedDetailResponseHandler extends JsonResponseHandler {

	private IssuedDetailProvider owner;
	
	IssuedDetailResponseHandler(IssuedDetailProvider owner) {
		this.owner = owner;
	}

	@Override
	public final void onSuccess(int code, Header[] headers, JSONObject json) {
		Logger.debug("IssuedDetailProvider" ,
				"response===>" + json.toString());
		// A reply whose code is not "200" still arrives through onActionSuccess, with a null
		// result from parseDetail.
		owner.listener.onActionSuccess(1912602777,
				IssuedDetailProvider.parseDetail(json));
	}

	@Override
	public final void onFailure(int code, JSONObject json) {
		// The status code becomes the message text, e.g. 404 gives "404".
		owner.listener.onActionError(1912602778,
				ActionHandlerListener.ErrorTypes.NO_DATA, code + "");
	}
}
