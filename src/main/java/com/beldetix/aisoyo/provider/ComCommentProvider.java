package com.beldetix.aisoyo.provider;

import com.beldetix.aisoyo.framework.app.ActionHandlerListener;
import com.beldetix.aisoyo.framework.log.Logger;
import com.beldetix.aisoyo.framework.http.CacheCleaner;
import com.beldetix.aisoyo.framework.http.JsonResponseHandler;
import com.beldetix.aisoyo.common.DeviceInfo;
import com.beldetix.aisoyo.model.ComplexRecord;
import com.beldetix.aisoyo.model.MediaRecord;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton. The single listener field is overwritten on every request, so a reply goes to the
 * handler passed last.
 */
public final class ComCommentProvider {


	ActionHandlerListener listener;

	public static synchronized ComCommentProvider getInstance() {
		if (instance == null) {
			instance = new ComCommentProvider();
		}
		return instance;
	}

	private static ComCommentProvider instance = null;

	private ComCommentProvider()
	{
	}

	public final void requestComments(String gameId, String userId, int idx, int count, ActionHandlerListener handler)
	{
		listener = handler;
		JSONObject jsonobj = new JSONObject();
		try {
			jsonobj.put("id", gameId);
			jsonobj.put("index", idx);
			jsonobj.put("pagesize", count);
			jsonobj.put("userid", userId);
			DeviceInfo.getInstance();
			jsonobj.put("imei", DeviceInfo.getImei());
			jsonobj.put("isou", "comment");
			jsonobj.put("action", "commonlist");
		} catch (JSONException e) {
			// After a put fails, the error is logged and the request is still sent with the fields
			// put so far.
			Logger.error("ComCommentProvider", "" + e.getMessage());
		}
		Logger.debug("ComCommentProvider", "jsonObj==>" + jsonobj);
		CacheCleaner.request(jsonobj, this.responseHandler);
	}

	/**
	 * Field initializers run before the constructor body wherever they are written, so the handler
	 * exists before getInstance returns the instance.
	 */
	private JsonResponseHandler responseHandler = new ComCommentResponseHandler(this);

	/**
	 * Returns null when code is not "200" or reading it fails. Otherwise it returns a record whose
	 * comment list is set only if data is present and every element parses.
	 */
	public static Object parseComments(JSONObject response)
	{
		ComplexRecord cmtResBundle = null;
		try {
			if (response.has("code") && response.getString("code").equals("200")) {
				cmtResBundle = new ComplexRecord();
				if (response.has("name")) {
					cmtResBundle.setGameName(response.getString("name"));
				}
				if (response.has("comm")) {
					cmtResBundle.setCommentCount(response.getInt("comm"));
				}
				if (response.has("data")) {
					JSONArray cmtArray = response.getJSONArray("data");
					ArrayList<MediaRecord> cmtElements = new ArrayList<MediaRecord>();
					for (int i = 0; i < cmtArray.length(); i++) {
						JSONObject cmt = cmtArray.getJSONObject(i);
						MediaRecord element = new MediaRecord();
						if (cmt.has("cid")) {
							element.setId(cmt.getString("cid"));
						}
						if (cmt.has("face")) {
							element.setFaceId(cmt.getInt("face"));
						}
						if (cmt.has("username")) {
							element.setUserName(cmt.getString("username"));
						}
						if (cmt.has("content")) {
							element.setContent(cmt.getString("content"));
						}
						if (cmt.has("time")) {
							element.setTime(cmt.getString("time"));
						}

						if (cmt.has("sub_comm")) {
							element.setReplyCount(cmt.getString("sub_comm"));
						}
						if (cmt.has("time")) {
							element.setTime(cmt.getString("time"));
						}
						if (cmt.has("good")) {
							element.setGoodCount(cmt.getString("good"));
						}
						if (cmt.has("bad")) {
							element.setBadCount(cmt.getString("bad"));
						}
						cmtElements.add(element);
					}
					cmtResBundle.setComments(cmtElements);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return cmtResBundle;
	}
}
