/*
 * Fetches the hot game list and turns each entry of the reply's "data" array into a StatsRecord.
 * requestHotList stores the listener on the singleton and sends a fixed request through
 * CacheCleaner, using the one handler made in the constructor. That handler reads the provider's
 * listener when the reply arrives and passes it the result of parseHotList.
 */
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
    /**
     * GameHotResponseHandler reads this at callback time, so with overlapping requests every reply
     * goes to the listener set by the most recent call.
     */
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
    
    
    /**
     * The request carries no paging or filter fields, only the service and action names.
     */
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
    
    
    /**
     * Returns null when "code" is missing or not "200"; otherwise it returns an ArrayList of
     * StatsRecord in the order of "data", typed as Object, so callers cast it. A JSONException
     * ends the loop but is caught, and the list comes back holding only the entries finished
     * before it. The failing entry is not included, because add runs last.
     */
    static Object parseHotList(JSONObject response) {
        ArrayList<StatsRecord> hotGames = null;
        try {
            if (!response.has("code") || !"200".equals(response.getString("code"))) {
                hotGames = null;
            } else {

                hotGames = new ArrayList<StatsRecord>();
                JSONArray array = response.getJSONArray("data");
                for (int i = 0, count = array.length(); i < count; i++) {
                    StatsRecord game = new StatsRecord();
                    JSONObject objDetail = array.getJSONObject(i);

                    if (objDetail.has("download")) {
                        game.setDownload(objDetail.getString("download"));
                    }
                    if (objDetail.has("packagename")) {
                        game.setPackageName(objDetail.getString("packagename"));
                    }
                    if (objDetail.has("name")) {
                        game.setName(objDetail.getString("name"));
                    }
                    if (objDetail.has("gameid")) {
                        game.setGameId(objDetail.getString("gameid"));
                    }
                    if (objDetail.has("gametype")) {
                        game.setGameType(objDetail.getString("gametype"));
                    }
                    if (objDetail.has("gametypeid")) {
                        game.setGameTypeId(objDetail.getInt("gametypeid"));
                    }
                    if (objDetail.has("star_rating")) {
                        // optDouble yields 0 for a value that is not numeric, so star_rating never
                        // stops the parse. The getInt fields behave differently: gametypeid,
                        // state, sort, commnum and scorenum throw if their value cannot be read as
                        // an int.
                        game.setStarRating((float) objDetail.optDouble("star_rating", 0));
                    }
                    if (objDetail.has("imgurl")) {
                        game.setImgUrl(objDetail.getString("imgurl"));
                    }
                    if (objDetail.has("state")) {
                        game.setState(objDetail.getInt("state"));
                    }
                    if (objDetail.has("sort")) {
                        game.setSort(objDetail.getInt("sort"));
                    }
                    if (objDetail.has("time")) {
                        game.setTime(objDetail.getString("time"));
                    }
                    if (objDetail.has("detail")) {
                        game.setDetail(objDetail.getString("detail"));
                    }
                    if (objDetail.has("commnum")) {
                        game.setCommentCount(objDetail.getInt("commnum"));
                    }
                    if (objDetail.has("scorenum")) {
                        game.setScoreCount(objDetail.getInt("scorenum"));
                    }
                    if (objDetail.has("language")) {
                        game.setLanguage(objDetail.getString("language"));
                    }
                    hotGames.add(game);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return hotGames;
    }
}
