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

	public static HotListHelper getInstance(Context context) {
		if (instance == null) {
			instance = new HotListHelper(context);
		}
		return instance;
	}

	public synchronized void insertHotList(ArrayList<StatsRecord> hotListPk) {
		if (helper != null) {
			database = helper.getWritableDatabase();
			if (database != null) {
				try {
					lock.lock();
					for(int i = 0; i < hotListPk.size(); i++){
						StatsRecord hotList = hotListPk.get(i);
						String sql = "insert or replace into t_hotlist (gameid,imageurl,sort,name,gametype,gametypeid,star_rating,state,language,commun,scorenum,download,packagename) values (?,?,?,?,?,?,?,?,?,?,?,?,?)";
						database.beginTransaction();
						try {
							database.execSQL(
							sql,
							new Object[] { hotList.getGameId(),
									 hotList.getImgUrl(),
									 hotList.getSort(),
									hotList.getName(),
									hotList.getGameType(),
									hotList.getGameTypeId(),
									hotList.getStarRating(),
									hotList.getState(),
									hotList.getLanguage(),
									hotList.getCommentCount(),
									hotList.getScoreCount(),
									hotList.getDownload(),
									hotList.getPackageName() });
							database.setTransactionSuccessful();
						} finally {
							database.endTransaction();
						}
					}
				} catch (Exception e) {
					Logger.error("HotListHelper", "insertAD==>" + e.getMessage());
				} finally {
					lock.unlock();
					database.close();
				}
			}
		}
	}

	public synchronized ArrayList<StatsRecord> queryHotList() {
		ArrayList<StatsRecord> linkpk = null;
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
								linkpk = new ArrayList<StatsRecord>();
								while (cursor.moveToNext()) {
									StatsRecord linkpk1 = new StatsRecord();
									linkpk1.setGameId(cursor.getString(cursor.getColumnIndex("gameid")));
									linkpk1.setImgUrl(cursor.getString(cursor.getColumnIndex("imageurl")));
									linkpk1.setSort(cursor.getInt(cursor.getColumnIndex("sort")));
									linkpk1.setName(cursor.getString(cursor.getColumnIndex("name")));
									linkpk1.setGameType(cursor.getString(cursor.getColumnIndex("gametype")));
									linkpk1.setGameTypeId(cursor.getInt(cursor.getColumnIndex("gametypeid")));
									linkpk1.setStarRating(Float.parseFloat(cursor.getString(cursor.getColumnIndex("star_rating"))));
									linkpk1.setState(cursor.getInt(cursor.getColumnIndex("state")));
									linkpk1.setLanguage(cursor.getString(cursor.getColumnIndex("language")));
									linkpk1.setCommentCount(cursor.getInt(cursor.getColumnIndex("commun")));
									linkpk1.setScoreCount(cursor.getInt(cursor.getColumnIndex("scorenum")));
									linkpk1.setDownload(cursor.getString(cursor.getColumnIndex("download")));
									linkpk1.setPackageName(cursor.getString(cursor.getColumnIndex("packagename")));
									linkpk.add(linkpk1);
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
		return linkpk;
	}
}
