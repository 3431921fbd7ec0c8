/*
 * Routes the sync reply to the listener currently held by SyncSubOrCollectProvider. A "200" code
 * passes the list built by parseSyncResult, other codes send the reply's "msg" or a generic text,
 * and a failure sends the status code as text.
 */
package com.beldetix.aisoyo.provider;

import com.beldetix.aisoyo.framework.app.ActionHandlerListener;
import com.beldetix.aisoyo.framework.log.Logger;
import com.beldetix.aisoyo.framework.http.JsonResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

final class SyncResponseHandler extends JsonResponseHandler {
	private SyncSubOrCollectProvider provider;

	SyncResponseHandler(SyncSubOrCollectProvider provider) {
		super();
		this.provider = provider;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		Logger.debug("SyncSubOrCollect", "success===>"+response.toString());
		// provider.listener is read when the callback runs, so the listener from the most recent
		// syncSubOrCollect call receives the result.
		if ("200".equals(response.optString("code"))) {
			provider.listener.onActionSuccess(
					1912602785,
					SyncSubOrCollectProvider.parseSyncResult(response));
		} else {
			provider.listener.onActionError(1912602786, ActionHandlerListener.ErrorTypes.NO_DATA, response.optString("msg", "获取数据失败。。。"));
		}
	}

	@Override
	public void onFailure(int statusCode, JSONObject response) {
		Logger.debug("SyncSubOrCollect", "success===>"+response);
		provider.listener.onActionError(1912602786, ActionHandlerListener.ErrorTypes.NO_DATA, ""+statusCode);
	}
}
