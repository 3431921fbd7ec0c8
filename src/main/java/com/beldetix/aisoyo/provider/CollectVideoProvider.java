/*
 * Builds a subscription push request for a set of game ids, sends it through CacheCleaner.request,
 * and turns the JSON reply into a ResultBundle of games, guides, image sets and videos. A single
 * shared instance holds one response handler for its lifetime and the listener from the latest
 * pushCollectVideo call. When the reply arrives, CollectVideoResponseHandler reads that listener
 * and calls the static parseResult to build the bundle. Each push has to pass its own handler,
 * because the stored listener is replaced on every call.
 */
package com.beldetix.aisoyo.provider;

import com.beldetix.aisoyo.framework.app.ActionHandlerListener;
import com.beldetix.aisoyo.framework.log.Logger;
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

public final class CollectVideoProvider
{
	private static CollectVideoProvider instance = null;
	/**
	 * Package-private so CollectVideoResponseHandler can reach it; it is null until the first push
	 * and afterwards holds the handler given to the most recent push.
	 */
	ActionHandlerListener listener = null;
	private JsonResponseHandler responseHandler = null;

	private CollectVideoProvider()
	{
		// Created once here, so every request from this instance reports back through the same
		// handler object, which reads whatever listener is current when the reply comes in.
		this.responseHandler = new CollectVideoResponseHandler(this);
	}

	public static CollectVideoProvider getInstance()
	{
		// Created on first use; later calls return the same object and its stored listener.
		if (instance == null)
		{
			instance = new CollectVideoProvider();
		}
		return instance;
	}

	public final void pushCollectVideo(String gameIds, int type1, int type2, String uId, String imei, int index, int count, String sessionId, Boolean isautologin, ActionHandlerListener handler)
	{
		// Replaces any earlier handler, so a reply is delivered to whichever handler was set last,
		// even if it answers an earlier push.
		listener = handler;
		JSONObject jsonobj = new JSONObject();
		try
		{
			jsonobj.put("type1", type1);
			jsonobj.put("type2", type2);
			jsonobj.put("userid", uId);
			jsonobj.put("imei", imei);
			jsonobj.put("ids", gameIds);
			jsonobj.put("index", index);
			jsonobj.put("pagesize", count);
			jsonobj.put("isou", "subscribe");
			jsonobj.put("action", "push");
			jsonobj.put("session_id", sessionId);
			// Since put with a null value removes the key, a null sessionId or isautologin is left
			// out of the body rather than sent as null.
			jsonobj.put("isautologin", isautologin);

		} catch (JSONException e)
		{
			// A failure is only printed; the request below still goes out with the keys added up
			// to that point.
			e.printStackTrace();
		}
		// the session id must not end up in the log
		String logged = jsonobj.toString();
		// An empty id is skipped because replacing the empty string would insert the mask between
		// every character, e.g. "ab" would log as "***a***b***".
		if (sessionId != null && sessionId.length() > 0)
		{
			logged = logged.replace(sessionId, "***");
		}
		Logger.debug("CollectVideoProvider", "【jsonObj】===>" + logged);
		CacheCleaner.request(jsonobj, responseHandler);
	}

	/**
	 * Static so the response handler can call it without any provider state; it returns the bundle
	 * it creates first, never null, even when parsing fails.
	 */
	static Object parseResult(JSONObject response)
	{
		ResultBundle rBundle = new ResultBundle();
		ArrayList<StatsRecord> games = null;
		ArrayList<TaggedRecord> guides = null;
		ArrayList<ExtendedRecord> imagesList = null;
		ArrayList<ExtendedRecord> videoList = null;
		try
		{
			// Only a code equal to the string "200" creates the lists; any other code, or none,
			// leaves all four bundle lists null, while a 200 without data gives four empty lists.
			if (response.has("code") && "200".equals(response.getString("code")))
			{
				games = new ArrayList<StatsRecord>();
				guides = new ArrayList<TaggedRecord>();
				imagesList = new ArrayList<ExtendedRecord>();
				videoList = new ArrayList<ExtendedRecord>();
				if (response.has("data"))
				{
					// The data value is read as text and parsed into a separate object, so the
					// four lists are looked up inside it rather than at the top level of the
					// reply.
					JSONObject jsData = new JSONObject(response.getString("data"));
					if (jsData.has("gamelist"))
					{
						JSONArray gamelist = jsData.getJSONArray("gamelist");
						StatsRecord rec;
						// Every array entry yields one record, even if none of its keys are
						// present; absent keys leave that record's field at its default.
						for (int i = 0, len = gamelist.length(); i < len; i++)
						{
							rec = new StatsRecord();
							JSONObject game = gamelist.getJSONObject(i);
							if (game.has("download"))
							{
								rec.setDownload(game.getString("download"));
							}
							if (game.has("packagename"))
							{
								rec.setPackageName(game.getString("packagename"));
							}
							if (game.has("name"))
							{
								rec.setName(game.getString("name"));
							}
							if (game.has("gameid"))
							{
								rec.setGameId(game.getString("gameid"));
							}
							if (game.has("gametype"))
							{
								rec.setGameType(game.getString("gametype"));
							}
							if (game.has("gametypeid"))
							{
								// getInt throws when the value cannot be read as a number, which
								// ends the whole parse through the catch below, not just this
								// record.
								rec.setGameTypeId(game.getInt("gametypeid"));
							}
							if (game.has("star_rating"))
							{
								// Unlike the integer fields, a rating that cannot be read falls
								// back to 0 instead of aborting; a value such as 4.5 becomes 4.5f.
								rec.setStarRating((float) game.optDouble("star_rating", 0));
							}
							if (game.has("imgurl"))
							{
								rec.setImgUrl(game.getString("imgurl"));
							}
							if (game.has("state"))
							{
								rec.setState(game.getInt("state"));
							}
							if (game.has("commnum"))
							{
								rec.setCommentCount(game.getInt("commnum"));
							}
							if (game.has("scorenum"))
							{
								rec.setScoreCount(game.getInt("scorenum"));
							}
							if (game.has("language"))
							{
								rec.setLanguage(game.getString("language"));
							}
							if (game.has("imagesflag"))
							{
								rec.setImagesFlag(game.getInt("imagesflag"));
							}
							if (game.has("evaluteflag"))
							{
								rec.setEvaluateFlag(game.getInt("evaluteflag"));
							}
							if (game.has("videoflag"))
							{
								rec.setVideoFlag(game.getInt("videoflag"));
							}
							if (game.has("guideflag"))
							{
								rec.setGuideFlag(game.getInt("guideflag"));
							}
							games.add(rec);
						}
					}

					if (jsData.has("guidelist"))
					{
						JSONArray guidelist = jsData.getJSONArray("guidelist");
						TaggedRecord guideItem;
						for (int i = 0, len = guidelist.length(); i < len; i++)
						{
							guideItem = new TaggedRecord();
							JSONObject guider = guidelist.getJSONObject(i);
							if (guider.has("id"))
							{
								guideItem.setId(guider.getString("id"));
							}
							if (guider.has("title"))
							{
								guideItem.setTitle(guider.getString("title"));
							}
							if (guider.has("type"))
							{
								guideItem.setType(guider.getInt("type"));
							}
							guides.add(guideItem);
						}
					}

					if (jsData.has("imageslist"))
					{
						JSONArray picturelist = jsData.getJSONArray("imageslist");
						ExtendedRecord picture;
						for (int i = 0, len = picturelist.length(); i < len; i++)
						{
							picture = new ExtendedRecord();
							JSONObject ppic = picturelist.getJSONObject(i);
							// Only the name is read from image entries, and it is stored as the
							// record's title.
							if (ppic.has("name"))
							{
								picture.setTitle(ppic.getString("name"));
							}
							imagesList.add(picture);
						}
					}

					if (jsData.has("videolist"))
					{
						JSONArray vdlist = jsData.getJSONArray("videolist");
						ExtendedRecord videoitem;
						for (int i = 0, len = vdlist.length(); i < len; i++)
						{
							videoitem = new ExtendedRecord();
							JSONObject video = vdlist.getJSONObject(i);
							if (video.has("id"))
							{
								videoitem.setId(video.getString("id"));
							}
							if (video.has("title"))
							{
								videoitem.setTitle(video.getString("title"));
							}
							if (video.has("imgwidth"))
							{
								videoitem.setImgWidth(video.getInt("imgwidth"));
							}
							if (video.has("imgcount"))
							{
								videoitem.setImgCount(video.getInt("imgcount"));
							}
							if (video.has("imgheight"))
							{
								videoitem.setImgHeight(video.getInt("imgheight"));
							}
							if (video.has("imgurl"))
							{
								videoitem.setImgUrl(video.getString("imgurl"));
							}
							videoList.add(videoitem);
						}
					}
				}
			}
			// These setters are reached only if every entry parsed; a JSONException anywhere above
			// skips them, so the bundle comes back without any list set.
			rBundle.setGames(games);
			rBundle.setArticles(guides);
			rBundle.setAtlases(imagesList);
			rBundle.setVideos(videoList);
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		return rBundle;
	}
}
