/*
 * Builds and sends a paged query and maps a JSON reply into a ResultBundle of four lists; the
 * request body and the parsing match GameProvider's key for key. The one instance from getInstance
 * owns a StrategyResponseHandler. requestStrategies stores the listener in a shared field, and the
 * handler reads it when the reply comes back, calling parseStrategies only for code "200". Because
 * the field holds a single listener, each new call sends all later replies to its own listener,
 * including the reply to a call still pending.
 */
package com.beldetix.aisoyo.provider;

import com.beldetix.aisoyo.framework.log.Logger;
import com.beldetix.aisoyo.framework.app.ActionHandlerListener;
import com.beldetix.aisoyo.framework.http.CacheCleaner;
import com.beldetix.aisoyo.framework.http.JsonResponseHandler;
import com.beldetix.aisoyo.model.ExtendedRecord;
import com.beldetix.aisoyo.model.ResultBundle;
import com.beldetix.aisoyo.model.StatsRecord;
import com.beldetix.aisoyo.model.TaggedRecord;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的收藏攻略数据接口
 */

public final class StrategyProvider {
    /**
     * Created lazily by getInstance and kept after that; nothing sets it back to null.
     */
    private static StrategyProvider instance = null;

    /**
     * Readable by StrategyResponseHandler; null before the first requestStrategies call.
     */
    ActionHandlerListener listener = null;

    /**
     * The same handler object serves every request made through this instance.
     */
    private JsonResponseHandler handler = null;

    /**
     * Passing this gives the handler its only route to the current listener.
     */
    private StrategyProvider() {
        handler = new StrategyResponseHandler(this);
    }

    public static StrategyProvider getInstance() {
        if (instance == null) {
            instance = new StrategyProvider();
        }
        return instance;
    }

    /**
     * The listener is not called from here; it is stored and later invoked by the handler. All
     * argument values are copied into the body without validation.
     */
    public final void requestStrategies(String ids, int type1, int type2,
                                        String userId, String imei, int index, int pagesize, String session_id, Boolean isautologin,
                                        ActionHandlerListener listener) {

        // The order matters: this field must hold the listener before the reply can arrive.
        this.listener = listener;

        // Null arguments become absent keys, because org.json's put removes a key when given a
        // null value.
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("type1", type1);
            jsonObj.put("type2", type2);
            jsonObj.put("userid", userId);
            jsonObj.put("imei", imei);
            jsonObj.put("ids", ids);
            jsonObj.put("index", index);
            jsonObj.put("pagesize", pagesize);
            // This constant pair is sent with every request.
            jsonObj.put("isou", "subscribe");
            jsonObj.put("action", "push");
            jsonObj.put("session_id", session_id);
            jsonObj.put("isautologin", isautologin);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Logger.debug("CollectStrategyProvider", "【jsonObj】===>" + jsonObj.toString());

        // The body and the shared handler go to CacheCleaner.request; the result arrives through
        // the handler's callbacks.
        CacheCleaner.request(jsonObj, handler);
    }

    /**
     * Returns the bundle as Object. The lists are null for a code other than "200", empty for
     * "200" with no data, and otherwise filled in array order. A single JSONException, such as a
     * state of "on" read with getInt, leaves every list unset.
     */
    static Object parseStrategies(JSONObject apiData) {
        ResultBundle resultBundle = new ResultBundle();

        try {
            ArrayList<StatsRecord> gameRecords = null;
            ArrayList<TaggedRecord> guideRecords = null;
            ArrayList<ExtendedRecord> imageRecords = null;
            ArrayList<ExtendedRecord> videoRecords = null;

            // The has check avoids a JSONException for a missing code; a missing code then gives
            // null lists.
            if (apiData.has("code") && "200".equals(apiData.getString("code"))) {

                gameRecords = new ArrayList<>();
                guideRecords = new ArrayList<>();
                imageRecords = new ArrayList<>();
                videoRecords = new ArrayList<>();

                if (apiData.has("data")) {
                    // data is fetched as text and parsed anew, so it is decoded from its string
                    // form.
                    JSONObject data = new JSONObject(apiData.getString("data"));

                    if (data.has("gamelist")) {
                        JSONArray json_game_list = data.getJSONArray("gamelist");
                        int size = json_game_list.length();
                        for (int i = 0; i < size; ++i) {
                            StatsRecord record = new StatsRecord();

                            JSONObject item = json_game_list.getJSONObject(i);
                            // Each key that is present is copied; absent keys leave the field
                            // unset.
                            if (item.has("download")) {
                                record.setDownload(item.getString("download"));
                            }
                            if (item.has("packagename")) {
                                record.setPackageName(item.getString("packagename"));
                            }
                            if (item.has("name")) {
                                record.setName(item
                                        .getString("name"));
                            }
                            if (item.has("gameid")) {
                                record.setGameId(item
                                        .getString("gameid"));
                            }
                            if (item.has("gametype")) {
                                record.setGameType(item.getString("gametype"));
                            }
                            if (item.has("gametypeid")) {
                                record.setGameTypeId(item
                                        .getInt("gametypeid"));
                            }
                            // optDouble with default 0 keeps a non-numeric rating from aborting
                            // the parse, and the value is then cast to float.
                            if (item.has("star_rating")) {
                                record.setStarRating((float) item
                                        .optDouble("star_rating", 0));
                            }
                            if (item.has("imgurl")) {
                                record.setImgUrl(item.getString("imgurl"));
                            }
                            if (item.has("state")) {
                                record.setState(item
                                        .getInt("state"));
                            }
                            if (item.has("commnum")) {
                                record.setCommentCount(item
                                        .getInt("commnum"));
                            }
                            if (item.has("scorenum")) {
                                record.setScoreCount(item
                                        .getInt("scorenum"));
                            }
                            if (item.has("language")) {
                                record.setLanguage(item.getString("language"));
                            }
                            if (item.has("imagesflag")) {
                                record.setImagesFlag(item
                                        .getInt("imagesflag"));
                            }
                            if (item.has("evaluteflag")) {
                                record.setEvaluateFlag(item
                                        .getInt("evaluteflag"));
                            }
                            if (item.has("videoflag")) {
                                record.setVideoFlag(item
                                        .getInt("videoflag"));
                            }
                            if (item.has("guideflag")) {
                                record.setGuideFlag(item
                                        .getInt("guideflag"));
                            }

                            gameRecords.add(record);
                        }
                    }
                    // In each guide element, id and title are read as strings and type as an int.
                    if (data.has("guidelist")) {
                        JSONArray json_guide_list = data.getJSONArray("guidelist");
                        int size = json_guide_list.length();
                        for (int i = 0; i < size; ++i) {
                            TaggedRecord record = new TaggedRecord();

                            JSONObject item = json_guide_list
                                    .getJSONObject(i);
                            if (item.has("id")) {
                                record.setId(item.getString("id"));
                            }
                            if (item.has("title")) {
                                record.setTitle(item
                                        .getString("title"));
                            }
                            if (item.has("type")) {
                                record.setType(item.getInt("type"));
                            }

                            guideRecords.add(record);
                        }
                    }

                    // Only name is taken from an image element, into the title.
                    if (data.has("imageslist")) {
                        JSONArray json_image_list = data.getJSONArray("imageslist");
                        int size = json_image_list.length();
                        for (int i = 0; i < size; ++i) {
                            ExtendedRecord record = new ExtendedRecord();

                            JSONObject item = json_image_list.getJSONObject(i);

                            if (item.has("name")) {
                                record
                                        .setTitle(item
                                                .getString("name"));
                            }

                            imageRecords.add(record);
                        }
                    }

                    // Videos are handled the same way: name is the only key read.
                    if (data.has("videolist")) {
                        JSONArray json_video_list = data.getJSONArray("videolist");
                        int size = json_video_list.length();
                        for (int i = 0; i < size; ++i) {
                            ExtendedRecord record = new ExtendedRecord();

                            JSONObject item = json_video_list.getJSONObject(i);

                            if (item.has("name")) {
                                record
                                        .setTitle(item.getString("name"));
                            }

                            videoRecords.add(record);
                        }
                    }
                }


            }
            // Skipped entirely when the parse throws, so no partial lists are stored.
            resultBundle.setGames(gameRecords);
            resultBundle.setArticles(guideRecords);
            resultBundle.setAtlases(imageRecords);
            resultBundle.setVideos(videoRecords);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultBundle;
    }
}
