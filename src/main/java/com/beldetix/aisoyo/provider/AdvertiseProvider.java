/*
 * Builds the advertise-info request body and sends it through CacheCleaner.request with an
 * AdResponseHandler bound to this singleton. parseAdvertise turns a reply's "data" array into
 * StringRecord entries. requestAdvertise stores the caller's listener in a package-visible field
 * before sending, so that field always holds the most recent caller. A second request made before
 * the first reply arrives replaces the first caller's listener.
 */
package com.beldetix.aisoyo.provider;

import com.beldetix.aisoyo.framework.app.ActionHandlerListener;
import com.beldetix.aisoyo.framework.http.CacheCleaner;
import com.beldetix.aisoyo.framework.http.JsonResponseHandler;
import com.beldetix.aisoyo.framework.log.Logger;
import com.beldetix.aisoyo.model.StringRecord;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AdvertiseProvider {
	/**
	 * Created on the first getInstance call; the getter is synchronized so two threads cannot each
	 * construct one.
	 */
	private static AdvertiseProvider instance = null;
	
	ActionHandlerListener listener = null;
	
	private JsonResponseHandler handler = null;
	public static synchronized AdvertiseProvider getInstance() {
		if (instance == null) {
			instance = new AdvertiseProvider();
		}
		return instance;
	}
	private AdvertiseProvider(){
		handler = new AdResponseHandler(this);
	}

	/**
	 * @function 广告
	 */
	public final void requestAdvertise(ActionHandlerListener l){
		// Set before the request is sent so the listener is already in place when the reply is
		// handled.
		listener = l;
		JSONObject jsonObj = new JSONObject();
			try {
				jsonObj.put("isou", "advertise");
				jsonObj.put("action", "info");
			} catch (JSONException e) {
				e.printStackTrace();
			}		
		Logger.debug("ADProvider" ,"jsonObj===>" + jsonObj.toString());
		// A fresh handler is made on every call and replaces the one built in the constructor.
		handler = new AdResponseHandler(this);
		CacheCleaner.request(jsonObj, handler);
	}
	
	/**
	 * @function 解析广告列表，code 不为 200 时返回 null
	 */
	static Object parseAdvertise(JSONObject json) {
		// Stays null unless "code" is the string "200", so a rejected reply (null) can be told
		// apart from an empty list: {"code":"200","data":[]} gives an empty list, while
		// {"code":"500"} gives null.
		List<StringRecord> mList = null;
		JSONObject jsonObj = null;
		try {
			if (json.has("code")
					&& "200".equals(json.getString("code"))) {
				mList = new ArrayList<StringRecord>();
				// If "data" is absent or not an array, the JSONException is caught below and the
				// empty list created above is returned.
				JSONArray jsonArray = json.getJSONArray("data");
				int cnt = jsonArray.length();
				for (int i = 0; i < cnt; i++) {
					StringRecord advertiseImg = new StringRecord();
					jsonObj = jsonArray.getJSONObject(i);
					// Each key is optional; a missing key leaves that field of the record unset,
					// but the record is still added.
					if(jsonObj.has("url")){
						advertiseImg.setUrl(jsonObj.getString("url"));
					}
					if(jsonObj.has("imgurl")){
						advertiseImg.setImgUrl(jsonObj.getString("imgurl"));
					}
					if(jsonObj.has("name")){
						advertiseImg.setName(jsonObj.getString("name"));
					}
					if(jsonObj.has("dsc")){
						advertiseImg.setDescription(jsonObj.getString("dsc"));
					}
					mList.add(advertiseImg);
				}
			}
	
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// When an element fails to parse partway through, the entries read so far are returned.
		return mList;
	}
}
