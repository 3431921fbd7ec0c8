/*
 * Singleton that builds a paged game-list request, hands it to CacheCleaner with one shared
 * response handler, and turns the reply's data array into StatsRecord objects. loadGameList stores
 * the list type and listener on the instance before sending. GameListResponseHandler reads both
 * fields when the reply arrives, so they reflect the most recent call. That handler then calls
 * parseGameList to build the list it passes to the listener.
 */
package com.beldetix.aisoyo.provider;

import com.beldetix.aisoyo.framework.app.ActionHandlerListener;
import com.beldetix.aisoyo.framework.log.Logger;
import com.beldetix.aisoyo.framework.http.CacheCleaner;
import com.beldetix.aisoyo.framework.http.JsonResponseHandler;
import com.beldetix.aisoyo.model.StatsRecord;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <b>游戏列表数据提供者</b><br>
 */
public final class GameListProvider {
	
	/**
	 * Created lazily by getInstance; the synchronized accessor keeps concurrent first calls from
	 * building two instances.
	 */
	private static GameListProvider instance = null;

	/**
	 * Built once in the constructor and reused for every request, so all replies land in the same
	 * handler bound to this instance.
	 */
	private JsonResponseHandler handler = null;

	/**
	 * Package-visible so GameListResponseHandler can read them; each loadGameList call sets them
	 * and the handler reads them back when its reply arrives.
	 */
	ActionHandlerListener listener;
	int type;
	
	private GameListProvider() {
		handler = new GameListResponseHandler(this);
	}

	public static synchronized GameListProvider getInstance() {
		if (instance == null) {
			instance = new GameListProvider();
		}
		return instance;
	}

	/** 加载游戏列表 */
	public final void loadGameList(int type,int index,int pagesize,String gametype,ActionHandlerListener listener) {
	
		// Stored before the request goes out because the handler reads type and listener at reply
		// time; a second call before the first reply arrives redirects that earlier reply to the
		// newer listener and type.
		this.type=type;
		this.listener=listener;
		
		// If a put throws, it is only logged and the request is still sent with the keys added
		// before it; the isou and action values are the same on every call.
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("type", type);
			jsonObj.put("index", index);
			jsonObj.put("pagesize", pagesize);
			jsonObj.put("gametype", gametype);

			jsonObj.put("isou", "game");		
			jsonObj.put("action", "list");		
			
		} catch (JSONException e) {
			Logger.error("GameListProvider", "" + e.getMessage());
		}
		Logger.debug("GameListProvider", "【jsonObj】===>" + jsonObj.toString());
		CacheCleaner.request(jsonObj, handler);
	}
	
	/** 解析游戏列表  */	
	 static ArrayList<StatsRecord> parseGameList(JSONObject result) {
		// Stays null unless code equals the string 200, so a failed reply yields null rather than
		// an empty list.
		ArrayList<StatsRecord> list=null;
		// A JSONException part-way through is only printed and the records added before it are
		// returned, e.g. a bad third entry leaves a two-element list.
		try {
			if (result.has("code")&&"200".equals(result.getString("code"))) {
				list=new ArrayList<StatsRecord>();
				JSONArray dataarray = result.getJSONArray("data");
				int len = dataarray.length();
				for (int i = 0; i < len; i++) {
					StatsRecord record = new StatsRecord();
					JSONObject obj = dataarray.getJSONObject(i);
					
					// Each key is copied only if present, and absent keys leave the StatsRecord
					// default; getString and getInt still throw when a present value can't be
					// coerced, which ends the loop.
					if(obj.has("download")) record.setDownload(obj.getString("download"));
					
					if(obj.has("packagename")) record.setPackageName(obj.getString("packagename"));
				
					if(obj.has("name")) record.setName(obj.getString("name"));
					
					if(obj.has("gameid")) record.setGameId(obj.getString("gameid"));
							
					if(obj.has("gametype")) record.setGameType(obj.getString("gametype"));
					
					if(obj.has("gametypeid")) record.setGameTypeId(obj.getInt("gametypeid"));
					
					// has confirms the key, while optDouble falls back to 0 when the value is not
					// numeric, so this field alone never throws; the double is narrowed to float.
					if(obj.has("star_rating")) record.setStarRating((float) obj.optDouble("star_rating", 0));
					
					if(obj.has("imgurl")) record.setImgUrl(obj.getString("imgurl"));
					
					if(obj.has("state")) record.setState(obj.getInt("state"));
					
					if(obj.has("sort")) record.setSort(obj.getInt("sort"));

					if(obj.has("time")) record.setTime(obj.getString("time"));
					
					if(obj.has("detail")) record.setDetail(obj.getString("detail"));
					
					if(obj.has("commnum")) record.setCommentCount(obj.getInt("commnum"));
					
					if(obj.has("scorenum")) record.setScoreCount(obj.getInt("scorenum"));
					
					if(obj.has("language")) record.setLanguage(obj.getString("language"));//语言	
					
					if(obj.has("imagesflag")) record.setImagesFlag(obj.getInt("imagesflag"));//图片标识
					
					if(obj.has("evaluteflag")) record.setEvaluateFlag(obj.getInt("evaluteflag"));//评测标识
					
					if(obj.has("videoflag")) record.setVideoFlag(obj.getInt("videoflag"));//视频标识
					
					if(obj.has("guideflag")) record.setGuideFlag(obj.getInt("guideflag"));//攻略标识
					
					if(obj.has("androinflag")) record.setAndroidFlag(obj.getInt("androinflag"));//安卓标识
					
					if(obj.has("iosflag")) record.setIosFlag(obj.getInt("iosflag"));//ios标识
					
					list.add(record);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
		
	}	

}
