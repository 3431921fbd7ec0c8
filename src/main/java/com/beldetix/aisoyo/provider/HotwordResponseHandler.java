/*
 * Passes the hot keyword reply for HotwordProvider's request to its current listener, parsing the
 * list on code 200.
 */
package com.beldetix.aisoyo.provider;

import com.beldetix.aisoyo.framework.app.ActionHandlerListener.ErrorTypes;
import com.beldetix.aisoyo.framework.log.Logger;
import com.beldetix.aisoyo.framework.http.JsonResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * <b>热门关键字反馈Handler</b><br>
 */
final class HotwordResponseHandler extends JsonResponseHandler {

	private HotwordProvider provider;

	HotwordResponseHandler(HotwordProvider provider) {
		this.provider = provider;
	}

	@Override
	public final void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		Logger.debug("HotwordProvider", "response===>" + response.toString());
		// optString does not throw, so a reply without a code goes to the error branch instead of
		// raising an exception.
		if ("200".equals(response.optString("code"))) {
			provider.listener.onActionSuccess(1912602781, HotwordProvider.parseHotwords(response));
		} else {
			// Falls back to the fixed text when the reply has no msg.
			provider.listener.onActionError(1912602782, ErrorTypes.NO_DATA, response.optString("msg", "获取数据失败。。。"));
		}
	}

	/** 联网失败 */
	@Override
	public final void onError(int statusCode, JSONObject errorResponse) {
		Logger.debug("HotwordProvider", "statusCode===>" + statusCode);
		// The HTTP status code becomes the error message text.
		provider.listener.onActionError(1912602782, ErrorTypes.NO_DATA, statusCode+"");
	}

}
