/*
 * Requests the detail of one special by id through CacheCleaner and parses a successful reply into
 * a ListRecord. The record holds the special's name, icon, time and detail, plus a list of
 * StatsRecord games built from gamelist. The provider is a singleton whose package-visible
 * listener is replaced on each loadDetail call and read by the shared SpecialDetailResponseHandler
 * when the reply arrives.
 */
package com.beldetix.aisoyo.provider;

import com.beldetix.aisoyo.framework.log.Logger;
import com.beldetix.aisoyo.framework.app.ActionHandlerListener;
import com.beldetix.aisoyo.framework.http.CacheCleaner;
import com.beldetix.aisoyo.framework.http.JsonResponseHandler;
import com.beldetix.aisoyo.model.ListRecord;
import com.beldetix.aisoyo.model.StatsRecord;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SpecialDetailProvider {

    ActionHandlerListener listener = null;
    private static SpecialDetailProvider instance = null;
    private JsonResponseHandler handler = null;

    private SpecialDetailProvider() {
        handler = new SpecialDetailResponseHandler(this);
    }

    /**
     * Synchronized so that concurrent first calls share one instance and one handler.
     */
    public static synchronized SpecialDetailProvider getInstance() {
        if (instance == null) {
            instance = new SpecialDetailProvider();
        }
        return instance;
    }

    /**
     * specId is sent as id with the fixed isou and action values. A JSONException while building
     * is logged, and the request still goes out.
     */
    public final void loadDetail(String specId, ActionHandlerListener l) {
        listener = l;
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("id", specId);
            jsonObj.put("isou", "spec");
            jsonObj.put("action", "detail");
        } catch (JSONException e) {
            Logger.info("SpecialDetailProvider", "" + e.getMessage());
        }
        Logger.debug("SpecialDetailProvider", "【jsonObj】==>" + jsonObj.toString());
        CacheCleaner.request(jsonObj, handler);
    }

    /**
     * Returns null when code is missing or not "200"; otherwise returns a ListRecord whose
     * top-level fields are copied only when their keys exist. Example: a "200" reply with a name
     * and an empty gamelist yields a ListRecord with that name and no games set.
     */
    static Object parseSpecialDetail(JSONObject result) {
        ListRecord listRecord = null;
        try {
            if (result.has("code") && "200".equals(result.getString("code"))) {
                listRecord = new ListRecord();
                if (result.has("id")) result.getString("id");
                if (result.has("name")) listRecord.setName(result.getString("name"));
                if (result.has("typesort")) result.getInt("typesort");
                if (result.has("icon")) listRecord.setIcon(result.getString("icon"));
                if (result.has("time")) listRecord.setTime(result.getString("time"));
                if (result.has("detail")) listRecord.setDetail(result.getString("detail"));
                if (result.has("gamelist")) {
                    JSONArray rArray = result.getJSONArray("gamelist");
                    // An empty gamelist leaves games unset rather than setting an empty list.
                    if (rArray.length() > 0) {
                        ArrayList<StatsRecord> arr = new ArrayList<StatsRecord>();
                        // Each game element is copied key by key, as in the search parser's stype
                        // 1 branch, plus icon and the two platform flags.
                        for (int i = 0; i < rArray.length(); i++) {
                            StatsRecord record = new StatsRecord();
                            JSONObject jo = rArray.getJSONObject(i);
                            if (jo.has("download")) {
                                record.setDownload(jo.getString("download"));
                            }
                            if (jo.has("packagename")) {
                                record.setPackageName(jo.getString("packagename"));
                            }
                            if (jo.has("name")) {
                                record.setName(jo.getString("name"));
                            }
                            if (jo.has("gameid")) {
                                record.setGameId(jo.getString("gameid"));
                            }
                            if (jo.has("gametype")) {
                                record.setGameType(jo.getString("gametype"));
                            }
                            if (jo.has("gametypeid")) {
                                // Int fields use getInt, so a value that cannot be read as an int
                                // throws and ends the parse.
                                record.setGameTypeId(jo.getInt("gametypeid"));
                            }
                            if (jo.has("star_rating")) {
                                // optDouble falls back to 0 for a value that cannot be read as a
                                // number, so a bad rating never throws.
                                record.setStarRating((float) jo.optDouble("star_rating", 0));
                            }
                            if (jo.has("imgurl")) {
                                record.setImgUrl(jo.getString("imgurl"));
                            }
                            if (jo.has("state")) {
                                record.setState(jo.getInt("state"));
                            }
                            if (jo.has("sort")) {
                                record.setSort(jo.getInt("sort"));
                            }
                            if (jo.has("icon")) {
                                record.setIcon(jo.getString("icon"));
                            }
                            if (jo.has("time")) {
                                record.setTime(jo.getString("time"));
                            }
                            if (jo.has("detail")) {
                                record.setDetail(jo.getString("detail"));
                            }
                            if (jo.has("commnum")) {
                                record.setCommentCount(jo.getInt("commnum"));
                            }
                            if (jo.has("scorenum")) {
                                record.setScoreCount(jo.getInt("scorenum"));
                            }
                            if (jo.has("language")) {
                                record.setLanguage(jo.getString("language"));
                            }
                            if (jo.has("imagesflag")) {
                                record.setImagesFlag(jo.getInt("imagesflag"));
                            }
                            if (jo.has("evaluteflag")) {
                                record.setEvaluateFlag(jo.getInt("evaluteflag"));
                            }
                            if (jo.has("videoflag")) {
                                record.setVideoFlag(jo.getInt("videoflag"));
                            }
                            if (jo.has("guideflag")) {
                                record.setGuideFlag(jo.getInt("guideflag"));
                            }
                            if (jo.has("androinflag")) {
                                record.setAndroidFlag(jo.getInt("androinflag"));
                            }
                            if (jo.has("iosflag")) {
                                record.setIosFlag(jo.getInt("iosflag"));
                            }
                            arr.add(record);
                        }
                        // Games are attached only after the whole array is read, so a
                        // JSONException on any element leaves games unset while the name, icon,
                        // time and detail already copied are kept.
                        listRecord.setGames(arr);
                    }
                }
            }
        } catch (JSONException e) {
            // The exception is only printed; the caller still receives the ListRecord built so
            // far.
            e.printStackTrace();
        }
        return listRecord;
    }
}
