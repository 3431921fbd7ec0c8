/*
 * Caches a list of game stats records in t_hotlist and reads the whole list back. Both methods
 * open a database from DatabaseHelper, hold the instance monitor and a fair lock while working
 * inside transactions, and close the handle when done. Errors are logged rather than thrown, so a
 * failed read returns null or the records built before the failure.
 */
package com.beldetix.aisoyo.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.beldetix.aisoyo.framework.log.Logger;
import com.beldetix.aisoyo.model.StatsRecord;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

public final class HotListHelper {
	private static HotListHelper instance = null;
	private Context context;
	private DatabaseHelper helper = null;
	private SQLiteDatabase database;
	private final ReentrantLock lock = new ReentrantLock(true);

	private HotListHelper(Context context) {
		this.context = context;
		helper = new DatabaseHelper(this.context);
	}

	/**
	 * Only the first call's context is used; later calls get the same instance.
	 */
	public static HotListHelper getInstance(Context context) {
		if (instance == null) {
			instance = new HotListHelper(context);
		}
		return instance;
	}

	/**
	 * Every record gets its own transaction, so one failure ends the loop with earlier rows kept.
	 * Comment and score counts go to the commun and scorenum columns, which queryHotList reads
	 * back into the same fields.
	 */
	public synchronized void insertHotList(ArrayList<StatsRecord> games) {
		if (helper != null) {
			database = helper.getWritableDatabase();
			if (database != null) {
				try {
					lock.lock();
					for(int i = 0; i < games.size(); i++){
						StatsRecord game = games.get(i);
						String sql = "insert or replace into t_hotlist (gameid,imageurl,sort,name,gametype,gametypeid,star_rating,state,language,commun,scorenum,download,packagename) values (?,?,?,?,?,?,?,?,?,?,?,?,?)";
						database.beginTransaction();
						try {
							database.execSQL(
							sql,
							new Object[] { game.getGameId(),
									 game.getImgUrl(),
									 game.getSort(),
									game.getName(),
									game.getGameType(),
									game.getGameTypeId(),
									game.getStarRating(),
									game.getState(),
									game.getLanguage(),
									game.getCommentCount(),
									game.getScoreCount(),
									game.getDownload(),
									game.getPackageName() });
							database.setTransactionSuccessful();
						} finally {
							database.endTransaction();
						}
					}
				} catch (Exception e) {
					Logger.error("HotListHelper", "insertAD==>" + e.getMessage());
				} finally {
					lock.unlock();
					// Runs after the lock is released, whether or not the loop completed.
					database.close();
				}
			}
		}
	}

	/**
	 * Returns all rows, or null when the table is empty; there is no paging and no ORDER BY.
	 */
	public synchronized ArrayList<StatsRecord> queryHotList() {
		ArrayList<StatsRecord> games = null;
		if (helper != null) {
			database = helper.getReadableDatabase();
			if (database != null) {
				Cursor cursor = null;
				try {
					lock.lock();
					database.beginTransaction();
					try {
						cursor = database.rawQuery("select * from t_hotlist", null);
						if (cursor != null) {
							if (cursor.getCount() > 0) {
								games = new ArrayList<StatsRecord>();
								while (cursor.moveToNext()) {
									StatsRecord game = new StatsRecord();
									game.setGameId(cursor.getString(cursor.getColumnIndex("gameid")));
									game.setImgUrl(cursor.getString(cursor.getColumnIndex("imageurl")));
									game.setSort(cursor.getInt(cursor.getColumnIndex("sort")));
									game.setName(cursor.getString(cursor.getColumnIndex("name")));
									game.setGameType(cursor.getString(cursor.getColumnIndex("gametype")));
									game.setGameTypeId(cursor.getInt(cursor.getColumnIndex("gametypeid")));
									// The rating is read as text and parsed; a null or non-numeric
									// value throws, which ends the loop, and the records built
									// before it are still returned.
									game.setStarRating(Float.parseFloat(cursor.getString(cursor.getColumnIndex("star_rating"))));
									game.setState(cursor.getInt(cursor.getColumnIndex("state")));
									game.setLanguage(cursor.getString(cursor.getColumnIndex("language")));
									game.setCommentCount(cursor.getInt(cursor.getColumnIndex("commun")));
									game.setScoreCount(cursor.getInt(cursor.getColumnIndex("scorenum")));
									game.setDownload(cursor.getString(cursor.getColumnIndex("download")));
									game.setPackageName(cursor.getString(cursor.getColumnIndex("packagename")));
									games.add(game);
								}
							}
						}
						database.setTransactionSuccessful();
					} finally {
						if (cursor != null) {
							cursor.close();
						}
						database.endTransaction();
					}
				} catch (Exception e) {
					Logger.error("HotListHelper", "selectAD==>" + e.getMessage());
				} finally {
					lock.unlock();
				}
				database.close();
			}
		}
		return games;
	}
}
