/*
 * Singleton that requests the game category catalog for a type id and parses the reply's data
 * array into LabelRecord objects. loadGameTypes saves the listener, then builds a fresh
 * GameTypeListResponseHandler, which copies that listener in its constructor, and passes the
 * request to CacheCleaner. The handler later calls parseGameTypes and forwards the list.
 */
package com.beldetix.aisoyo.provider;

import com.beldetix.aisoyo.framework.app.ActionHandlerListener;
import com.beldetix.aisoyo.framework.log.Logger;
import com.beldetix.aisoyo.framework.http.CacheCleaner;
import com.beldetix.aisoyo.framework.http.JsonResponseHandler;
import com.beldetix.aisoyo.model.LabelRecord;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <b>游戏类型列表数据提供者</b><br>
 */
public final class GameTypeListProvider {
	private static GameTypeListProvider instance = null;
	/**
	 * Package-visible so the response handler can copy it when it is built.
	 */
	ActionHandlerListener listener = null;
	private JsonResponseHandler handler = null;

	private GameTypeListProvider() {
		// The handler built here copies a listener that is still null; loadGameTypes replaces it
		// before every request.
		handler = new GameTypeListResponseHandler(this);
	}

	public static synchronized GameTypeListProvider getInstance() {
		if (instance == null) {
			instance = new GameTypeListProvider();
		}
		return instance;
	}

	/** 加载游戏类型列表、分类 */
	public final void loadGameTypes(String id, ActionHandlerListener listener) {
		this.listener = listener;

		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("gametypeid", id);
			jsonObj.put("isou", "game");
			jsonObj.put("action", "catalog");

		} catch (JSONException e) {
			Logger.error("GameTypeListProvider",  "" +e.getMessage());
		}
		// Rebuilt after the listener is stored because the handler captures the listener in its
		// constructor; reusing the earlier handler would report to the previous or null listener.
		handler = new GameTypeListResponseHandler(this);
		CacheCleaner.request(jsonObj, handler);
	}
	
	/** 解析游戏分类列表 */
	 static ArrayList<LabelRecord> parseGameTypes(JSONObject result) {
		// Null unless code is 200; a JSONException part-way through returns the records parsed so
		// far.
		ArrayList<LabelRecord> list=null;
		try {
			if (result.has("code")&&"200".equals(result.getString("code"))) {
				list=new ArrayList<LabelRecord>();
				JSONArray dataarray = result.getJSONArray("data");
				int len = dataarray.length();
				for (int i = 0; i < len; i++) {
					LabelRecord record = new LabelRecord();
					JSONObject obj = dataarray.getJSONObject(i);			
					 // Keys absent from an entry leave LabelRecord defaults; a present typesort or
					 // gamecount that is not an integer throws and stops the loop.
					 if(obj.has("id")) record.setId(obj.getString("id"));//游戏类型id
					 if(obj.has("name")) record.setName(obj.getString("name"));//类型名称
					 if(obj.has("typesort")) record.setTypeSort(obj.getInt("typesort"));//类型排序
					 if(obj.has("icon")) record.setIcon(obj.getString("icon"));//类型图标
					 if(obj.has("gamecount")) record.setGameCount(obj.getInt("gamecount"));//游戏个数
					 			
					list.add(record);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
		
	}	

}
