package com.beldetix.aisoyo.provider;

import com.beldetix.aisoyo.framework.app.ActionHandlerListener;
import com.beldetix.aisoyo.framework.log.Logger;
import com.beldetix.aisoyo.framework.http.CacheCleaner;
import com.beldetix.aisoyo.framework.http.JsonResponseHandler;
import com.beldetix.aisoyo.common.DeviceInfo;
import com.beldetix.aisoyo.model.GroupInfo;
import com.beldetix.aisoyo.model.MediaRecord;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：子评论列表
 * 
 */
public final class SubCommentListProvider {

	/**
	 * One shared instance serves every caller. The listener is replaced on each call, and each
	 * request's handler holds its own copy.
	 */
	private static SubCommentListProvider instance = null;

	private JsonResponseHandler callback = new SubCommentResponseHandler(this);

	ActionHandlerListener listener;

	/**
	 * 获取SubCommentListProvider的实例
	 * 
	 * @return instance SubCommentListProvider类的实例
	 */
	public static synchronized SubCommentListProvider getInstance() {
		if (instance == null)
			instance = new SubCommentListProvider();
		return instance;
	}

	private SubCommentListProvider() {
	}

	/**
	 * 获取子评论列表信息
	 * 
	 * @param commentId
	 *            评论ID
	 * @param index
	 *            页码
	 * @param pagesize
	 *            页大小
	 * @param username
	 *            用户名
	 * @param userId
	 *            用户id
	 * @param listener
	 *            监听器
	 */
	public final void loadSubComments(String commentId, int index, int pagesize, String username, String userId,
			ActionHandlerListener listener) {
		this.listener = listener;
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("id", commentId);
			// In org.json, putting a null value removes the key. A null userId, username or
			// commentId is therefore left out of the request.
			jsonObject.put("userid", userId);
			jsonObject.put("index", index);
			jsonObject.put("pagesize", pagesize);
			jsonObject.put("username", username);
			DeviceInfo.init();
			jsonObject.put("imei", DeviceInfo.getImei());
			jsonObject.put("isou", "comment");
			jsonObject.put("action", "sublist");
		} catch (JSONException e) {
			Logger.error("SubCommentListProvider", ""+e.getMessage());
		}
		Logger.debug("SubCommentListProvider", "jsonObject===>"+jsonObject.toString());
		// This is created after the listener is set, because the handler copies it in its
		// constructor.
		callback = new SubCommentResponseHandler(this);
		CacheCleaner.request(jsonObject, callback);
	}

	/**
	 * 解析子评论列表
	 * 
	 * @param response
	 *            JSON数据对象
	 * @return 子评论列表数据
	 */
	static Object parseSubComments(JSONObject response) {
		// Returns null unless code is "200". Header fields come from the top level of the
		// response, and replies come from data.
		GroupInfo groupInfo = null;
		try {
			if (response.has("code") && response.getString("code").equals("200")) {
				groupInfo = new GroupInfo();
				if (response.has("face")) {
					// face and sub_comm are read as ints, which accepts numeric strings such as
					// "3" but throws on other text. good and bad are kept as strings.
					groupInfo.setFaceId(response.getInt("face"));
				}
				if (response.has("username")) {
					groupInfo.setUserName(response.getString("username"));
				}
				if (response.has("time")) {
					groupInfo.setTime(response.getString("time"));
				}
				if (response.has("content")) {
					groupInfo.setContent(response.getString("content"));
				}
				if (response.has("sub_comm")) {
					groupInfo.setReplyCount(response.getInt("sub_comm"));
				}
				if (response.has("good")) {
					groupInfo.setGoodCount(response.getString("good"));
				}
				if (response.has("bad")) {
					groupInfo.setBadCount(response.getString("bad"));
				}
				if (response.has("data")) {
					ArrayList<MediaRecord> list = new ArrayList<MediaRecord>();
					JSONArray jsonArray = response.getJSONArray("data");
					for (int i = 0; i < jsonArray.length(); i++) {
						// An element that is not an object throws ClassCastException, which the
						// JSONException catch below does not handle.
						JSONObject data = (JSONObject) jsonArray.get(i);
						MediaRecord mediaInfo = new MediaRecord();
						if (data.has("cid")) {
							mediaInfo.setId(data.getString("cid"));
						}
						if (data.has("content")) {
							mediaInfo.setContent(data.getString("content"));
						}
						if (data.has("time")) {
							mediaInfo.setTime(data.getString("time"));
						}
						if (data.has("face")) {
							mediaInfo.setFaceId(data.getInt("face"));
						}
						if (data.has("username")) {
							mediaInfo.setUserName(data.getString("username"));
						}
						list.add(mediaInfo);
					}
					// Replies are attached only after the whole array parses. A failure inside the
					// loop leaves them unset, while the header fields already read are kept.
					groupInfo.setReplies(list);
				}
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return groupInfo;
	}

}
