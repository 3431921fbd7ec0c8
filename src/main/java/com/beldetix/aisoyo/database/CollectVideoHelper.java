/*
 * Stores, pages through and deletes collected video records in the t_collectVideo table through
 * one process-wide instance. Every public method opens a database from DatabaseHelper into the
 * database field, does its work inside a transaction while holding both the instance monitor and a
 * fair lock, and then closes that handle. Exceptions inside that block are caught, so callers see
 * a null result or an unchanged table rather than an exception.
 */
package com.beldetix.aisoyo.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.beldetix.aisoyo.framework.log.Logger;
import com.beldetix.aisoyo.model.ExtendedRecord;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

public final class CollectVideoHelper {
	private static CollectVideoHelper instance = null;
	private Context context;
	private DatabaseHelper helper = null;
	/**
	 * Overwritten by every method with a newly opened handle, which that method closes when done.
	 */
	private SQLiteDatabase database;
	private final ReentrantLock lock = new ReentrantLock(true);

	private CollectVideoHelper(Context context) {
		this.context = context;
		helper = new DatabaseHelper(this.context);
	}

	/**
	 * Only the context from the first call is used; later calls return the existing instance and
	 * ignore their argument.
	 */
	public static CollectVideoHelper getInstance(Context context) {
		if (instance == null) {
			instance = new CollectVideoHelper(context);
		}
		return instance;
	}

	/**
	 * Each record gets its own transaction, so a failure stops the loop while rows already written
	 * stay committed; insert or replace overwrites a stored row that conflicts on a unique key.
	 */
	public synchronized void insertVideos(ArrayList<ExtendedRecord> videos) {
		if (helper != null) {
			database = helper.getWritableDatabase();
			if (database != null) {
				try {
					lock.lock();
					for(int i = 0;i < videos.size();i++) {
						ExtendedRecord video = videos.get(i);
						String sql = "insert or replace into t_collectVideo(id,title,imgurl,imgcount,imgwidth,imgheight)" +
									" values(?, ?, ?, ?, ?, ?)";
						database.beginTransaction();
						try {
							database.execSQL(sql,
							new Object[] { video.getId(), video.getTitle(), video.getImgUrl(), video.getImgCount(), video.getImgWidth(), video.getImgHeight() });
							database.setTransactionSuccessful();
						} finally {
							database.endTransaction();
						}
					}
				} catch (Exception e) {
					// A null list also ends up here, because videos.size() throws inside the try.
					Logger.error("CollectVideoHelper", "insertCollection=====>" + e.getMessage());
				} finally {
					lock.unlock();
				}
				database.close();
			}
		}
	}

	/**
	 * page counts from 1 and the first row read is at (page - 1) * max, so page 3 with max 10
	 * reads cursor positions 20 to 29. Returns null when the table is empty, when that position is
	 * past the end, or when page is 0 or less with a positive max; max 0 gives an empty list. Rows
	 * follow SQLite's default order, since the query has no ORDER BY.
	 */
	public synchronized ArrayList<ExtendedRecord> queryVideos(int page, int max) {
		ArrayList<ExtendedRecord> videos = null;
		if (helper != null) {
			database = helper.getReadableDatabase();
			if (database != null) {
				Cursor cursor = null;
				try {
					lock.lock();
					database.beginTransaction();
					try {
						cursor = database.rawQuery("select * from t_collectVideo", null);
						if (cursor != null) {
							// step back one row so the loop's moveToNext lands on the first row of the page
							if (cursor.getCount() > 0 && cursor.moveToPosition((page - 1) * max)) {
								cursor.moveToPrevious();
								videos = new ArrayList<ExtendedRecord>();
								int i = 0;
								// moveToNext runs before the count check, so after a full page the
								// cursor moves one row further without reading it.
								while (cursor.moveToNext() && i < max) {
									i++;
									ExtendedRecord video = new ExtendedRecord();
									video.setId(cursor.getString(cursor.getColumnIndex("id")));
									video.setTitle(cursor.getString(cursor.getColumnIndex("title")));
									video.setImgUrl(cursor.getString(cursor.getColumnIndex("imgurl")));
									video.setImgCount(cursor.getInt(cursor.getColumnIndex("imgcount")));
									video.setImgWidth(cursor.getInt(cursor.getColumnIndex("imgwidth")));
									video.setImgHeight(cursor.getInt(cursor.getColumnIndex("imgheight")));
									videos.add(video);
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
					Logger.error("CollectVideoHelper", "selectCollection====>" + e.getMessage());
				} finally {
					lock.unlock();
				}
				database.close();
			}
		}
		return videos;
	}

	/**
	 * Removes rows whose id matches; an unknown id deletes nothing. Any exception is caught
	 * without being logged.
	 */
	public synchronized void deleteVideo(String id) {
		if (helper != null) {
			database = helper.getWritableDatabase();
			if (database != null) {
				try {
					lock.lock();
					database.beginTransaction();
					database.delete("t_collectVideo", "id = ? ", new String[] { id });
					database.setTransactionSuccessful();
					database.endTransaction();
				} catch (Exception e) {
				} finally {
					lock.unlock();
				}
				database.close();
			}
		}
	}

	/**
	 * Deletes every row of t_collectVideo in one transaction, again swallowing any exception.
	 */
	public synchronized void clearVideos() {
		if (helper != null) {
			database = helper.getWritableDatabase();
			if (database != null) {
				try {
					lock.lock();
					database.beginTransaction();
					database.delete("t_collectVideo", null, null);
					database.setTransactionSuccessful();
					database.endTransaction();
				} catch (Exception e) {
				} finally {
					lock.unlock();
				}
				database.close();
			}
		}
	}
}
