/*
 * Requests a user's card list page by page and deletes a single card, both as "card" actions
 * through MyGiftResponseHandler. Each call overwrites the shared listener and builds a new
 * handler, so a reply is delivered to the listener of the latest call. parseMyCards maps the
 * reply's "data" array to LinkRecord entries. It returns either that list or Boolean false, so
 * readers of its result must check which one they got.
 */
package com.beldetix.aisoyo.provider;

import com.beldetix.aisoyo.framework.app.ActionHandlerListener;
import com.beldetix.aisoyo.framework.http.CacheCleaner;
import com.beldetix.aisoyo.framework.http.JsonResponseHandler;
import com.beldetix.aisoyo.framework.log.Logger;
import com.beldetix.aisoyo.model.LinkRecord;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MyGiftProvider {
private static MyGiftProvider instance = null;
	
	/**
	 * The handler reads this through its owner; both request methods overwrite it.
	 */
	ActionHandlerListener listener = null;
	
	private JsonResponseHandler handler = null;

	private MyGiftProvider() {
		handler = new MyGiftResponseHandler(this);
	}

	public static synchronized MyGiftProvider getInstance() {
		if (instance == null) {
			instance = new MyGiftProvider();
		}
		return instance;
	}

	/**
	 * @function 我的卡片
	 */
	public final void requestMyCards(int index, int pagesize, String userid , String session_id ,
			ActionHandlerListener listener) {
		this.listener = listener;
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("index", index);
			jsonObj.put("pagesize", pagesize);
			jsonObj.put("userid", userid);
			jsonObj.put("session_id", session_id);
			jsonObj.put("isou", "card");
			jsonObj.put("action", "mycard");
		} catch (JSONException e) {
			Logger.error("MyGiftProvider", "" + e.getMessage());
		}
		Logger.debug("MyGiftProvider", "get my gift ---->" + jsonObj.optString("action"));
		// A new handler is made per request, replacing the one built in the constructor.
		handler = new MyGiftResponseHandler(this);
		CacheCleaner.request(jsonObj, handler);
	}

	/**
	 * @function 删除我的卡片
	 */
	public final void deleteMyCard(int id ,String userid , String session_id , final ActionHandlerListener listener) {
		this.listener = listener;
		JSONObject jsonObj = new JSONObject();
		try {
			// The card id is sent as a JSON number here, although parsed records store ids as
			// strings: id 42 becomes "id":42.
			jsonObj.put("id", id);
			jsonObj.put("userid", userid);
			jsonObj.put("session_id", session_id);
			jsonObj.put("isou", "card");
			jsonObj.put("action", "deletemycard");
		} catch (JSONException e) {
			Logger.error("MyGiftProvider", "" + e.getMessage());
		}
		Logger.debug("MyGiftProvider", "delete my gift --->" + jsonObj.optString("action"));
		handler = new MyGiftResponseHandler(this);
		CacheCleaner.request(jsonObj, handler);
	}

	/**
	 * @function 解析我的卡片，解析失败时返回 false
	 */
	static Object parseMyCards(JSONObject json) {
		// Unlike the other parsers, there is no "code" check; any reply with a readable "data"
		// array yields a list.
		List<LinkRecord> mList = new ArrayList<LinkRecord>();
		JSONObject dJson = null;
		try {
			// A missing "data", or any element failing to parse, makes the method return false
			// instead of a partial list, because the list is only returned from inside the try.
			JSONArray jsonArray = json.getJSONArray("data");
			for (int i = 0; i < jsonArray.length(); i++) {
				LinkRecord card = new LinkRecord();
				dJson = jsonArray.getJSONObject(i);
				if(dJson.has("mydeleted")){
					// Stored exactly as received, with no mapping of empty or "null" values.
					card.setMyDeleted(dJson.getString("mydeleted"));
				}
				if (dJson.has("id")) {
					card.setId(dJson.getString("id"));
				}
				if (dJson.has("name")) {
					card.setName(dJson.getString("name"));
				}
				if (dJson.has("endtime")) {
					card.setEndTime(dJson.getString("endtime"));
				}
				if (dJson.has("imgurl")) {
					card.setImgUrl(dJson.getString("imgurl"));
				}
				if (dJson.has("typename")) {
					card.setTypeName(dJson.getString("typename"));
				}
				if (dJson.has("cardstatus")) {
					card.setCardStatus(dJson.getString("cardstatus"));
					
				}
				if (dJson.has("number")) {
					card.setNumber(dJson.getString("number"));
				}
				// Each element adds one record, whether or not any of its keys were present.
				mList.add(card);
			}
			return mList;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}
}
