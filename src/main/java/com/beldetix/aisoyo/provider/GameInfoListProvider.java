/*
 * Fetches one page of articles for an id and turns the reply's "data" array into TaggedRecord
 * objects. requestArticleList stores the listener on the singleton and sends the id, page index
 * and page size through CacheCleaner with the handler built in the constructor. On reply, that
 * handler reads the listener and passes it the result of parseArticleList.
 */
package com.beldetix.aisoyo.provider;

import com.beldetix.aisoyo.framework.log.Logger;
import com.beldetix.aisoyo.framework.app.ActionHandlerListener;
import com.beldetix.aisoyo.framework.http.CacheCleaner;
import com.beldetix.aisoyo.framework.http.JsonResponseHandler;
import com.beldetix.aisoyo.model.TaggedRecord;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GameInfoListProvider {
	
	private static GameInfoListProvider instance = null;
	/**
	 * Shared by every call, and GameInfoListResponseHandler reads it when the reply arrives, so
	 * overlapping requests all report to the latest listener.
	 */
	ActionHandlerListener listener = null;
	private JsonResponseHandler handler = null;
	
	private GameInfoListProvider() {
		handler = new GameInfoListResponseHandler(this);
	}
	
	
	public static synchronized GameInfoListProvider getInstance() {
		if (instance == null) {
			instance = new GameInfoListProvider();
		}
		return instance;
	}
	
	
	/**
	 * The page argument is sent under the key "index"; all values go out as given, with no range
	 * check.
	 */
	public final void requestArticleList(final String id, final int page, final int pagesize, ActionHandlerListener listener) {
		this.listener = listener;
		
		JSONObject jsonObj = new JSONObject();

		try {
			jsonObj.put("id", id);
			jsonObj.put("index", page);
			jsonObj.put("pagesize", pagesize);
			jsonObj.put("isou", "article");
            jsonObj.put("action", "list");
		} catch (JSONException e) {
			Logger.error("GameInfoListProvider", "" + e.getMessage());
		}
		Logger.debug("GameInfoListProvider", "jsonObj===>" + jsonObj);

		CacheCleaner.request(jsonObj, handler);
	}
	
	
    /**
     * Returns null when "code" is missing or not "200"; otherwise it returns a list in the order
     * of "data", typed as Object. A caught JSONException leaves the list holding only the articles
     * finished before it.
     */
    static Object parseArticleList(JSONObject response) {
        ArrayList<TaggedRecord> articles = null;

        try {
            if (!response.has("code") || !"200".equals(response.getString("code"))) {
                articles = null;
            } else {
                articles = new ArrayList<TaggedRecord>();

                JSONArray array = response.getJSONArray("data");
                // The count is read once, before the loop. If a two-element array has a second
                // element that is not an object, getJSONObject throws at i = 1, and the result
                // holds one article.
                for (int i = 0, count = array.length(); i < count; i++) {
                    JSONObject json = array.getJSONObject(i);
                    TaggedRecord article = new TaggedRecord();

                    if (json.has("id")) {
                        article.setId(json.getString("id"));
                    }
                    if (json.has("title")) {
                        article.setTitle(json.getString("title"));
                    }
                    if (json.has("type")) {
                        // "type" is read with getInt while "sort" below is kept as a string, so a
                        // non-numeric type throws and ends the parse.
                        article.setType(json.getInt("type"));
                    }
                    if (json.has("imgurl")) {
                        json.getString("imgurl");
                    }
                    if (json.has("gameid")) {
                        article.setGameId(json.getString("gameid"));
                    }
                    if (json.has("intro")) {
                        json.getString("intro");
                    }
                    if (json.has("time")) {
                        json.getString("time");
                    }
                    if (json.has("author")) {
                        article.setAuthor(json.getString("author"));
                    }
                    if (json.has("imgcount")) {
                        json.getInt("imgcount");
                    }
                    if (json.has("imgwidth") && json.get("imgwidth") != null) {
                        json.getInt("imgwidth");
                    }
                    if (json.has("imgheight") && json.get("imgheight") != null) {
                        json.getInt("imgheight");
                    }
                    if (json.has("source")) {
                        json.getString("source");
                    }
                    if (json.has("sort")) {
                        article.setSort(json.getString("sort"));
                    }

                    articles.add(article);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return articles;
    }
	
}
