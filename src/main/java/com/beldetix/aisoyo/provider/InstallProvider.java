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
 * <b>安装包搜索数据提供者</b><br>
 */
public final class InstallProvider {

	private static InstallProvider instance = null;

	private JsonResponseHandler handler = null;

	/**
	 * The one shared handler reads this at reply time, so a newer search replaces it for replies
	 * still pending.
	 */
	ActionHandlerListener listener;

	private InstallProvider() {
			handler = new InstallResponseHandler(this);
	}

	public static synchronized InstallProvider getInstance() {
		if (instance == null) {
			instance = new InstallProvider();
		}
		return instance;
	}
	
	/** 按游戏名搜索安装包 */
	public final void searchPackages(String gameName, ActionHandlerListener listener) {
		this.listener=listener;
		
		JSONObject jsonObj = new JSONObject();
		try {
			// A null gameName leaves gamename out of the request.
			jsonObj.put("gamename",gameName);
			jsonObj.put("isou", "package");
			jsonObj.put("action", "search");

		} catch (JSONException e) {
		     e.printStackTrace();
		}
		Logger.debug("InstallProvider", "【jsonObj】===>" + jsonObj.toString());
		CacheCleaner.request(jsonObj, handler);
		
	}

	
	/** 解析游戏列表  */	
	 static Object parseSearchResults(JSONObject result) {
		// Returns null unless code is "200". A missing data array gives an empty list, and a bad
		// entry stops the loop keeping earlier records. Unlike parseGameList, androinflag and
		// iosflag are not read, so those fields keep what a new StatsRecord holds.
		ArrayList<StatsRecord> list=null;
		try {
			if (result.has("code")&&"200".equals(result.getString("code"))) {
				list=new ArrayList<StatsRecord>();
				JSONArray dataarray = result.getJSONArray("data");
				int len = dataarray.length();
				for (int i = 0; i < len; i++) {
					StatsRecord record = new StatsRecord();
					JSONObject obj = dataarray.getJSONObject(i);
					
					if(obj.has("download")) record.setDownload(obj.getString("download"));
					
					if(obj.has("packagename")) record.setPackageName(obj.getString("packagename"));
				
					if(obj.has("name")) record.setName(obj.getString("name"));
					
					if(obj.has("gameid")) record.setGameId(obj.getString("gameid"));
							
					if(obj.has("gametype")) record.setGameType(obj.getString("gametype"));
					
					// getInt takes numeric strings and truncates fractions: "3" and 3.9 both give
					// 3. Anything else throws and ends the parse.
					if(obj.has("gametypeid")) record.setGameTypeId(obj.getInt("gametypeid"));
					
					// optDouble turns a non-numeric rating into 0 instead of throwing.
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
					
					list.add(record);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
		
	}	

}
