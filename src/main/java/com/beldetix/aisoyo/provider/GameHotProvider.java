package com.beldetix.aisoyo.provider;

import com.beldetix.aisoyo.framework.log.Logger;
import com.beldetix.aisoyo.framework.app.ActionHandlerListener;
import com.beldetix.aisoyo.framework.http.CacheCleaner;
import com.beldetix.aisoyo.framework.http.JsonResponseHandler;
import com.beldetix.aisoyo.model.StatsRecord;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GameHotProvider {
    
    private static GameHotProvider instance = null;
    ActionHandlerListener listener = null;
    private JsonResponseHandler handler = null;
    
    private GameHotProvider() {
        handler = new GameHotResponseHandler(this);
    }
    
    
    public static synchronized GameHotProvider getInstance() {
        if (instance == null) {
            instance = new GameHotProvider();
        }
        return instance;
    }
    
    
    public final void requestHotList(ActionHandlerListener listener) {
        this.listener = listener;

        JSONObject jsonObj = new JSONObject();

        try {
            jsonObj.put("isou", "game");
            jsonObj.put("action", "hotlist");
        } catch (JSONException e) {
            Logger.error("GameHotProvider", "" + e.getMessage());
        }
        Logger.debug("GameHotProvider", "【jsonObj】"+jsonObj.toString());

        CacheCleaner.request(jsonObj, handler);
    }
    
    
    static Object parseHotList(JSONObject response) {
        ArrayList<StatsRecord> maStatsList = null;
        try {
            if (!response.has("code") || !"200".equals(response.getString("code"))) {
                maStatsList = null;
            } else {

                maStatsList = new ArrayList<StatsRecord>();
                JSONArray array = response.getJSONArray("data");
                for (int i = 0, count = array.length(); i < count; i++) {
                    StatsRecord mStats = new StatsRecord();
                    JSONObject objDetail = array.getJSONObject(i);

                    if (objDetail.has("download")) {
                        mStats.setDownload(objDetail.getString("download"));
                    }
                    if (objDetail.has("packagename")) {
                        mStats.setPackageName(objDetail.getString("packagename"));
                    }
                    if (objDetail.has("name")) {
                        mStats.setName(objDetail.getString("name"));
                    }
                    if (objDetail.has("gameid")) {
                        mStats.setGameId(objDetail.getString("gameid"));
                    }
                    if (objDetail.has("gametype")) {
                        mStats.setGameType(objDetail.getString("gametype"));
                    }
                    if (objDetail.has("gametypeid")) {
                        mStats.setGameTypeId(objDetail.getInt("gametypeid"));
                    }
                    if (objDetail.has("star_rating")) {
                        mStats.setStarRating((float) objDetail.optDouble("star_rating", 0));
                    }
                    if (objDetail.has("imgurl")) {
                        mStats.setImgUrl(objDetail.getString("imgurl"));
                    }
                    if (objDetail.has("state")) {
                        mStats.setState(objDetail.getInt("state"));
                    }
                    if (objDetail.has("sort")) {
                        mStats.setSort(objDetail.getInt("sort"));
                    }
                    if (objDetail.has("time")) {
                        mStats.setTime(objDetail.getString("time"));
                    }
                    if (objDetail.has("detail")) {
                        mStats.setDetail(objDetail.getString("detail"));
                    }
                    if (objDetail.has("commnum")) {
                        mStats.setCommentCount(objDetail.getInt("commnum"));
                    }
                    if (objDetail.has("scorenum")) {
                        mStats.setScoreCount(objDetail.getInt("scorenum"));
                    }
                    if (objDetail.has("language")) {
                        mStats.setLanguage(objDetail.getString("language"));
                    }
                    maStatsList.add(mStats);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return maStatsList;
    }
}
