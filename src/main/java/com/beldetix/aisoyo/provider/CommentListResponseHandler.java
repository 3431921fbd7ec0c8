/*
 * Forwards the reply to a comment-list request to the listener of the owning CommentListProvider:
 * success replies go through parseCommentList, and failures become NO_DATA errors with the raw
 * text.
 */
package com.beldetix.aisoyo.provider;

import com.beldetix.aisoyo.framework.app.ActionHandlerListener;
import com.beldetix.aisoyo.framework.log.Logger;
import com.beldetix.aisoyo.framework.http.JsonResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

final class CommentListResponseHandler extends JsonResponseHandler {
	private CommentListProvider owner;

	CommentListResponseHandler(CommentListProvider owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		Logger.debug("CommentListProvider", "response==>" + response);
		// The reply's code is not inspected here; whatever parseCommentList returns is delivered
		// as a success.
		owner.listener.onActionSuccess(1912602649,
				CommentListProvider.parseCommentList(response));
	}

	@Override
	public final void onFailure(int statusCode, Header[] headers, String strResponse,
			Throwable throwable) {
		Logger.debug("CommentListProvider", "responseString==>" + strResponse);
		owner.listener
				.onActionError(1912602650, ActionHandlerListener.ErrorTypes.NO_DATA, strResponse);
	}
}
