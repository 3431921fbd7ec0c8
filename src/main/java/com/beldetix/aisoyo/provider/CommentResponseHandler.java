/*
 * Routes the reply to a comment submission to the listener and type captured from CommentProvider
 * at construction. The type chooses an id pair: 1 gives 1912602679/1912602680 with a parsed
 * MediaRecord, 2 gives 1912602675/1912602676 with the raw reply, and 3 gives 1912602677/1912602678
 * with the raw reply. Any other type produces no callback.
 */
package com.beldetix.aisoyo.provider;

import com.beldetix.aisoyo.framework.app.ActionHandlerListener;
import com.beldetix.aisoyo.framework.log.Logger;
import com.beldetix.aisoyo.framework.http.JsonResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

final class CommentResponseHandler extends JsonResponseHandler{
	private CommentProvider provider;
	private ActionHandlerListener listener;
	private int type;
	
	CommentResponseHandler(CommentProvider provider) {
		this.provider = provider;
		listener = provider.listener;
		type = provider.type;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		Logger.debug("CDActProvider", "response===>" + response);
		try {
			if (response.has("code")&&response.getString("code").equals("200")) {
				if (type == 1) {
					listener.onActionSuccess(1912602679, provider.parseComment(response));
				}
				if (type == 2) {
					listener.onActionSuccess(1912602675, response);
				}
				if (type == 3) {
					listener.onActionSuccess(1912602677, response);
				}
			} else {
				// For example, type 2 with "code" "500" and "msg" "busy" ends in
				// onActionError(1912602676, NO_DATA, "busy"). A missing "msg" throws here and
				// falls to the catch.
				String errorMsg = (response.getString("msg"));
				if (type == 1) {
					listener.onActionError(1912602680, ActionHandlerListener.ErrorTypes.NO_DATA, errorMsg);
				}
				if (type == 2) {
					listener.onActionError(1912602676, ActionHandlerListener.ErrorTypes.NO_DATA, errorMsg);
				}
				if (type == 3) {
					listener.onActionError(1912602678, ActionHandlerListener.ErrorTypes.NO_DATA, errorMsg);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// Routing through onFailure with a fixed text applies the same type-to-id mapping to
			// JSON errors.
			onFailure(statusCode, headers, "获取数据失败。。。", e);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		Logger.debug("CDActProvider", "responseString===>" + responseString);
		if (type == 1) {
			listener.onActionError(1912602680, ActionHandlerListener.ErrorTypes.NO_DATA, responseString);
		}
		if (type == 2) {
			listener.onActionError(1912602676, ActionHandlerListener.ErrorTypes.NO_DATA, responseString);
		}
		if (type == 3) {
			listener.onActionError(1912602678, ActionHandlerListener.ErrorTypes.NO_DATA, responseString);
		}
	}
}
