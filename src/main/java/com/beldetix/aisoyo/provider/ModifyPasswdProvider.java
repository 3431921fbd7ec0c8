/*
 * Sends a member "update_pwd" request with the old and new passwords, user id and session id. The
 * reply is handled by the one ModifyPasswdResponseHandler created in the constructor, which reads
 * the listener that updatePassword stores on this instance.
 */
package com.beldetix.aisoyo.provider;

import com.beldetix.aisoyo.framework.app.ActionHandlerListener;
import com.beldetix.aisoyo.framework.http.CacheCleaner;
import com.beldetix.aisoyo.framework.http.JsonResponseHandler;
import com.beldetix.aisoyo.framework.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public final class ModifyPasswdProvider {
	private static ModifyPasswdProvider instance = null;
	
	ActionHandlerListener listener = null;
	
	private JsonResponseHandler handler = null;
	
	/**
	 * Creates the instance on the first call and returns the same one afterwards.
	 */
	public static ModifyPasswdProvider getInstance() {
		if (instance == null) {
			instance = new ModifyPasswdProvider();
		}
		return instance;
	}
	
	private ModifyPasswdProvider(){
		// Reused for every password update.
		handler = new ModifyPasswdResponseHandler(this);
	}
	
	/**
	 * @function 修改密码
	 */
	public final void updatePassword(String oldpwd ,String pwd,String userid ,String session_id,ActionHandlerListener l) {
		// Replaced on each call; the handler reads it when the reply arrives.
		this.listener = l;
		JSONObject jsonObj = new JSONObject();
			try {		
				jsonObj.put("oldpwd", oldpwd);
				jsonObj.put("pwd", pwd);
				jsonObj.put("userid", userid);
				jsonObj.put("session_id", session_id);
				jsonObj.put("isou", "member");
				jsonObj.put("action", "update_pwd");
			} catch (JSONException e) {
				e.printStackTrace();
			}		
		// Only the action name is logged, so neither password appears in this line.
		Logger.debug("ModifyPasswdProvider" ,"jsonObj===>" + jsonObj.optString("action"));
		CacheCleaner.request(jsonObj, handler);
	}
}
