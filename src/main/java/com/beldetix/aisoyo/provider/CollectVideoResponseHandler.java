/*
 * Receives the reply to a collect-video push and forwards it to the listener currently stored on
 * the owning CollectVideoProvider: a parsed ResultBundle when code is "200", an error otherwise.
 */
package com.beldetix.aisoyo.provider;

import com.beldetix.aisoyo.framework.app.ActionHandlerListener;
import com.beldetix.aisoyo.framework.log.Logger;
import com.beldetix.aisoyo.framework.http.JsonResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

final class CollectVideoResponseHandler extends JsonResponseHandler
{
	private CollectVideoProvider owner = null;

	CollectVideoResponseHandler(CollectVideoProvider owner)
	{
		super();
		this.owner = owner;
	}

	@Override
	public final void onSuccess(int statusCode, Header[] headers, JSONObject response)
	{
		Logger.debug("CollectVideoProvider", "success===>" + response.toString());
		try
		{
			if (response.has("code") && response.getString("code").equals("200"))
			{
				owner.listener.onActionSuccess(1912602728, CollectVideoProvider.parseResult(response));
			} else
			{
				// getString throws when msg is absent, so a non-200 reply without msg ends in the
				// catch below and is reported with the fixed fallback message instead.
				owner.listener.onActionError(1912602729, ActionHandlerListener.ErrorTypes.NO_DATA, response.getString("msg"));
			}
		} catch (JSONException e)
		{
			e.printStackTrace();
			owner.listener.onActionError(1912602729, ActionHandlerListener.ErrorTypes.NO_DATA, "获取数据失败。。。");
		}
	}

	@Override
	public final void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
	{
		Logger.debug("CollectVideoProvider", "responseString===>" + responseString);
		// Transport failures are reported as CONNECT_FAIL, with the raw response text as the
		// message.
		owner.listener.onActionError(1912602729, ActionHandlerListener.ErrorTypes.CONNECT_FAIL, responseString);
	}
}
