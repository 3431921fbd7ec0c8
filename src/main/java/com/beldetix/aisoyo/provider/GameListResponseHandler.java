/*
 * Receives the game-list reply for GameListProvider and reports it to the listener stored on that
 * provider, choosing the success code from the provider's current type.
 */
package com.beldetix.aisoyo.provider;

import com.beldetix.aisoyo.framework.app.ActionHandlerListener.ErrorTypes;
import com.beldetix.aisoyo.framework.log.Logger;
import com.beldetix.aisoyo.framework.http.JsonResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <b>获取游戏列表反馈Handler</b><br>
 */
final class GameListResponseHandler extends JsonResponseHandler {

	private GameListProvider provider;

	GameListResponseHandler(GameListProvider provider) {
		this.provider = provider;
	}

	@Override
	public final void onSuccess(int statusCode, Header[] headers,
			JSONObject response) {
		Logger.debug("GameListProvider", "response===>" + response.toString());
		try {
			// Only code 200 is parsed; any other code reports the reply's msg, and a missing msg
			// makes getString throw into the catch, which reports a fixed text instead.
			if (response.has("code")&&response.getString("code").equals("200")) {			
				// Types 0 to 3 each map to their own success code; any other type matches no case
				// and the listener gets no callback at all.
				switch(provider.type){
				case 0:
					provider.listener.onActionSuccess(1912602633, GameListProvider.parseGameList(response));
					break;
				case 1:
					provider.listener.onActionSuccess(1912602635, GameListProvider.parseGameList(response));
					break;
				case 2:
					provider.listener.onActionSuccess(1912602637, GameListProvider.parseGameList(response));
					break;
				case 3:
					provider.listener.onActionSuccess(1912602639, GameListProvider.parseGameList(response));
					break;
				}
			}else{
				provider.listener.onActionError(1912602640, ErrorTypes.NO_DATA, response.getString("msg"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			provider.listener.onActionError(1912602640, ErrorTypes.NO_DATA, "获取数据失败。。。");
		}
	}

	/** 联网失败 */
	@Override
	public final void onFailure(int statusCode, Header[] headers, String responseString,
			Throwable error) {

		// A network failure reports the raw response text under the same error code used for a
		// non-200 reply.
		provider.listener.onActionError(1912602640, ErrorTypes.NO_DATA, responseString);
	}

}
