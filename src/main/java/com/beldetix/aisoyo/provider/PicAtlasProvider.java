package com.beldetix.aisoyo.provider;

import com.beldetix.aisoyo.framework.app.ActionHandlerListener;
import com.beldetix.aisoyo.framework.log.Logger;
import com.beldetix.aisoyo.framework.http.CacheCleaner;
import com.beldetix.aisoyo.framework.http.JsonResponseHandler;
import com.beldetix.aisoyo.model.ExtendedRecord;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton; its one reused handler reads listener at reply time, so each reply goes to the latest
 * fetchList caller.
 */
public final class PicAtlasProvider {
	private static PicAtlasProvider instance; 
	private JsonResponseHandler handler;
	ActionHandlerListener listener;

	private PicAtlasProvider() {
		handler = new AtlasResponseHandler(this);
	}

	public static synchronized PicAtlasProvider getInstance() {
		if (null == instance) {
			instance = new PicAtlasProvider();
		}
		return instance;
	}

	/**
	 * 用于图集列表的请求
	 */
	public void fetchList(String id, int index, int pagesize, ActionHandlerListener listener) {
		this.listener = listener;
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("id", id);
			jsonObj.put("index", index);
			jsonObj.put("pagesize", pagesize);
			// Type 1 here; AtlasProvider sends the same request with type 2.
			jsonObj.put("type", 1);
			jsonObj.put("isou", "images");
			jsonObj.put("action", "list");
		} catch (JSONException e) {
			// On a failed put the request still goes out with the fields added so far.
			e.printStackTrace();
		}
		Logger.debug("AtlasProvider", "jsonObj===>" + jsonObj.toString());
		CacheCleaner.request(jsonObj, handler);
	}
	
	/**
	 * Returns null when code is not "200", but an empty list when only "data" is absent. If an
	 * entry fails to parse, entries before it are kept.
	 */
	static Object parseList(JSONObject jsonObj) {
		List<ExtendedRecord> list = null;
		try {
			if (jsonObj.has("code") && jsonObj.getString("code").equals("200")) {
				list = new ArrayList<ExtendedRecord>();
				if (jsonObj.has("data")) {
					JSONArray data = jsonObj.getJSONArray("data");
					int lenght = data.length();
					for (int i = 0; i < lenght; i++) {
						JSONObject picAt = data.getJSONObject(i);
						ExtendedRecord record = new ExtendedRecord();
						if (picAt.has("id")) {
							record.setId(picAt.getString("id"));
						}
						if (picAt.has("title")) {
							record.setTitle(picAt.getString("title"));
						}
						if (picAt.has("imgurl")) {
							record.setImgUrl(picAt.getString("imgurl"));
						}
						if (picAt.has("imgcount")) {
							record.setImgCount(picAt.getInt("imgcount"));
						}
						if (picAt.has("sort")) {
							record.setSort(picAt.getString("sort"));
						}
						if (picAt.has("imgwidth")) {
							record.setImgWidth(picAt.getInt("imgwidth"));
						}
						if (picAt.has("imgheight")) {
							record.setImgHeight(picAt.getInt("imgheight"));
						}
						list.add(record);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
}
