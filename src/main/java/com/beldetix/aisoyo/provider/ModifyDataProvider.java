/*
 * Sends a member "update_info" request carrying the edited profile fields together with the user
 * id and session id. The reply goes to the ModifyDataResponseHandler created once in the private
 * constructor. updateInfo stores the caller's listener for that handler to read.
 */
package com.beldetix.aisoyo.provider;

import com.beldetix.aisoyo.framework.app.ActionHandlerListener;
import com.beldetix.aisoyo.framework.http.CacheCleaner;
import com.beldetix.aisoyo.framework.http.JsonResponseHandler;
import com.beldetix.aisoyo.framework.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public final class ModifyDataProvider {
	private static ModifyDataProvider instance = null;
	
	/**
	 * Replaced on every updateInfo call; the response handler reads it through its owner.
	 */
	ActionHandlerListener listener = null;
	
	private JsonResponseHandler handler = null;
	
	public static synchronized ModifyDataProvider getInstance() {
		if (instance == null) {
			instance = new ModifyDataProvider();
		}
		return instance;
	}
	
	private ModifyDataProvider(){
		// Created once and reused for every update.
		handler = new ModifyDataResponseHandler(this);
	}
	
	/**
	 * @function 修改个人资料
	 */
	public final void updateInfo(String nickname ,String sex,String mobile,String userid ,String session_id ,int face,ActionHandlerListener l) {
		this.listener = l;
		JSONObject jsonObj = new JSONObject();
			try {		
				jsonObj.put("nickname", nickname);
				jsonObj.put("sex", sex);
				jsonObj.put("mobile", mobile);
				jsonObj.put("userid", userid);
				jsonObj.put("session_id", session_id);
				jsonObj.put("isou", "member");
				jsonObj.put("action", "update_info");
				// face is sent as a JSON number, while the other profile fields are strings.
				jsonObj.put("face", face);
			} catch (JSONException e) {
				e.printStackTrace();
			}		
		// Only the action name is logged, not the profile values.
		Logger.debug("ModifyDataProvider" ,"jsonObj===>" + jsonObj.optString("action"));
		CacheCleaner.request(jsonObj, handler);
	}
}
