/*
 * Singleton that submits a star rating for a game with user, device and score fields, and parses
 * the returned rating breakdown into RatingStats. submitScore stores the listener, then creates a
 * new GiveScoreResponseHandler, which copies the listener when built, before handing the request
 * to CacheCleaner. The handler calls parseScore on a 200 reply.
 */
package com.beldetix.aisoyo.provider;

import com.beldetix.aisoyo.common.DeviceInfo;
import com.beldetix.aisoyo.framework.app.ActionHandlerListener;
import com.beldetix.aisoyo.framework.log.Logger;
import com.beldetix.aisoyo.framework.http.CacheCleaner;
import com.beldetix.aisoyo.framework.http.JsonResponseHandler;
import com.beldetix.aisoyo.model.RatingStats;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <b>提交评分数据提供者</b><br>
 */
public final class GiveScoreProvider {
	private static GiveScoreProvider instance = null;
	ActionHandlerListener listener = null;
	private JsonResponseHandler handler = null;

	private GiveScoreProvider() {
		// The handler built here captures a null listener; submitScore replaces it on each call.
		handler = new GiveScoreResponseHandler(this);
	}

	public static synchronized GiveScoreProvider getInstance() {
		if (instance == null) {
			instance = new GiveScoreProvider();
		}
		return instance;
	}

	/** 提交评分 */
	public final void submitScore(float score, String uid, String uname,String gameid, ActionHandlerListener listener) {
        this.listener=listener;
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("id", gameid);
			// The float is widened to a JSON number; a NaN or infinite score makes put throw,
			// which is only printed, and the request goes out without star_rating and the keys
			// after it.
			jsonObj.put("star_rating", score);
			jsonObj.put("username", uname);
			jsonObj.put("userid", uid);
			DeviceInfo.getInstance();
			jsonObj.put("imei", DeviceInfo.getImei());
			jsonObj.put("isou", "score");
			jsonObj.put("action", "evaluate");

		} catch (JSONException e) {
		     e.printStackTrace();
		}
		Logger.debug("GiveScoreProvider", "jsonObj===>" + jsonObj.toString());
		// Must follow the listener assignment because the handler copies provider.listener in its
		// constructor.
		handler = new GiveScoreResponseHandler(this);
		CacheCleaner.request(jsonObj, handler);
	}
	

	/** 解析评分  */	  
	public static Object parseScore(JSONObject result) {
		// Null unless code is 200 and data exists; counts absent from data keep RatingStats
		// defaults, and a non-integer count throws, returning the record with only the counts set
		// before it.
		RatingStats record=null;
		try{
			if(result.has("code")&&result.getString("code").equals("200")&&result.has("data")){
			     record=new RatingStats();
			     JSONObject obj = result.getJSONObject("data");
			     if(obj.has("count_all")) record.setRatingCount(obj.getInt("count_all"));
			     if(obj.has("five_rating")) record.setFiveRating(obj.getInt("five_rating"));
			     if(obj.has("four_rating")) record.setFourRating(obj.getInt("four_rating"));
			     if(obj.has("three_rating")) record.setThreeRating(obj.getInt("three_rating"));
			     if(obj.has("two_rating")) record.setTwoRating(obj.getInt("two_rating"));
			     if(obj.has("one_rating")) record.setOneRating(obj.getInt("one_rating"));		     		     
			}
		}catch (JSONException e) {
			e.printStackTrace();
		}
		return record;
		
	}	
	

}
