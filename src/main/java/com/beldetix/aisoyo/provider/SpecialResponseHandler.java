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
	/** 本次请求的专题列表类型：同时有几个请求时，各自的结果按各自的类型交出 */
	private int type;

	SpecialResponseHandler(SpecialProvider provider, int type) {
		super();
		this.provider = provider;
		this.type = type;
	}

	@Override
	public final void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		Logger.debug("SpecialProvider", "response===>" + response);
		try {
			if (response.has("code") && response.getString("code").equals("200")) {
				switch (type) {
				case 1:
					provider.listener.onActionSuccess(1912602641, SpecialProvider.parseSpecialList(response));
					break;
				case 2:
					provider.listener.onActionSuccess(1912602643, SpecialProvider.parseSpecialList(response));
					break;
				case 3:
					provider.listener.onActionSuccess(1912602645, SpecialProvider.parseSpecialList(response));
					break;
				}
			} else {
				provider.listener.onActionError(1912602642, ActionHandlerListener.ErrorTypes.NO_DATA, response.getString("msg"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			provider.listener.onActionError(1912602642, ActionHandlerListener.ErrorTypes.NO_DATA, "获取数据失败。。。");
		}
	}

	@Override
	public final void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		Logger.debug("SpecialProvider", "statusCode===>" + statusCode);
		provider.listener.onActionError(1912602642, ActionHandlerListener.ErrorTypes.NO_DATA, "获取数据失败。。。");
	}
}
