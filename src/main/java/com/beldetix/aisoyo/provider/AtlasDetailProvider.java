/*
 * Requests one image-atlas detail and turns the reply into a DetailRecord. fetchDetail stores the
 * caller's listener, builds the request JSON and passes it to CacheCleaner.request with a fresh
 * AtlasDetailResponseHandler. That handler calls parseDetail on a "200" reply and notifies the
 * listener. The provider is a lazily created singleton, so the listener field holds whichever
 * caller asked last.
 */
package com.beldetix.aisoyo.provider;

import com.beldetix.aisoyo.framework.app.ActionHandlerListener;
import com.beldetix.aisoyo.framework.log.Logger;
import com.beldetix.aisoyo.framework.http.CacheCleaner;
import com.beldetix.aisoyo.framework.http.JsonResponseHandler;
import com.beldetix.aisoyo.model.DetailRecord;

import org.json.JSONException;
import org.json.JSONObject;

public final class AtlasDetailProvider {

	private static AtlasDetailProvider instance = null;
	private JsonResponseHandler handler;
	ActionHandlerListener listener = null;

	private AtlasDetailProvider() {
		handler = new AtlasDetailResponseHandler(this);
	}

	public static synchronized AtlasDetailProvider getInstance() {
		if (null == instance) {
			instance = new AtlasDetailProvider();
		}
		return instance;
	}

	public void fetchDetail(String id, ActionHandlerListener listener) {
		this.listener = listener;
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("id", id);
			jsonObj.put("isou", "Images");
			jsonObj.put("action", "detail");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Logger.debug("AtlasDetailProvider", "jsonObj===>" + jsonObj.toString());
		// The handler is rebuilt on every call because it copies provider.listener in its
		// constructor, and the one made in the private constructor saw a null listener. A reply
		// already in flight keeps the listener its handler was created with.
		handler = new AtlasDetailResponseHandler(this);
		CacheCleaner.request(jsonObj, handler);
	}

	public static Object parseDetail(JSONObject jsonObj) {
		DetailRecord record = null;
		try {
			// Returns null unless "code" is "200".
			if (jsonObj.has("code") && jsonObj.getString("code").equals("200")) {
				record = new DetailRecord();
				if (jsonObj.has("gameid")) {
					jsonObj.getString("gameid");
				}
				if (jsonObj.has("gamename")) {
					record.setGameName(jsonObj.getString("gamename"));
				}
				if (jsonObj.has("title")) {
					record.setTitle(jsonObj.getString("title"));
				}
				if (jsonObj.has("time")) {
					record.setTime(jsonObj.getString("time"));
				}
				if (jsonObj.has("author")) {
					jsonObj.getString("author");
				}
				if (jsonObj.has("source")) {
					record.setSource(jsonObj.getString("source"));
				}
				if (jsonObj.has("content")) {
					record.setContent(jsonObj.getString("content"));
				}
				if (jsonObj.has("imgurls")) {
					record.setImgUrls(jsonObj.getString("imgurls"));
				}
				if (jsonObj.has("imgdesc")) {
					jsonObj.getString("imgdesc");
				}
				if (jsonObj.has("link")) {
					record.setLink(jsonObj.getString("link"));
				}
			}
		} catch (JSONException e) {
			// A JSONException after the record was created returns it partly filled, holding only
			// the fields set before the failing key.
			e.printStackTrace();
		}
		return record;
	}

}
