/*
 * Handles the package search reply for an InstallProvider. It sends the parsed search results to
 * provider.listener on code 200, and otherwise an error with the reply's msg.
 */
package com.beldetix.aisoyo.provider;

import com.beldetix.aisoyo.framework.app.ActionHandlerListener.ErrorTypes;
import com.beldetix.aisoyo.framework.log.Logger;
import com.beldetix.aisoyo.framework.http.JsonResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <b>安装包搜索反馈Handler</b><br>
 */
final class InstallResponseHandler extends JsonResponseHandler {

	private InstallProvider provider;

	InstallResponseHandler(InstallProvider provider) {
		this.provider = provider;
	}

	@Override
	public final void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		// Concatenating the response object directly prints null instead of throwing when it is
		// absent.
		Logger.debug("InstallProvider", "response===>" + response);
		try {
			// A non-200 reply without msg makes getString throw, and the catch reports the fixed
			// text instead.
			if (response.has("code")&&response.getString("code").equals("200")) {			
			     provider.listener.onActionSuccess(1912602685, InstallProvider.parseSearchResults(response));
			}else{
				provider.listener.onActionError(1912602686, ErrorTypes.NO_DATA, response.getString("msg"));	
			}
		} catch (JSONException e) {
			e.printStackTrace();
			provider.listener.onActionError(1912602686, ErrorTypes.NO_DATA, "获取数据失败。。。");
		}
	}

	

	/** 联网失败 */
	@Override
	public final void onFailure(int statusCode, Header[] headers, String responseString,
			Throwable error) {
		Logger.debug("InstallProvider", "responseString===>" + responseString);
		// A network failure passes the raw response text under the same error code as a non-200
		// reply.
		provider.listener.onActionError(1912602686, ErrorTypes.NO_DATA, responseString);		
	}


}
