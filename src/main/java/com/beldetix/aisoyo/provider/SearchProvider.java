/*
 * Sends a keyword search request through CacheCleaner and turns a successful reply into a list of
 * CompositeRecord entries, one per element of the data array. Each element's stype value decides
 * which nested model is filled: a StatsRecord game, a TaggedRecord article, an ExtendedRecord
 * atlas or a SpecRecord gift. The singleton stores the caller's listener in a package-visible
 * field that the shared SearchResponseHandler reads when the reply arrives, so each search call
 * replaces the listener used for any reply still pending.
 */
package com.beldetix.aisoyo.provider;

import com.beldetix.aisoyo.framework.log.Logger;
import com.beldetix.aisoyo.framework.app.ActionHandlerListener;
import com.beldetix.aisoyo.framework.http.CacheCleaner;
import com.beldetix.aisoyo.framework.http.JsonResponseHandler;
import com.beldetix.aisoyo.model.CompositeRecord;
import com.beldetix.aisoyo.model.ExtendedRecord;
import com.beldetix.aisoyo.model.SpecRecord;
import com.beldetix.aisoyo.model.StatsRecord;
import com.beldetix.aisoyo.model.TaggedRecord;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SearchProvider {

    /**
     * Package-visible so SearchResponseHandler can read it; holds the listener of the most recent
     * search call.
     */
    ActionHandlerListener listener;
    private static SearchProvider INSTANCE = null;
    /**
     * Built once in the constructor and shared by every search, so replies are routed only through
     * the listener field.
     */
    private JsonResponseHandler handler = null;

    private SearchProvider() {
        handler = new SearchResponseHandler(this);
    }

    /**
     * Synchronized so that concurrent first calls share one instance and one handler.
     */
    public static synchronized SearchProvider getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new SearchProvider();
        }
        return INSTANCE;
    }

    /**
     * The page argument is sent under the key type, together with the fixed action and isou
     * values. A JSONException while building is only logged, and the request is still sent with
     * whatever keys were already put.
     */
    public final void search(String keyword, int page, ActionHandlerListener l) {
        listener = l;
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("action", "list");
            jsonObj.put("isou", "search");
            jsonObj.put("keyword", keyword);
            jsonObj.put("type", page);
        } catch (JSONException e) {
            Logger.info("SearchProvider", "" + e.getMessage());
        }
        Logger.debug("SearchProvider", "【jsonObj】==>" + jsonObj);
        // The reply comes back through SearchResponseHandler, which calls parseSearchResults.
        CacheCleaner.request(jsonObj, handler);
    }

    /**
     * Returns null when code is missing or not "200". For a "200" reply the list is created before
     * data is read, so a missing data array throws, is caught, and yields an empty list. Example:
     * three data elements with stype 1, 9 and no stype give three records; the first carries a
     * game, and the other two carry only name and type name, with search type 9 also set on the
     * second.
     */
    static Object parseSearchResults(JSONObject response) {
        ArrayList<CompositeRecord> list = null;
        try {
            // The code is compared as a string, so a reply without a code field is handled like
            // any other non-200 reply.
            if (response.has("code") && "200".equals(response.getString("code"))) {
                list = new ArrayList<CompositeRecord>();
                JSONArray rArray = response.getJSONArray("data");
                int size = rArray.length();
                for (int i = 0; i < size; i++) {
                    CompositeRecord record = new CompositeRecord();
                    // A JSONException on any field of this element drops the current record and
                    // ends the loop; records added earlier stay in the returned list.
                    JSONObject jo = rArray.getJSONObject(i);
                    // Name and type name are copied for every element, whatever its stype.
                    if (jo.has("name")) {
                        record.setName(jo.getString("name"));
                    }
                    if (jo.has("typename")) {
                        record.setTypeName(jo.getString("typename"));
                    }
                    if (jo.has("stype")) {
                        // stype is stored before branching, so a value with no matching branch
                        // still records the search type but attaches no nested model.
                        record.setSearchType(jo.getInt("stype"));
                        // stype 1 copies each game field only when its key exists; missing keys
                        // leave the StatsRecord's own defaults.
                        if (jo.getInt("stype") == 1) {
                            StatsRecord statsRecord = new StatsRecord();
                            if (jo.has("download")) {
                                statsRecord.setDownload(jo.getString("download"));
                            }
                            if (jo.has("packagename")) {
                                statsRecord.setPackageName(jo.getString("packagename"));
                            }
                            if (jo.has("name")) {
                                statsRecord.setName(jo.getString("name"));
                            }
                            if (jo.has("gameid")) {
                                statsRecord.setGameId(jo.getString("gameid"));
                            }
                            if (jo.has("gametype")) {
                                statsRecord.setGameType(jo.getString("gametype"));
                            }
                            if (jo.has("gametypeid")) {
                                // Type id, state, sort, counts and flags are read with getInt, so
                                // a value that cannot be read as an int throws and ends the whole
                                // parse.
                                statsRecord.setGameTypeId(jo.getInt("gametypeid"));
                            }
                            if (jo.has("star_rating")) {
                                // optDouble falls back to 0 when the value cannot be read as a
                                // number, so a non-numeric rating becomes 0 instead of throwing.
                                statsRecord.setStarRating((float) jo.optDouble("star_rating", 0));
                            }
                            if (jo.has("imgurl")) {
                                statsRecord.setImgUrl(jo.getString("imgurl"));
                            }
                            if (jo.has("state")) {
                                statsRecord.setState(jo.getInt("state"));
                            }
                            if (jo.has("sort")) {
                                statsRecord.setSort(jo.getInt("sort"));
                            }
                            if (jo.has("time")) {
                                statsRecord.setTime(jo.getString("time"));
                            }
                            if (jo.has("detail")) {
                                statsRecord.setDetail(jo.getString("detail"));
                            }
                            if (jo.has("commnum")) {
                                statsRecord.setCommentCount(jo.getInt("commnum"));
                            }
                            if (jo.has("scorenum")) {
                                statsRecord.setScoreCount(jo.getInt("scorenum"));
                            }
                            if (jo.has("language")) {
                                statsRecord.setLanguage(jo.getString("language"));
                            }
                            if (jo.has("imagesflag")) {
                                statsRecord.setImagesFlag(jo.getInt("imagesflag"));
                            }
                            if (jo.has("evaluteflag")) {
                                statsRecord.setEvaluateFlag(jo.getInt("evaluteflag"));
                            }
                            if (jo.has("videoflag")) {
                                statsRecord.setVideoFlag(jo.getInt("videoflag"));
                            }
                            if (jo.has("guideflag")) {
                                statsRecord.setGuideFlag(jo.getInt("guideflag"));
                            }
                            record.setGame(statsRecord);
                        } else if (jo.getInt("stype") == 2 || jo.getInt("stype") == 3) {
                            TaggedRecord article = new TaggedRecord();
                            if (jo.has("id")) {
                                article.setId(jo.getString("id"));
                            }
                            if (jo.has("title")) {
                                article.setTitle(jo.getString("title"));
                            }
                            if (jo.has("type")) {
                                article.setType(jo.getInt("type"));
                            }
                            if (jo.has("imgurl")) {
                                jo.getString("imgurl");
                            }
                            if (jo.has("gameid")) {
                                article.setGameId(jo.getString("gameid"));
                            }
                            if (jo.has("intro")) {
                                jo.getString("intro");
                            }
                            if (jo.has("time")) {
                                jo.getString("time");
                            }
                            if (jo.has("author")) {
                                article.setAuthor(jo.getString("author"));
                            }
                            if (jo.has("imgcount")) {
                                jo.getInt("imgcount");
                            }
                            if (jo.has("imgwidth") && jo.get("imgwidth") != null) {
                                jo.getInt("imgwidth");
                            }
                            if (jo.has("imgheight") && jo.get("imgheight") != null) {
                                jo.getInt("imgheight");
                            }
                            if (jo.has("source")) {
                                jo.getString("source");
                            }
                            if (jo.has("sort")) {
                                article.setSort(jo.getString("sort"));
                            }
                            record.setArticle(article);
                        } else if (jo.getInt("stype") == 7) {
                            TaggedRecord article = new TaggedRecord();
                            if (jo.has("id")) {
                                article.setId(jo.getString("id"));
                            }
                            if (jo.has("title")) {
                                // the title also becomes the record's display name
                                record.setName(jo.getString("title"));
                                article.setTitle(jo.getString("title"));
                            }
                            if (jo.has("type")) {
                                article.setType(jo.getInt("type"));
                            }
                            if (jo.has("imgurl")) {
                                jo.getString("imgurl");
                            }
                            if (jo.has("gameid")) {
                                article.setGameId(jo.getString("gameid"));
                            }
                            if (jo.has("intro")) {
                                jo.getString("intro");
                            }
                            if (jo.has("time")) {
                                jo.getString("time");
                            }
                            if (jo.has("author")) {
                                article.setAuthor(jo.getString("author"));
                            }
                            if (jo.has("imgcount")) {
                                jo.getInt("imgcount");
                            }
                            if (jo.has("imgwidth") && jo.get("imgwidth") != null) {
                                jo.getInt("imgwidth");
                            }
                            if (jo.has("imgheight") && jo.get("imgheight") != null) {
                                jo.getInt("imgheight");
                            }
                            if (jo.has("source")) {
                                jo.getString("source");
                            }
                            if (jo.has("sort")) {
                                article.setSort(jo.getString("sort"));
                            }
                            record.setArticle(article);
                        } else if (jo.getInt("stype") == 4 || jo.getInt("stype") == 5) {
                            ExtendedRecord atlas = new ExtendedRecord();
                            if (jo.has("id")) {
                                atlas.setId(jo.getString("id"));
                            }
                            if (jo.has("title")) {
                                atlas.setTitle(jo.getString("title"));
                            }
                            if (jo.has("imgurl")) {
                                atlas.setImgUrl(jo.getString("imgurl"));
                            }
                            if (jo.has("imgcount")) {
                                atlas.setImgCount(jo.getInt("imgcount"));
                            }
                            if (jo.has("sort")) {
                                atlas.setSort(jo.getString("sort"));
                            }
                            if (jo.has("imgwidth")) {
                                atlas.setImgWidth(jo.getInt("imgwidth"));
                            }
                            if (jo.has("imgheight")) {
                                atlas.setImgHeight(jo.getInt("imgheight"));
                            }
                            record.setAtlas(atlas);
                        } else if (jo.getInt("stype") == 6) {
                            SpecRecord gift = new SpecRecord();
                            // codeall and codeused are read with getInt, so they must hold numbers
                            // or the parse stops with a JSONException.
                            if (jo.has("codeall")) {
                                gift.setCodeAll(jo.getInt("codeall"));
                            }
                            if (jo.has("endtime")) {
                                gift.setEndTime(jo.getString("endtime"));
                            }
                            if (jo.has("id")) {
                                gift.setId(jo.getString("id"));
                            }
                            if (jo.has("starttime")) {
                                gift.setStartTime(jo.getString("starttime"));
                            }
                            if (jo.has("name")) {
                                gift.setName(jo.getString("name"));
                            }
                            if (jo.has("state")) {
                                gift.setState(jo.getString("state"));
                            }
                            if (jo.has("codeused")) {
                                gift.setCodeUsed(jo.getInt("codeused"));
                            }
                            if (jo.has("codedes")) {
                                gift.setCodeDes(jo.getString("codedes"));
                            }
                            if (jo.has("imgurl")) {
                                gift.setImgUrl(jo.getString("imgurl"));
                            }
                            if (jo.has("typename")) {
                                gift.setTypeName(jo.getString("typename"));
                            }
                            if (jo.has("card_type_name")) {
                                gift.setCardTypeName(jo.getString("card_type_name"));
                            }
                            record.setGift(gift);
                        }
                    }
                    // Every data element adds a record, including those with no stype, so after a
                    // complete parse the list length matches the data array.
                    list.add(record);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
}
