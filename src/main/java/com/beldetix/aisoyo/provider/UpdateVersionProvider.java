/*
 * Asks the server for update information for a given version and turns the reply into one
 * StringPair. A shared instance keeps the listener of the latest checkUpdate call in a
 * package-visible field. It sends each request through CacheCleaner.request with a single handler
 * created along with the instance. parseUpdate is static and works on any reply passed to it.
 */
package com.beldetix.aisoyo.provider;

import com.beldetix.aisoyo.framework.app.ActionHandlerListener;
import com.beldetix.aisoyo.framework.log.Logger;
import com.beldetix.aisoyo.framework.http.CacheCleaner;
import com.beldetix.aisoyo.framework.http.JsonResponseHandler;
import com.beldetix.aisoyo.model.StringPair;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更新版本提供者
 * 
 */
public final class UpdateVersionProvider {
	private static UpdateVersionProvider instance;

	private JsonResponseHandler callback = new UpdateVersionHandler(this);

	ActionHandlerListener listener;

	private UpdateVersionProvider() {
	}

	/**
	 * 返回UpdateVersionProvider实例
	 * 
	 * @return instance 类的实例
	 */
	public static synchronized UpdateVersionProvider getInstance() {
		if (instance == null)
			instance = new UpdateVersionProvider();
		return instance;
	}

	/**
	 * 检查版本更新信息
	 * 
	 * @param version
	 *            版本
	 * @param listener
	 *            返回结果监听器
	 */
	public final void checkUpdate(int version, ActionHandlerListener listener) {
		this.listener = listener;
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("version", version);
			jsonObj.put("isou", "Update");
			jsonObj.put("action", "index");
		} catch (JSONException e) {
			// A put failure only prints a trace, and the request is still sent with the keys added
			// so far.
			e.printStackTrace();
		}
		Logger.debug("UpdateVersionProvider", "jsonObj===>"+jsonObj.toString());
		CacheCleaner.request(jsonObj, callback);
	}
	
	/**
	 * JSON数据解析
	 * @param response
	 */
	static Object parseUpdate(JSONObject response) {
		// Stays null when the code is not "200" or "data" is empty; a missing "data" throws, and
		// null is returned as well.
		StringPair model = null;
		try {
			if (response.has("code") && "200".equals(response.getString("code"))) {
				JSONArray arrayData = response.getJSONArray("data");
				for (int i = 0; i < arrayData.length(); i++) {
					// Each element replaces model, so with two entries in "data" the second one's
					// url and type are returned. A throw partway through returns the pair built so
					// far.
					model = new StringPair();
					JSONObject update = arrayData.getJSONObject(i);
					if (update.has("url")) {
						model.setUrl(update.getString("url"));
						Logger.debug("UpdateVersionProvider", "updateModel.setUrl===>"+update.getString("url"));
					}
					if (update.has("type")) {
						model.setType(update.getString("type"));
					}
					if (update.has("version")) {
						update.getString("version");
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return model;
	}
}
