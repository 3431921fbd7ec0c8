package com.beldetix.aisoyo.provider;

import com.beldetix.aisoyo.framework.app.ActionHandlerListener;
import com.beldetix.aisoyo.framework.log.Logger;
import com.beldetix.aisoyo.framework.http.CacheCleaner;
import com.beldetix.aisoyo.framework.http.JsonResponseHandler;
import com.beldetix.aisoyo.common.DeviceInfo;
import com.beldetix.aisoyo.model.ComplexRecord;
import com.beldetix.aisoyo.model.MediaRecord;
import com.beldetix.aisoyo.model.RatingStats;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton for the rated comment list. Each request replaces the listener, so a reply goes to the
 * handler passed last.
 */
public final class CommentListProvider {

	ActionHandlerListener listener;

	public static synchronized CommentListProvider getInstance() {
		if (instance == null) {
			instance = new CommentListProvider();
		}
		return instance;
	}

	private static CommentListProvider instance = null;

	private CommentListProvider() {
	}

	/**
	 * index comes before userId here, unlike ComCommentProvider.requestComments, which takes
	 * userId first. Keep call sites matched to this order.
	 */
	public final void requestCommentList( String gameId, int idx, String userId, int count, ActionHandlerListener handler)
	{
		listener = handler;
		JSONObject jsonobj = new JSONObject();
		try {
			jsonobj.put("id", gameId);
			jsonobj.put("index", idx);
			jsonobj.put("pagesize", count);
			jsonobj.put("userid", userId);
			DeviceInfo.getInstance();
			jsonobj.put("imei", DeviceInfo.getImei());
			jsonobj.put("isou", "comment");
			jsonobj.put("action", "list");
		} catch (JSONException e) {
			Logger.error("CommentListProvider", "" + e.getMessage());
		}
		Logger.debug("CommentListProvider", "jsonObj==>" + jsonobj);
		CacheCleaner.request(jsonobj, this.responseHandler);
	}

	/**
	 * Initialised before the constructor body runs despite its position, so the handler is ready
	 * once getInstance returns.
	 */
	private JsonResponseHandler responseHandler = new CommentListResponseHandler(this);

	/**
	 * Returns null unless code is "200". After that, a JSONException stops parsing and returns
	 * what was set so far. Comments and rating stats are attached only once fully read.
	 */
	static Object parseCommentList( JSONObject response) {
		ComplexRecord cmtResponseBundle = null;
		try {
			if (response.has("code") && "200".equals(response.getString("code"))) {
				cmtResponseBundle = new ComplexRecord();
				if (response.has("gamename")) {
					cmtResponseBundle.setGameName(response.getString("gamename"));
				}
				if (response.has("comm")) {
					cmtResponseBundle.setCommentCount(response.getInt("comm"));
				}
				if (response.has("star_rating")) {
					// optDouble gives 0 for a rating that is not numeric instead of throwing, so a
					// bad rating does not drop the rest of the reply.
					cmtResponseBundle.setAverageScore((float) response.optDouble("star_rating", 0));
				}
				if (response.has("my_rating")) {
					cmtResponseBundle.setMyRating((float) response.optDouble("my_rating", 0));
				}
				if (response.has("state")) {
					cmtResponseBundle.setRecommendLevel(response.getInt("state"));
				}

				if (response.has("data")) {
					ArrayList<MediaRecord> children = new ArrayList<MediaRecord>();
					JSONArray array = response.getJSONArray("data");
					MediaRecord child;
					for (int i = 0, len = array.length(); i < len; i++) {
						child = new MediaRecord();
						JSONObject cmt = array.getJSONObject(i);
						if (cmt.has("cid")) {
							child.setId(cmt.getString("cid"));
						}
						if (cmt.has("username")) {
							child.setUserName(cmt.getString("username"));
						}
						if (cmt.has("content")) {
							child.setContent(cmt.getString("content"));
						}
						if (cmt.has("sub_comm")) {
							child.setReplyCount(cmt.getString("sub_comm"));
						}
						if (cmt.has("face")) {
							child.setFaceId(cmt.getInt("face"));
						}
						if (cmt.has("time")) {
							child.setTime(cmt.getString("time"));
						}
						if (cmt.has("good")) {
							child.setGoodCount(cmt.getString("good"));
						}
						if (cmt.has("bad")) {
							child.setBadCount(cmt.getString("bad"));
						}
						children.add(child);
					}
					cmtResponseBundle.setComments(children);
				}

				if (response.has("star_count")) {
					RatingStats sStats = new RatingStats();
					JSONObject sRating = response.getJSONObject("star_count");
					if (sRating.has("five_rating")) {
						sStats.setFiveRating(sRating.getInt("five_rating"));
					}
					if (sRating.has("four_rating")) {
						sStats.setFourRating(sRating.getInt("four_rating"));
					}
					if (sRating.has("three_rating")) {
						sStats.setThreeRating(sRating.getInt("three_rating"));
					}
					if (sRating.has("two_rating")) {
						sStats.setTwoRating(sRating.getInt("two_rating"));
					}
					if (sRating.has("one_rating")) {
						sStats.setOneRating(sRating.getInt("one_rating"));
					}
					if (sRating.has("count_all")) {
						sStats.setRatingCount(sRating.getInt("count_all"));
					}
					if (sRating.has("bad")) {
						sStats.setBadCount(sRating.getInt("bad"));
					}
					if (sRating.has("medium")) {
						sStats.setMediumCount(sRating.getInt("medium"));
					}
					if (sRating.has("good")) {
						sStats.setGoodCount(sRating.getInt("good"));
					}
					cmtResponseBundle.setRatingStats(sStats);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return cmtResponseBundle;
	}
}
