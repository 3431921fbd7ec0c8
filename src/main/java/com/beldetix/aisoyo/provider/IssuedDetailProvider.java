/*
 * Sends a card "detail" request for one user and item, adding the device IMEI, and parses a "200"
 * reply into a ConfigRecord. The singleton keeps one IssuedDetailResponseHandler for all requests,
 * and requestDetail stores the caller's listener for that handler to read. A call made while an
 * earlier reply is pending replaces the earlier listener.
 */
package com.beldetix.aisoyo.provider;

import com.base.common.util.DensityUtil;
import com.beldetix.aisoyo.common.DeviceInfo;
import com.beldetix.aisoyo.framework.app.ActionHandlerListener;
import com.beldetix.aisoyo.framework.http.CacheCleaner;
import com.beldetix.aisoyo.framework.http.JsonResponseHandler;
import com.beldetix.aisoyo.framework.log.Logger;
import com.beldetix.aisoyo.model.ConfigRecord;

import org.json.JSONException;
import org.json.JSONObject;

public final class IssuedDetailProvider {
	private static IssuedDetailProvider instance = null;
	
	/**
	 * Package-visible so IssuedDetailResponseHandler can reach the caller through its owner.
	 */
	ActionHandlerListener listener = null;
	
	private JsonResponseHandler handler = null;
	public static synchronized IssuedDetailProvider getInstance() {
		if (instance == null) {
			instance = new IssuedDetailProvider();
		}
		return instance;
	}
	private IssuedDetailProvider(){
		// Built once and reused by every requestDetail call.
		handler = new IssuedDetailResponseHandler(this);
	}

	/**
	 * @function 发布详细
	 */
	public final void requestDetail(String userid,String id,ActionHandlerListener listener){
		this.listener = listener;
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("userid", userid);
			jsonObj.put("id", id);
			// DeviceInfo is initialised on each request before the IMEI is read from it.
			DeviceInfo.init();
			jsonObj.put("imei", DeviceInfo.getImei());
			jsonObj.put("isou", "card");
			jsonObj.put("action", "detail");
		} catch (JSONException e) {
			// When a put fails, only the error message is logged and the request is still sent
			// with the fields added so far.
			Logger.error("IssuedDetailProvider" , "" + e.getMessage());
		}		
		Logger.debug("IssuedDetailProvider" ,"jsonObj==>" + jsonObj);
		CacheCleaner.request(jsonObj, handler);	
	}
	/**
	 * @function 解析发布详细，code 不为 200 时返回 null
	 */
	static Object parseDetail(JSONObject json) {
		// Null unless "code" equals the string "200"; otherwise a new record is filled with
		// whichever keys are present.
		ConfigRecord cr = null;
		try {
			if (json.has("code")
					&& "200".equals(json.getString("code"))) {
				cr = new ConfigRecord();
				if(json.has("codeall")){
					// getInt is used here and for "codeused"; a value it cannot read as an int
					// throws and ends parsing.
					cr.setCodeAll(json.getInt("codeall"));
				}
				if(json.has("instructions")){
					cr.setInstructions(json.getString("instructions"));
				}
				if(json.has("state")){
					cr.setState(json.getString("state"));
				}
				if(json.has("codeused")){
					cr.setCodeUsed(json.getInt("codeused"));
				}
				if(json.has("id")){
					cr.setId(json.getString("id"));
				}
				if(json.has("name")){
					cr.setName(json.getString("name"));
				}
				if(json.has("time")){
					cr.setTime(json.getString("time"));
				}
				if(json.has("details")){
					cr.setDetails(json.getString("details"));
				}
				if(json.has("typename")){
					cr.setTypeName(json.getString("typename"));
				}
				if(json.has("imgurl")){
					cr.setImgUrl(json.getString("imgurl"));
				}
				if(json.has("card_type_name")){
					cr.setCardTypeName(json.getString("card_type_name"));
				}
				if(json.has("mycard")){
					cr.setMyCard(json.getString("mycard"));
				}
				if(json.has("mydeleted")){
					String deleted = json.getString("mydeleted");
					// An empty value or the literal text "null" is stored as "1": "" or "null"
					// gives "1", while "0" stays "0". If the key is absent, setDeleted is not
					// called.
					if(DensityUtil.isEmpty(deleted)||deleted.equals("null")){
						cr.setDeleted("1");
					}else{
						cr.setDeleted(deleted);
					}
				}
			}
	
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// When a JSONException occurs partway through, the record is returned with only the fields
		// set before the failure.
		return cr;
	}
}
