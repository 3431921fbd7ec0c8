/*
 * Reports the outcome of a score submission to the listener captured from GiveScoreProvider at
 * construction. It passes parsed rating counts on code 200, and otherwise the server msg or a
 * fixed text.
 */
package com.beldetix.aisoyo.provider;

import com.beldetix.aisoyo.framework.app.ActionHandlerListener;
import com.beldetix.aisoyo.framework.app.ActionHandlerListener.ErrorTypes;
import com.beldetix.aisoyo.framework.log.Logger;
import com.beldetix.aisoyo.framework.http.JsonResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <b>评分反馈Handler</b><br>
 */
final class GiveScoreResponseHandler extends JsonResponseHandler {

	private GiveScoreProvider provider;
	/**
	 * Snapshot of provider.listener taken in the constructor.
	 */
	private ActionHandlerListener listener;

	GiveScoreResponseHandler(GiveScoreProvider provider) {
		this.provider = provider;
		listener = provider.listener;
	}

	@Override
	public final void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		Logger.debug("GiveScoreProvider", "success===>" + response.toString());
		try {
			if (response.has("code") && response.getString("code").equals("200")) {
				// parseScore can still return null here when a 200 reply has no data object.
				listener .onActionSuccess(1912602645,GiveScoreProvider.parseScore(response));
			} else {
				listener.onActionError(1912602646,ErrorTypes.NO_DATA, response.getString("msg"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			listener.onActionError(1912602646,ErrorTypes.NO_DATA, "获取数据失败。。。");
		}
	}

	/** 联网失败 */
	@Override
	public final void onFailure(int statusCode, Header[] headers,  String responseString,
			Throwable error) {

		Logger.debug("GiveScoreProvider", "statusCode===>" + statusCode);
		// A network failure logs the status code and passes the raw response text under the same
		// error code as a non-200 reply.
		listener.onActionError(1912602646,ErrorTypes.NO_DATA, responseString);
	}

}
