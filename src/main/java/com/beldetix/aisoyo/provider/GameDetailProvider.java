/*
 * Requests one game's detail record and turns the JSON reply into a ProductDetail. requestDetail
 * stores the listener, initialises DeviceInfo to add the IMEI, and sends the request through
 * CacheCleaner with a freshly built GameDetailResponseHandler. That handler checks the reply code
 * and calls parseDetail, whose result goes to the listener. parseDetail copies each recognised
 * field only when its key is present, so absent keys keep ProductDetail's defaults.
 */
package com.beldetix.aisoyo.provider;

import com.beldetix.aisoyo.common.DeviceInfo;
import com.beldetix.aisoyo.framework.log.Logger;
import com.beldetix.aisoyo.framework.app.ActionHandlerListener;
import com.beldetix.aisoyo.framework.http.CacheCleaner;
import com.beldetix.aisoyo.framework.http.JsonResponseHandler;
import com.beldetix.aisoyo.model.ProductDetail;
import com.beldetix.aisoyo.model.RatingStats;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GameDetailProvider {
    
    private static GameDetailProvider instance = null;
    /**
     * GameDetailResponseHandler reads this field in its constructor, not at callback time, so a
     * handler must be built after it is set.
     */
    ActionHandlerListener listener = null;
    private JsonResponseHandler handler = null;
    
    /**
     * The handler made here captures the listener as it is at construction, which is still null;
     * requestDetail replaces it before every request.
     */
    private GameDetailProvider() {
        handler = new GameDetailResponseHandler(this);
    }
    
    
    public static synchronized GameDetailProvider getInstance() {
        if (instance == null) {
            instance = new GameDetailProvider();
        }
        return instance;
    }
    
    
    public final void requestDetail(final String id, ActionHandlerListener listener) {
        this.listener = listener;

        JSONObject jsonObj = new JSONObject();

        try {
            DeviceInfo.init();
            jsonObj.put("imei", DeviceInfo.getImei());
            jsonObj.put("gameid", id);
            jsonObj.put("isou", "game");
            jsonObj.put("action", "detail");
        } catch (JSONException e) {
            Logger.error("GameDetailProvider", "" + e.getMessage());
        }
        Logger.debug("GameDetailProvider", jsonObj.toString());

        // A new handler is built for each request after the listener field is set above, so it
        // holds this call's listener. A reply to an earlier request still goes to the listener
        // that earlier request captured.
        handler = new GameDetailResponseHandler(this);
        CacheCleaner.request(jsonObj, handler);
    }
    
    
    /**
     * Returns null when "code" is missing or not "200". Otherwise it returns a ProductDetail,
     * which may be only partly filled: a JSONException is caught and whatever was set so far is
     * returned. For example, a reply with code "200" but no "data" object yields an empty
     * ProductDetail rather than null.
     */
    static ProductDetail parseDetail(JSONObject response) {
        ProductDetail mDetail = null;
        try {
            if (!response.has("code") || !"200".equals(response.getString("code"))) {
                mDetail = null;
            } else {

                mDetail = new ProductDetail();
                
                JSONObject contentJson = response.getJSONObject("data");
                
                if (contentJson.has("download")) {
                    System.out.println("【download】" + contentJson.getString("download"));

                }
                if (contentJson.has("gamename")) {
                     contentJson.getString("gamename");
                }
                if (contentJson.has("icon")) {
                     contentJson.getString("icon");
                }
                if (contentJson.has("id")) {
                     contentJson.getString("id");
                }
                if (contentJson.has("typename")) {
                    mDetail.setTypeName(contentJson.getString("typename"));
                }
                if (contentJson.has("star_rating")) {
                    // optDouble falls back to 0 when the value cannot be read as a number, so a
                    // bad star_rating becomes 0.0f instead of ending the parse.
                    mDetail.setStarRating((float) contentJson.optDouble("star_rating", 0));
                }
                if (contentJson.has("money")) {
                    mDetail.setMoney(contentJson.getString("money"));
                }
                if (contentJson.has("androindversions")) {
                    mDetail.setAndroidVersions(contentJson.getString("androindversions"));
                }
                if (contentJson.has("iosversions")) {
                    mDetail.setIosVersions(contentJson.getString("iosversions"));
                }
                if (contentJson.has("developers")) {
                    mDetail.setDevelopers(contentJson.getString("developers"));
                }
                if (contentJson.has("language")) {
                    mDetail.setLanguage(contentJson.getString("language"));
                }
                if (contentJson.has("type")) {
                     contentJson.getInt("type");
                }
                if (contentJson.has("androinfirmware")) {
                    mDetail.setAndroidFirmware(contentJson.getString("androinfirmware"));
                }
                if (contentJson.has("iosfirmware")) {
                    mDetail.setIosFirmware(contentJson.getString("iosfirmware"));
                }
                if (contentJson.has("articleid")) {
                    mDetail.setArticleId(contentJson.getString("articleid"));
                }
                if (contentJson.has("articlename")) {
                    mDetail.setArticleName(contentJson.getString("articlename"));
                }
                if (contentJson.has("screen_orientation")) {
                    mDetail.setScreenOrientation(contentJson.getString("screen_orientation"));
                }
                if (contentJson.has("imgurls")) {
                    ArrayList<String> imageUrls = new ArrayList<String>();
                    // An empty string under "imgurls" yields an empty list. Otherwise the value
                    // must be an array of objects, and objects without a "url" key are skipped, so
                    // [{"url":"a"},{}] gives ["a"].
                    if (!contentJson.getString("imgurls").equals("")) {
                        JSONArray jsonArr = contentJson.getJSONArray("imgurls");

                        for (int i = 0; i < jsonArr.length(); i++) {
                            JSONObject obj = jsonArr.getJSONObject(i);
                            if (obj.has("url")) {
                                imageUrls.add(obj.getString("url"));
                            }
                        }
                    }
                    mDetail.setImageUrls(imageUrls);
                }
                if (contentJson.has("description")) {
                    mDetail.setDescription(contentJson.getString("description"));
                }
                if (contentJson.has("comm")) {
                    mDetail.setCommentCount(contentJson.getString("comm"));
                }
                if (contentJson.has("state")) {
                    // The "state" value is read as an int and stored as the recommend level.
                    mDetail.setRecommendLevel(contentJson.getInt("state"));
                }
                if (contentJson.has("star_count")) {
                    // Star tallies missing from "star_count" stay 0, and count_all is copied as
                    // given rather than summed. For example, five_rating 3 and one_rating 1 with
                    // no count_all leave ratingCount at 0.
                    RatingStats ratingStats = new RatingStats();
                    JSONObject json = contentJson.getJSONObject("star_count");

                    if (json.has("five_rating")) {
                        ratingStats.setFiveRating(json.getInt("five_rating"));
                    }
                    if (json.has("four_rating")) {
                        ratingStats.setFourRating(json.getInt("four_rating"));
                    }
                    if (json.has("three_rating")) {
                        ratingStats.setThreeRating(json.getInt("three_rating"));
                    }
                    if (json.has("two_rating")) {
                        ratingStats.setTwoRating(json.getInt("two_rating"));
                    }
                    if (json.has("one_rating")) {
                        ratingStats.setOneRating(json.getInt("one_rating"));
                    }
                    if (json.has("count_all")) {
                        ratingStats.setRatingCount(json.getInt("count_all"));
                    }
                    mDetail.setRatingStats(ratingStats);
                }
                if (contentJson.has("my_rating")) {
                    // Uses the same 0 fallback as star_rating; setMyRating is called only when the
                    // key is present.
                    mDetail.setMyRating((float) contentJson.optDouble("my_rating", 0));
                }
                
                
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return mDetail;
    }
}
