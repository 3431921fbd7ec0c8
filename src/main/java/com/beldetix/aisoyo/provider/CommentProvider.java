/*
 * Submits a comment action and parses the server's reply into a MediaRecord. submitComment stores
 * the listener and the comment type on the singleton and builds the request JSON, including the
 * device IMEI. It then sends the request through CacheCleaner.request with a new
 * CommentResponseHandler. That handler picks its callback ids from the stored type and calls
 * parseComment only for type 1.
 */
package com.beldetix.aisoyo.provider;

import com.beldetix.aisoyo.common.DeviceInfo;
import com.beldetix.aisoyo.framework.app.ActionHandlerListener;
import com.beldetix.aisoyo.framework.log.Logger;
import com.beldetix.aisoyo.framework.http.CacheCleaner;
import com.beldetix.aisoyo.framework.http.JsonResponseHandler;
import com.beldetix.aisoyo.model.MediaRecord;

import org.json.JSONException;
import org.json.JSONObject;

public final class CommentProvider {
	private static CommentProvider instance = null;

	private JsonResponseHandler handler;
	ActionHandlerListener listener;
	/**
	 * Holds the comment type of the latest submission. CommentResponseHandler acts on 1, 2 and 3
	 * and sends no callback for any other value.
	 */
	int type;

	private CommentProvider() {
		handler = new CommentResponseHandler(this);
	}

	public static synchronized CommentProvider getInstance() {
		if (instance == null) {
			instance = new CommentProvider();
		}
		return instance;
	}

	public void submitComment(String commentId, int cmtType, String content, String usrId, String usrName, ActionHandlerListener listener) {
		this.listener = listener;
		this.type = cmtType;
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("id", commentId);
			jsonObject.put("userid", usrId);
			jsonObject.put("type", cmtType);
			jsonObject.put("username", usrName);
			jsonObject.put("content", content);
			DeviceInfo.init();
			jsonObject.put("imei", DeviceInfo.getImei());
			jsonObject.put("isou", "comment");
			jsonObject.put("action", "evaluate");
		} catch (JSONException e) {
			// A failed put is only logged, and the request still goes out with the keys added so
			// far.
			Logger.error("CDActProvider", e.getMessage()+"");
		}
		Logger.debug("CDActProvider", "jsonObject===>"+jsonObject.toString());
		// The handler is created after listener and type are set because it copies both in its
		// constructor. A reply already in flight keeps the values of its own call.
		handler = new CommentResponseHandler(this);
		CacheCleaner.request(jsonObject, handler);
	}
	
	static Object parseComment(JSONObject jsonObject) {
		MediaRecord record = null;
		try {
			if (jsonObject.has("code")&&jsonObject.getString("code").equals("200")) {
				record = new MediaRecord();
				if (jsonObject.has("cid")) {
					record.setId(jsonObject.getString("cid"));
				}
				if (jsonObject.has("username")) {
					record.setUserName(jsonObject.getString("username"));
				}
				if (jsonObject.has("face")) {
					// "face" is read as an int, so a non-numeric value throws. The catch then
					// returns the record filled only with the fields read before it.
					record.setFaceId(jsonObject.getInt("face"));
				}
				if (jsonObject.has("content")) {
					record.setContent(jsonObject.getString("content"));
				}
				if (jsonObject.has("sub_comm")) {
					record.setReplyCount(jsonObject.getString("sub_comm"));
				}
				if (jsonObject.has("time")) {
					record.setTime(jsonObject.getString("time"));
				}
				if (jsonObject.has("good")) {
					record.setGoodCount(jsonObject.getString("good"));
				}
				if (jsonObject.has("bad")) {
					record.setBadCount(jsonObject.getString("bad"));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Returns null when "code" is missing or not "200".
		return record;
	}
}
