/*
 * Sends an add-comment request for a game, tagged with the device imei, and turns the reply into a
 * MediaRecord for the caller's listener. The shared instance keeps the listener from the latest
 * addComment call and one CommentAddResponseHandler, which calls parseAddResult on every
 * successful transport reply.
 */
package com.beldetix.aisoyo.provider;

import com.beldetix.aisoyo.framework.app.ActionHandlerListener;
import com.beldetix.aisoyo.framework.log.Logger;
import com.beldetix.aisoyo.framework.http.CacheCleaner;
import com.beldetix.aisoyo.framework.http.JsonResponseHandler;
import com.beldetix.aisoyo.common.DeviceInfo;
import com.beldetix.aisoyo.model.MediaRecord;

import org.json.JSONException;
import org.json.JSONObject;

public final class CommentAddProvider {

	ActionHandlerListener listener;

	/**
	 * Synchronized, so concurrent first calls still create a single instance.
	 */
	public static synchronized CommentAddProvider getInstance() {
		if (instance == null) {
			instance = new CommentAddProvider();
		}
		return instance;
	}

	private static CommentAddProvider instance = null;

	private CommentAddProvider() {
	}

	public final void addComment( String gameId, String content, String userId, String userName, ActionHandlerListener handler)
	{
		listener = handler;
		JSONObject jsonobj = new JSONObject();
		try {
			jsonobj.put("id", gameId);
			jsonobj.put("userid", userId);
			jsonobj.put("username", userName);
			jsonobj.put("content", content);
			DeviceInfo.getInstance();
			jsonobj.put("imei", DeviceInfo.getImei());
			jsonobj.put("isou", "comment");
			jsonobj.put("action", "add");
		} catch (JSONException e) {
			// A failed put is only logged; the request still goes out with the keys added so far.
			Logger.error("CommentAddProvider", "" + e.getMessage());
		}
		Logger.debug("CommentAddProvider", "jsonObj===>" + jsonobj);
		CacheCleaner.request(jsonobj, this.responseHandler);
	}

	/**
	 * Initialized during construction, before the constructor body runs, despite its position
	 * after the methods, so it exists before any addComment call.
	 */
	private JsonResponseHandler responseHandler = new CommentAddResponseHandler(this);

	/**
	 * Returns null unless code is "200"; otherwise reads the fields from the top level of the
	 * reply, so {"code":"200","cid":"17"} gives a record with id "17" and every other field at its
	 * default.
	 */
	static Object parseAddResult(JSONObject response) {
		MediaRecord element = null;
		try {
			if (response.has("code") && response.getString("code").equals("200")) {
				element = new MediaRecord();
				if (response.has("cid")) {
					element.setId(response.getString("cid"));
				}
				if (response.has("username")) {
					element.setUserName(response.getString("username"));
				}
				if (response.has("content")) {
					element.setContent(response.getString("content"));
				}
				if (response.has("sub_comm")) {
					element.setReplyCount(response.getString("sub_comm"));
				}
				if (response.has("time")) {
					element.setTime(response.getString("time"));
				}
				if (response.has("good")) {
					element.setGoodCount(response.getString("good"));
				}
				if (response.has("bad")) {
					element.setBadCount(response.getString("bad"));
				}
				if (response.has("face")) {
					// face must be an integer; if it is not, the exception is printed and the
					// record is still returned with the fields read before it.
					element.setFaceId(response.getInt("face"));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return element;
	}
}
