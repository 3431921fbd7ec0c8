/*
 * Turns the JSON reply to a special-list request into one listener callback. A "200" code is
 * parsed by SpecialProvider.parseSpecialList and reported under an id chosen by the provider's
 * type. Any other code, a JSON read failure or a transport failure is reported as a NO_DATA error.
 */
package com.beldetix.aisoyo.provider;

import com.beldetix.aisoyo.framework.app.ActionHandlerListener;
import com.beldetix.aisoyo.framework.log.Logger;
import com.beldetix.aisoyo.framework.http.JsonResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：SpecialListProvider返回JSON
 * 
 */
final class SpecialResponseHandler extends JsonResponseHandler {
	private SpecialProvider provider = null;
	private ActionHandlerListener listener = null;
	/**
	 * Listener and type are copied from the provider once, at construction, so a later
	 * reassignment on the provider does not reach this handler.
	 */
	private int type = 0;

	SpecialResponseHandler(SpecialProvider provider) {
		super();
		this.provider = provider;
		listener = provider.listener;
		type = provider.type;
	}

	@Override
	public final void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		Logger.debug("SpecialProvider", "response===>" + response);
		try {
			if (response.has("code") && response.getString("code").equals("200")) {
				// Only types 1, 2 and 3 send a success callback; any other type value sends
				// nothing at all.
				switch (type) {
				case 1:
					listener.onActionSuccess(1912602641, SpecialProvider.parseSpecialList(response));
					break;
				case 2:
					listener.onActionSuccess(1912602643, SpecialProvider.parseSpecialList(response));
					break;
				case 3:
					listener.onActionSuccess(1912602645, SpecialProvider.parseSpecialList(response));
					break;
				}
			} else {
				// getString throws when "msg" is missing, so a reply like {"code":"500"} ends in
				// the catch below and reports the generic message.
				listener.onActionError(1912602642, ActionHandlerListener.ErrorTypes.NO_DATA, response.getString("msg"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			listener.onActionError(1912602642, ActionHandlerListener.ErrorTypes.NO_DATA, "获取数据失败。。。");
		}
	}

	@Override
	public final void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		Logger.debug("SpecialProvider", "statusCode===>" + statusCode);
		listener.onActionError(1912602642, ActionHandlerListener.ErrorTypes.NO_DATA, "获取数据失败。。。");
	}
}
