/*
 * Reports a sub-comment list reply to the listener. A "200" code is parsed by
 * SubCommentListProvider.parseSubComments and sent as a success, while any other code or a
 * transport failure becomes a NO_DATA error.
 */
package com.beldetix.aisoyo.provider;

import com.beldetix.aisoyo.framework.app.ActionHandlerListener;
import com.beldetix.aisoyo.framework.log.Logger;
import com.beldetix.aisoyo.framework.http.JsonResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 功能：子评论返回
 * 
 */
final class SubCommentResponseHandler extends JsonResponseHandler {
	private SubCommentListProvider provider = null;
	/**
	 * Copied from the provider at construction, so the handler keeps reporting to that listener
	 * even if the provider's field changes later.
	 */
	private ActionHandlerListener listener = null;

	SubCommentResponseHandler(SubCommentListProvider provider) {
		super();
		this.provider = provider;
		listener = provider.listener;
	}

	@Override
	public final void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		Logger.debug("SubCommentListProvider", "response===>"+response.toString());
		if ("200".equals(response.optString("code"))) {
			listener.onActionSuccess(1912602681, SubCommentListProvider.parseSubComments(response));
		} else {
			// optString with a fallback cannot throw, so a reply without "msg" still yields an
			// error carrying the generic text.
			listener.onActionError(1912602682, ActionHandlerListener.ErrorTypes.NO_DATA, response.optString("msg", "获取数据失败。。。"));
		}
	}

	@Override
	public final void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		Logger.debug("SubCommentListProvider", "responString===>"+responseString);
		listener.onActionError(1912602682, ActionHandlerListener.ErrorTypes.NO_DATA, responseString);
	}
}
