/*
 * Routes the reply to a comment request to the listener of the owning ComCommentProvider, parsing
 * it with parseComments only when code is "200".
 */
package com.beldetix.aisoyo.provider;

import com.beldetix.aisoyo.framework.app.ActionHandlerListener;
import com.beldetix.aisoyo.framework.log.Logger;
import com.beldetix.aisoyo.framework.http.JsonResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

final class ComCommentResponseHandler extends JsonResponseHandler {
	private ComCommentProvider owner;

	ComCommentResponseHandler(ComCommentProvider owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void onSuccess( int statusCode, Header[] headers, JSONObject response) {
		Logger.debug("ComCommentProvider", "response==>" + response);
		// optString yields an empty string for a missing code, so a reply without code goes to the
		// error branch rather than throwing; a missing msg likewise falls back to a fixed message.
		if ("200".equals(response.optString("code"))) {
			owner.listener.onActionSuccess(1912602649,
					ComCommentProvider.parseComments(response));
		} else {
			owner.listener
					.onActionError(1912602650, ActionHandlerListener.ErrorTypes.NO_DATA, response.optString("msg", "获取数据失败。。。"));
		}
	}

	@Override
	public final void onFailure(int statusCode, Header[] headers, String strResponse,
			Throwable throwable) {
		Logger.debug("ComCommentProvider", "responseString==>" + strResponse);
		owner.listener
				.onActionError(1912602650, ActionHandlerListener.ErrorTypes.NO_DATA, strResponse);
	}
}
