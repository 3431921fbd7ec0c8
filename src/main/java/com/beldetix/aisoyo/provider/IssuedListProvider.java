/*
 * Requests one page of the card list and parses a "200" reply into SpecRecord entries. The
 * singleton creates one IssuedListResponseHandler and reuses it for every page. Each requestList
 * call overwrites the shared listener field that the handler later reads.
 */
package com.beldetix.aisoyo.provider;

import com.beldetix.aisoyo.framework.app.ActionHandlerListener;
import com.beldetix.aisoyo.framework.http.CacheCleaner;
import com.beldetix.aisoyo.framework.http.JsonResponseHandler;
import com.beldetix.aisoyo.framework.log.Logger;
import com.beldetix.aisoyo.model.SpecRecord;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class IssuedListProvider {
	private static IssuedListProvider instance = null;
	
	/**
	 * Read by IssuedListResponseHandler through its owner when a reply arrives.
	 */
	ActionHandlerListener listener;
	
	private JsonResponseHandler handler = null;
	public static synchronized IssuedListProvider getInstance() {
		if (instance == null) {
			instance = new IssuedListProvider();
		}
		return instance;
	}
	private IssuedListProvider(){
		// Built once; every requestList call sends through this same handler.
		handler = new IssuedListResponseHandler(this);
	}

	/**
	 * @function 发布列表
	 */
	public final void requestList(int index,int pagesize,ActionHandlerListener listener){
		this.listener = listener;
		JSONObject jsonObj = new JSONObject();
			try {
				// Both paging values are sent as JSON numbers, e.g. requestList(2, 10, l) sends
				// "index":2 and "pagesize":10 with "isou":"card" and "action":"list".
				jsonObj.put("index", index);
				jsonObj.put("pagesize", pagesize);
				jsonObj.put("isou", "card");
				jsonObj.put("action", "list");
			} catch (JSONException e) {
				Logger.error("IssuedListProvider" , "" + e.getMessage());
			}	
			Logger.debug("IssuedListProvider" ,"jsonObj===>" + jsonObj.toString());
			CacheCleaner.request(jsonObj, handler);
	}
	/**
	 * @function 解析发布列表，code 不为 200 时返回 null
	 */
	static Object parseList(JSONObject json) {
		// Null unless "code" equals the string "200".
		List<SpecRecord> mList = null;
		JSONObject jsonObj = null;
		try {
			if (json.has("code")
					&& "200".equals(json.getString("code"))) {
				mList = new ArrayList<SpecRecord>();
				// A missing or non-array "data" throws, is caught below, and yields the empty list
				// just created.
				JSONArray jsonArray = json.getJSONArray("data");
				int cnt = jsonArray.length();
				for (int i = 0; i < cnt; i++) {
					// An element that is not an object throws here, and the list so far is
					// returned.
					jsonObj = jsonArray.getJSONObject(i);
					SpecRecord gift = new SpecRecord();
					if(jsonObj.has("codeall")){
						// getInt is used for "codeall" and "codeused"; a value that cannot be read
						// as an int stops parsing at this element.
						gift.setCodeAll(jsonObj.getInt("codeall"));
					}
					if(jsonObj.has("endtime")){
						gift.setEndTime(jsonObj.getString("endtime"));
					}
					if(jsonObj.has("id")){
						gift.setId(jsonObj.getString("id"));
					}
					if(jsonObj.has("starttime")){
						gift.setStartTime(jsonObj.getString("starttime"));
					}
					if(jsonObj.has("name")){
						gift.setName(jsonObj.getString("name"));
					}
					if(jsonObj.has("state")){
						gift.setState(jsonObj.getString("state"));
					}
					if(jsonObj.has("codeused")){
						gift.setCodeUsed(jsonObj.getInt("codeused"));
					}
					if(jsonObj.has("codedes")){
						gift.setCodeDes(jsonObj.getString("codedes"));
					}
					if(jsonObj.has("imgurl")){
						gift.setImgUrl(jsonObj.getString("imgurl"));
					}
					if(jsonObj.has("typename")){
						gift.setTypeName(jsonObj.getString("typename"));
					}
					if(jsonObj.has("card_type_name")){
						gift.setCardTypeName(jsonObj.getString("card_type_name"));
					}
					
					// Every element produces a record, even when none of its keys are present.
					mList.add(gift);
				}
			}
	
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mList;
	}
}
