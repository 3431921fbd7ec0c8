/*
 * Singleton that requests the hot search keyword list and converts each data entry into a
 * SingleValue holding its name. loadHotwords stores the listener and sends the request through the
 * shared handler created in the constructor. That handler reads the listener when the reply
 * arrives and calls parseHotwords.
 */
package com.beldetix.aisoyo.provider;

import com.beldetix.aisoyo.framework.app.ActionHandlerListener;
import com.beldetix.aisoyo.framework.log.Logger;
import com.beldetix.aisoyo.framework.http.CacheCleaner;
import com.beldetix.aisoyo.framework.http.JsonResponseHandler;
import com.beldetix.aisoyo.model.SingleValue;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <b>热门关键字数据提供者</b><br>
 */
public final class HotwordProvider {
	private static HotwordProvider instance = null;

	private JsonResponseHandler handler = null;

	/**
	 * Read by HotwordResponseHandler at reply time, so each call's listener replaces the previous
	 * one.
	 */
	ActionHandlerListener listener;

	private HotwordProvider() {
		handler = new HotwordResponseHandler(this);
	}

	public static synchronized HotwordProvider getInstance() {
		if (instance == null) {
			instance = new HotwordProvider();
		}
		return instance;
	}

	/** 加载热门关键字列表 */
	public final void loadHotwords(ActionHandlerListener listener) {
		this.listener = listener;

		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("action", "list");
			jsonObj.put("isou", "hotwords");

		} catch (JSONException e) {
			Logger.error("HotwordProvider", "" + e.getMessage());
		}
		// Reuses the handler built once in the constructor.
		CacheCleaner.request(jsonObj, handler);
	}
	
	/** 解析热门关键字列表 */
	static Object parseHotwords(JSONObject result) {
		// Null unless code is 200; it is returned as Object, so callers cast it to a list of
		// SingleValue.
		ArrayList<SingleValue> list=null;
		try {
			if (result.has("code")&&"200".equals(result.getString("code"))) {
				list=new ArrayList<SingleValue>();
				JSONArray dataarray = result.getJSONArray("data");
				int len = dataarray.length();
				for (int i = 0; i < len; i++) {
					SingleValue value = new SingleValue();
					JSONObject obj = dataarray.getJSONObject(i);			
					 // An entry without name still adds a SingleValue with its default name,
					 // keeping the list length equal to the data array length.
					 if(obj.has("name")) value.setName(obj.getString("name"));//关键字
							 			
					list.add(value);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;	
	}
	

}
