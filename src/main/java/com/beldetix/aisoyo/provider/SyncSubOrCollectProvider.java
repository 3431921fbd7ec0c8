/*
 * Sends a subscription sync request and parses its reply into a list of DetailBundle objects. One
 * shared instance holds a single SyncResponseHandler and the listener of the latest call.
 * syncSubOrCollect stores that listener, builds the request JSON and hands it to
 * CacheCleaner.request. The handler then reads the listener and, on a "200" reply, calls the
 * static parseSyncResult. Because the listener field is overwritten on each call, overlapping
 * requests all report to whichever listener was set last.
 */
package com.beldetix.aisoyo.provider;

import com.beldetix.aisoyo.framework.app.ActionHandlerListener;
import com.beldetix.aisoyo.framework.log.Logger;
import com.beldetix.aisoyo.framework.http.CacheCleaner;
import com.beldetix.aisoyo.framework.http.JsonResponseHandler;
import com.beldetix.aisoyo.model.DetailBundle;
import com.beldetix.aisoyo.model.ExtendedRecord;
import com.beldetix.aisoyo.model.SpecRecord;
import com.beldetix.aisoyo.model.StatsRecord;
import com.beldetix.aisoyo.model.TaggedRecord;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 功能：同步订阅
 * 
 */
public final class SyncSubOrCollectProvider {
	private static SyncSubOrCollectProvider instance = null;
	/**
	 * Created once together with this instance, so every request shares the same handler.
	 */
	private JsonResponseHandler callback = new SyncResponseHandler(this);

	/**
	 * Package-visible so SyncResponseHandler can read it when a reply arrives; it is null until
	 * the first syncSubOrCollect call.
	 */
	ActionHandlerListener listener;

	/**
	 * 获取SyncSubOrCollectProvider实例
	 * 
	 * @return instance SyncSubOrCollectProvider的类实例
	 */
	public static synchronized SyncSubOrCollectProvider getInstance() {
		// Synchronized, so concurrent first calls create only one instance.
		if (instance == null)
			instance = new SyncSubOrCollectProvider();
		return instance;
	}

	private SyncSubOrCollectProvider() {
	}

	/**
	 * 获取同步数据
	 * 
	 * @param gameIds
	 * @param time
	 * @param sessionId
	 * @param userId
	 * @param listener
	 */
	public final void syncSubOrCollect(String gameIds, String time, String sessionId, String userId,
			ActionHandlerListener listener) {
		// Stored before the request is sent so the handler finds it when the reply comes back.
		this.listener = listener;
		JSONObject jsonObj = new JSONObject();
		try {
			// The gameIds string is sent as given, with no splitting or checking.
			jsonObj.put("id", gameIds);
			jsonObj.put("time", time);
			jsonObj.put("session_id", sessionId);
			jsonObj.put("userid", userId);
			// The "isou" and "action" values are the same for every call; only id, time, session
			// and user vary.
			jsonObj.put("isou", "subscribe");
			jsonObj.put("action", "syn");
		} catch (JSONException e) {
			// A put failure is only logged, and the request is still sent with whatever keys were
			// added before it.
			Logger.error("SyncSubOrCollect", ""+e.getMessage());
		}
		String logText = jsonObj.toString();
		// The empty check matters because String.replace with an empty target would insert "***"
		// between every character of the logged text.
		if (sessionId != null && sessionId.length() > 0) {
			// keep the session id out of the log
			logText = logText.replace(sessionId, "***");
		}
		Logger.debug("SyncSubOrCollect", "【jsonObj】==>" + logText);
		// The reply goes to callback, which reports to the listener stored above.
		CacheCleaner.request(jsonObj, callback);
	}

	/**
	 * 解析同步数据方法
	 * 
	 * @param response
	 */
	static Object parseSyncResult(JSONObject response) {
		// Returns an empty list, never null, when the code is not "200" or "data" is missing or
		// empty. Otherwise it returns one DetailBundle per element of "data", in order.
		List<DetailBundle> infoList = new ArrayList<DetailBundle>();
		try {
			if (response.has("code") && response.getString("code").equals("200")) {
				if (response.has("data")) {
					JSONArray jsonArray = response.getJSONArray("data");
					// getJSONArray throws if "data" is not an array, and the catch then returns
					// the still-empty list.
					if (jsonArray != null && jsonArray.length() > 0) {
						for (int i = 0; i < jsonArray.length(); i++) {
							DetailBundle info = new DetailBundle();
							JSONObject jsonObj = jsonArray.getJSONObject(i);
							// A bundle without a "game" object is still added, with no game set.
							if (jsonObj.has("game")) {
								JSONObject game = jsonObj.getJSONObject("game");
								StatsRecord gameInfo = new StatsRecord();
								if (game.has("download")) {
									gameInfo.setDownload(game.getString("download"));
								}
								if (game.has("packagename")) {
									gameInfo.setPackageName(game.getString("packagename"));
								}
								if (game.has("gamename")) {
									gameInfo.setName(game.getString("gamename"));
								}
								if (game.has("gameid")) {
									gameInfo.setGameId(game.getString("gameid"));
								}
								if (game.has("gametype")) {
									gameInfo.setGameType(game.getString("gametype"));
								}
								if (game.has("gametypeid")) {
									// getInt accepts a number or a numeric string such as "3"; any
									// other value throws and ends the whole parse.
									gameInfo.setGameTypeId(game.getInt("gametypeid"));
								}
								if (game.has("star_rating")) {
									// optDouble falls back to 0 when the value is null or not
									// numeric, so a bad rating never aborts the parse.
									gameInfo.setStarRating((float) game.optDouble("star_rating", 0));
								}
								if (game.has("imgurl")) {
									gameInfo.setImgUrl(game.getString("imgurl"));
								}
								// The isNull check lets an explicit null state pass without
								// throwing and leaves the state unset.
								if (game.has("state") && !game.isNull("state")) {
									gameInfo.setState(game.getInt("state"));
								}
								if (game.has("sort")) {
									gameInfo.setSort(game.getInt("sort"));
								}
								if (game.has("time")) {
									gameInfo.setTime(game.getString("time"));
								}
								if (game.has("detail")) {
									gameInfo.setDetail(game.getString("detail"));
								}
								
								if (game.has("commnum")) {
									gameInfo.setCommentCount(game.getInt("commnum"));
								}
								if (game.has("scorenum")) {
									gameInfo.setScoreCount(game.getInt("scorenum"));
								}
								
								if (game.has("language")) {
									gameInfo.setLanguage(game.getString("language"));
								}
								if (game.has("imagesflag")) {
									gameInfo.setImagesFlag(game.getInt("imagesflag"));
								}
								if (game.has("evaluteflag")) {
									gameInfo.setEvaluateFlag(game.getInt("evaluteflag"));
								}
								if (game.has("videoflag")) {
									gameInfo.setVideoFlag(game.getInt("videoflag"));
								}
								if (game.has("guideflag")) {
									gameInfo.setGuideFlag(game.getInt("guideflag"));
								}
								
								if (game.has("androinflag")) {
									gameInfo.setAndroidFlag(game.getInt("androinflag"));
								}
								if (game.has("iosflag")) {
									gameInfo.setIosFlag(game.getInt("iosflag"));
								}
								if (game.has("newscount")) {
									gameInfo.setNewsCount(game.getInt("newscount"));
								}
								if (game.has("guidecount")) {
									gameInfo.setGuideCount(game.getInt("guidecount"));
								}
								if (game.has("evaluatecount")) {
									gameInfo.setEvaluateCount(game.getInt("evaluatecount"));
								}
								info.setGame(gameInfo);
							}
							// Each list is filled but attached only when its JSON array is
							// non-empty, so a missing or empty array leaves the bundle's list
							// unset rather than set to an empty list.
							ArrayList<TaggedRecord> articleList = new ArrayList<TaggedRecord>();
							if (jsonObj.has("articlelist")) {
								JSONArray jarry = jsonObj.getJSONArray("articlelist");
								if (jarry != null && jarry.length() > 0) {
									for (int j = 0; j < jarry.length(); j++) {
										JSONObject o = jarry.getJSONObject(j);
										TaggedRecord subscribeInfo = new TaggedRecord();
										if (o.has("id")) {
											subscribeInfo.setId(o.getString("id"));
										}
										if (o.has("title")) {
											subscribeInfo.setTitle(o.getString("title"));
										}
										if (o.has("type")) {
											// Article type is read as an int, but sort is kept as
											// a string, as in the image and video lists.
											subscribeInfo.setType(o.getInt("type"));
										}
										if (o.has("imgurl")) {
											o.getString("imgurl");
										}
										if (o.has("gameid")) {
											subscribeInfo.setGameId(o.getString("gameid"));
										}
										if (o.has("intro")) {
											o.getString("intro");
										}
										if (o.has("time")) {
											o.getString("time");
										}
										if (o.has("author")) {
											subscribeInfo.setAuthor(o.getString("author"));
										}
										if (o.has("imgcount")) {
											o.getInt("imgcount");
										}
										if (o.has("imgwidth") && !o.isNull("imgwidth")) {
											o.getInt("imgwidth");
										}
										if (o.has("imgheight") && !o.isNull("imgheight")) {
											o.getInt("imgheight");
										}
										if (o.has("source")) {
											o.getString("source");
										}
										if (o.has("sort")) {
											subscribeInfo.setSort(o.getString("sort"));
										}

										articleList.add(subscribeInfo);
									}
									info.setArticles(articleList);
								}
							}
							// Image and video entries share the ExtendedRecord shape and read the
							// same ten keys. They differ only in the source array and in the
							// setter used, setAtlases or setVideos.
							ArrayList<ExtendedRecord> imageList = new ArrayList<ExtendedRecord>();
							if (jsonObj.has("imageslist")) {
								JSONArray jarry = jsonObj.getJSONArray("imageslist");
								if (jarry != null && jarry.length() > 0) {
									for (int j = 0; j < jarry.length(); j++) {
										JSONObject o = jarry.getJSONObject(j);
										ExtendedRecord subscribeInfo = new ExtendedRecord();
										if (o.has("id")) {
											subscribeInfo.setId(o.getString("id"));
										}
										if (o.has("title")) {
											subscribeInfo.setTitle(o.getString("title"));
										}
										if (o.has("imgurl")) {
											subscribeInfo.setImgUrl(o.getString("imgurl"));
										}
										if (o.has("imgcount")) {
											subscribeInfo.setImgCount(o.getInt("imgcount"));
										}
										if (o.has("sort")) {
											subscribeInfo.setSort(o.getString("sort"));
										}
										if (o.has("imgwidth")) {
											subscribeInfo.setImgWidth(o.getInt("imgwidth"));
										}
										if (o.has("imgheight")) {
											subscribeInfo.setImgHeight(o.getInt("imgheight"));
										}
										if (o.has("typename")) {
											subscribeInfo.setTypeName(o.getString("typename"));
										}
										if (o.has("type")) {
											subscribeInfo.setType(o.getInt("type"));
										}
										if (o.has("gameid")) {
											subscribeInfo.setGameId(o.getString("gameid"));
										}
										
										imageList.add(subscribeInfo);
									}
									info.setAtlases(imageList);
								}
							}
							ArrayList<ExtendedRecord> videoList = new ArrayList<ExtendedRecord>();
							if (jsonObj.has("videolist")) {
								JSONArray jarry = jsonObj.getJSONArray("videolist");
								if (jarry != null && jarry.length() > 0) {
									for (int j = 0; j < jarry.length(); j++) {
										JSONObject o = jarry.getJSONObject(j);
										ExtendedRecord subscribeInfo = new ExtendedRecord();
										if (o.has("id")) {
											subscribeInfo.setId(o.getString("id"));
										}
										if (o.has("title")) {
											subscribeInfo.setTitle(o.getString("title"));
										}
										if (o.has("imgurl")) {
											subscribeInfo.setImgUrl(o.getString("imgurl"));
										}
										if (o.has("imgcount")) {
											subscribeInfo.setImgCount(o.getInt("imgcount"));
										}
										if (o.has("sort")) {
											subscribeInfo.setSort(o.getString("sort"));
										}
										if (o.has("imgwidth")) {
											subscribeInfo.setImgWidth(o.getInt("imgwidth"));
										}
										if (o.has("imgheight")) {
											subscribeInfo.setImgHeight(o.getInt("imgheight"));
										}
										if (o.has("typename")) {
											subscribeInfo.setTypeName(o.getString("typename"));
										}
										if (o.has("type")) {
											subscribeInfo.setType(o.getInt("type"));
										}
										if (o.has("gameid")) {
											subscribeInfo.setGameId(o.getString("gameid"));
										}
										
										videoList.add(subscribeInfo);
									}
									info.setVideos(videoList);
								}
							}

							// Unlike the lists above, the gift list is created only when
							// "issuedlist" exists; like them, it is attached only when non-empty.
							if (jsonObj.has("issuedlist")) {
								JSONArray jarry = jsonObj.getJSONArray("issuedlist");
								ArrayList<SpecRecord> issuelist = new ArrayList<SpecRecord>();
								if (jarry != null && jarry.length() > 0) {
									for (int j = 0; j < jarry.length(); j++) {
										JSONObject o = jarry.getJSONObject(j);
										SpecRecord issue = new SpecRecord();
										if (o.has("codeall")) {
											// codeall and codeused are ints, while state stays a
											// string here, unlike the game's int state.
											issue.setCodeAll(o.getInt("codeall"));
										}
										if (o.has("endtime")) {
											issue.setEndTime(o.getString("endtime"));
										}
										if (o.has("id")) {
											issue.setId(o.getString("id"));
										}
										if (o.has("starttime")) {
											issue.setStartTime(o.getString("starttime"));
										}
										if (o.has("name")) {
											issue.setName(o.getString("name"));
										}
										if (o.has("state")) {
											issue.setState(o.getString("state"));
										}
										if (o.has("codeused")) {
											issue.setCodeUsed(o.getInt("codeused"));
										}
										if (o.has("codedes")) {
											issue.setCodeDes(o.getString("codedes"));
										}
										if (o.has("imgurl")) {
											issue.setImgUrl(o.getString("imgurl"));
										}
										if (o.has("typename")) {
											issue.setTypeName(o.getString("typename"));
										}
										if (o.has("card_type_name")) {
											issue.setCardTypeName(o.getString("card_type_name"));
										}
										issuelist.add(issue);
									}
									info.setGifts(issuelist);
								}
							}
							// The bundle is added only after all four lists are read, so a throw
							// inside any of them leaves this bundle out.
							infoList.add(info);
						}
					}
				}
			}
		} catch (JSONException e) {
			// Any JSONException, such as a non-numeric getInt value or a non-object array element,
			// stops parsing and returns the bundles already added; the element being parsed is
			// dropped. For data with three elements where the second has "sort":"x" in its game,
			// the result holds only the first bundle.
			e.printStackTrace();
			return infoList;
		}
		return infoList;
	}

}
