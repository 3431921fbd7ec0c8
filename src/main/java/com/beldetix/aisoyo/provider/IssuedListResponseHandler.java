/*
 * Passes list replies from IssuedListProvider's requests to the listener held by the owning
 * provider. On success it hands over the parsed SpecRecord list. On failure it logs the status and
 * reports NO_DATA with the code as text.
 */
package com.beldetix.aisoyo.provider;

import com.beldetix.aisoyo.framework.app.ActionHandlerListener;
import com.beldetix.aisoyo.framework.http.JsonResponseHandler;
import com.beldetix.aisoyo.framework.log.Logger;

import org.apache.http.Header;
import org.json.JSONObject;

final class IssuedListResponseHandler extends JsonResponseHandler {

	private IssuedListProvider owner;

	IssuedListResponseHandler(IssuedListProvider owner) {
		this.owner = owner;
	}

	@Override
	public final void onSuccess(int code, Header[] headers, JSONObject json) {
		Logger.debug("IssuedListProvider" ,
				"response===>" + json.toString());
		// A non-"200" reply still takes this success path, with a null list from parseList.
		owner.listener.onActionSuccess(1912602775,
				IssuedListProvider.parseList(json));
	}

	@Override
	public final void onFailure(int code, JSONObject json) {
		Logger.debug("IssuedListProvider", "statusCode===>" + code);
		// The status code becomes the message string, e.g. 500 gives "500".
		owner.listener.onActionError(1912602776,
				ActionHandlerListener.ErrorTypes.NO_DATA, code + "");
	}
}
