/*
 * Singleton that sends a gift claim carrying the gift id, user id, session id and device IMEI,
 * then turns the reply into a ValueRecord. getCard stores the listener for GetCardResponseHandler,
 * which passes every successful HTTP reply through parseCard. Callers therefore tell success from
 * failure by the record's code.
 */
package com.beldetix.aisoyo.provider;

import android.util.Log;

import com.beldetix.aisoyo.common.DeviceInfo;
import com.beldetix.aisoyo.framework.app.ActionHandlerListener;
import com.beldetix.aisoyo.framework.log.Logger;
import com.beldetix.aisoyo.framework.http.CacheCleaner;
import com.beldetix.aisoyo.framework.http.JsonResponseHandler;
import com.beldetix.aisoyo.model.ValueRecord;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <b>获取福利卡数据提供者</b><br>
 */
public final class GetCardProvider {
	private static GetCardProvider instance = null;
	ActionHandlerListener listener = null;
	/**
	 * Built once and reused; it reads provider.listener at reply time, so the listener from the
	 * latest getCard call receives the result.
	 */
	private JsonResponseHandler handler = null;

	private GetCardProvider() {
		handler = new GetCardResponseHandler(this);
	}

	public static synchronized GetCardProvider getInstance() {
		if (instance == null) {
			instance = new GetCardProvider();
		}
		return instance;
	}

	/** 领取礼包 */
	public final void getCard(String giftId, String uid, String sid,ActionHandlerListener listener) {
		
		this.listener = listener;

		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("id", giftId);//礼包ID
			jsonObj.put("session_id", sid);			
			jsonObj.put("userid", uid);			
			jsonObj.put("isou", "card");
			// Called only for its effect before the static getImei read; its return value is
			// unused.
			DeviceInfo.getInstance();
			jsonObj.put("imei", DeviceInfo.getImei());
			jsonObj.put("action", "get");

		} catch (JSONException e) {
			Logger.error("GetCardProvider", "" + e.getMessage());
		}
		Logger.debug("GetCardProvider", "领取礼包的请求参数====>" + jsonObj.toString());
		CacheCleaner.request(jsonObj, handler);
	}
	
		/** 解析礼包  */	  
	static Object parseCard(JSONObject result) {
		// Logs the whole reply at error level before any parsing.
		Log.e("GetCardProvider", result.toString());
		ValueRecord record=null;
		try {
			 // Created before the code check, so the method returns a non-null record; a
			 // JSONException leaves it holding only the fields set before the throw.
			 record=new ValueRecord();
			if (result.has("code")&&"200".equals(result.getString("code"))) {
				 if(result.has("time")) record.setTime(result.getString("time"));//领取时间
				 if(result.has("number")) record.setNumber(result.getString("number"));//领取到的礼包码		
				 if(result.has("msg")) record.setMsg(result.getString("msg"));
				 // Records are normalized to code 200 on success and 0 otherwise, e.g. a reply
				 // with code 404 and a msg gives code 0 with that msg.
				 record.setCode(200);
			}else {
				if(result.has("msg")) record.setMsg(result.getString("msg"));
				record.setCode(0);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return record;
		
	}	

}
