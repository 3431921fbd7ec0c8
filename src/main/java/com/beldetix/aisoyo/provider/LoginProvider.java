/*
 * Sends member login requests, either by email and password or through a third-party account, and
 * parses a "200" reply into a Container. Both entry points store the caller's listener and share
 * the single LoginResponseHandler made in the constructor, so a reply reaches whichever caller
 * called last. parseLogin fills the container with a RecordInfo user plus the subscribe ids and
 * collect ids lists.
 */
package com.beldetix.aisoyo.provider;

import com.beldetix.aisoyo.framework.app.ActionHandlerListener;
import com.beldetix.aisoyo.framework.http.CacheCleaner;
import com.beldetix.aisoyo.framework.http.JsonResponseHandler;
import com.beldetix.aisoyo.framework.log.Logger;
import com.beldetix.aisoyo.model.Container;
import com.beldetix.aisoyo.model.OptionalValue;
import com.beldetix.aisoyo.model.RecordInfo;
import com.beldetix.aisoyo.model.TitleHolder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LoginProvider {
	/**
	 * Overwritten by both login and loginByThird; LoginResponseHandler reads it through its owner.
	 */
	ActionHandlerListener listener = null;
	
	/**
	 * One handler instance serves both login methods.
	 */
	private JsonResponseHandler handler = null;
	
	private static LoginProvider instance = null;
	
	private LoginProvider (){
		handler = new LoginResponseHandler(this);
	}
	 
    /**
     * Synchronized so concurrent first calls create only one instance.
     */
    public static synchronized LoginProvider getInstance() {
        if (instance == null) {
            instance = new LoginProvider();
        }
        return instance;
    }
    
	/**
	 * @function 普通登录
	 */
	public final void login(String userName,String password,String collectIds,String subscribeIds,ActionHandlerListener l){
		listener = l;
		JSONObject jsonObj = new JSONObject();
			try {
				jsonObj.put("email", userName);
				jsonObj.put("pwd", password);
				// The id strings are sent as given; their format is left to the caller.
				jsonObj.put("colids", collectIds);
				jsonObj.put("subids", subscribeIds);
				jsonObj.put("isou", "member");
				jsonObj.put("action", "login");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}		
		// Only the action value is logged, so the email and password do not appear in this line.
		Logger.debug("LoginProvider" ,"jsonObj===>" + jsonObj.optString("action"));
		CacheCleaner.request(jsonObj, handler);
	}
	/**
	 * @function 第三方登录
	 */
	public final void loginByThird(String email ,String username ,String type,ActionHandlerListener listener) {
		this.listener = listener;
		JSONObject jsonObj = new JSONObject();
			try {
				jsonObj.put("email", email);
				jsonObj.put("uname", username);
				jsonObj.put("type", type);
				jsonObj.put("isou", "member");
				jsonObj.put("action", "loginbythird");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}		
		// The whole request body is logged here.
		Logger.debug("LoginProvider" ,"jsonObj===>" + jsonObj.toString());
		CacheCleaner.request(jsonObj, handler);
	}
	/**
	 * @function 解析数据
	 */
	protected static Object parseLogin(final JSONObject json) {
		// The container is always returned, never null. With a non-"200" code it has no user and
		// two empty lists.
		Container account = new Container();
		ArrayList<OptionalValue> collectIds = new ArrayList<OptionalValue>();
		ArrayList<TitleHolder> subscribeIds = new ArrayList<TitleHolder>();
		JSONArray jsonArray = null;
		JSONObject jsonObj = null;
		try {
			if (json.has("code")
					&& "200".equals(json.getString("code"))) {
				RecordInfo user = new RecordInfo();
				if(json.has("session_id")){
					user.setSessionId(json.getString("session_id"));
				}
				if(json.has("userid")){
					user.setUserId(json.getString("userid"));
				}
				if(json.has("uname")){
					user.setUserName(json.getString("uname"));
				}
				if(json.has("email")){
					user.setEmail(json.getString("email"));
				}
				if(json.has("sex")){
					user.setSex(json.getString("sex"));
				}
				if(json.has("type")){
					// The value is read but nothing is set from it.
					json.getString("type");
				}
				if(json.has("face")){
					// Read with getInt; a value that is not an integer throws and skips the rest
					// of this branch.
					user.setFaceId(json.getInt("face"));
				}
				
				// The user is attached before the arrays are read, so a later parse failure still
				// leaves the user on the container.
				account.setUser(user);
				// "data1" fills the subscribe ids (TitleHolder) and "data2" fills the collect ids
				// (OptionalValue); each array is optional.
				if (json.has("data1")) {
					jsonArray = json.getJSONArray("data1");
					int cnt = jsonArray.length();
					for (int i = 0; i < cnt; i++) {
						TitleHolder subscribeId = new TitleHolder();
						jsonObj = jsonArray.getJSONObject(i);
						// Entries without an id are still added, so the list length equals the
						// array length: [{"id":"7"},{}] gives two items, the second with no id.
						if(jsonObj.has("id")){
							subscribeId.setId(jsonObj.getString("id"));
						}		
						subscribeIds.add(subscribeId);
					}
				}
				if (json.has("data2")) {
					jsonArray = json.getJSONArray("data2");
					int cnt = jsonArray.length();
					for (int i = 0; i < cnt; i++) {
						OptionalValue collectId = new OptionalValue();
						jsonObj = jsonArray.getJSONObject(i);
						if(jsonObj.has("id")){
							collectId.setId(jsonObj.getString("id"));
						}		
						collectIds.add(collectId);
					}
				}
			}
			// Outside the code check, so non-"200" replies still carry empty lists. A
			// JSONException inside the branch skips both setters, leaving the lists unset.
			account.setCollectIds(collectIds);
			account.setSubscribeIds(subscribeIds);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return account;
	}
}
