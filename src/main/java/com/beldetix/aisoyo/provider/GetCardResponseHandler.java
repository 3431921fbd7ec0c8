/*
 * Forwards every gift-claim reply to GetCardProvider's current listener as a parsed ValueRecord,
 * and reports HTTP errors by their status code.
 */
package com.beldetix.aisoyo.provider;

import com.beldetix.aisoyo.framework.app.ActionHandlerListener.ErrorTypes;
import com.beldetix.aisoyo.framework.http.JsonResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * <b>获取福利卡反馈Handler</b><br>
 */
final class GetCardResponseHandler extends JsonResponseHandler {

	private GetCardProvider provider;

	GetCardResponseHandler(GetCardProvider provider) {
		this.provider = provider;
	}

	@Override
	public final void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		// No code check here: parseCard sets code 200 or 0 on the record, and the listener must
		// read it.
		provider.listener.onActionSuccess(1912602779, GetCardProvider.parseCard( response));
	}

	/** 联网失败 */
	@Override
	public final void onError(int statusCode, JSONObject errorResponse) {
		// The status code, as a string, becomes the error message, e.g. 500 becomes "500".
		provider.listener.onActionError(1912602780, ErrorTypes.NO_DATA, statusCode+"");
	}

}
