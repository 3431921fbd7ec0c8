/*
 * Passes every successful transport reply to the listener as a success carrying the result of
 * parseAddResult, and reports transport failures as NO_DATA errors with the raw response text.
 */
package com.beldetix.aisoyo.provider;

import com.beldetix.aisoyo.framework.app.ActionHandlerListener;
import com.beldetix.aisoyo.framework.log.Logger;
import com.beldetix.aisoyo.framework.http.JsonResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

final class CommentAddResponseHandler extends JsonResponseHandler {
	private CommentAddProvider owner;

	CommentAddResponseHandler(CommentAddProvider owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		Logger.debug("CommentAddProvider", "response===>" + response);
		// No code check happens here, so a reply whose code is not "200" still arrives as a
		// success carrying a null result, which the listener has to handle.
		owner.listener.onActionSuccess(1912602651,
				CommentAddProvider.parseAddResult(response));
	}

	@Override
	public final void onFailure(int statusCode, Header[] headers, String strResponse,
			Throwable throwable) {
		Logger.debug("CommentAddProvider", "responseString===>" + strResponse);
		owner.listener
				.onActionError(1912602652, ActionHandlerListener.ErrorTypes.NO_DATA, strResponse);
	}
}
