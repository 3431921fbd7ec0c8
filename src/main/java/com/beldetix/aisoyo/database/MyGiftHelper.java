/*
 * Keeps per-user gift records in t_my_card. insertMyGift removes any row with the same gift id and
 * user id before inserting, and queryMyGifts returns a user's rows in the reverse of the order
 * SQLite yields them. Every method opens its own handle from DatabaseHelper, works under both the
 * instance monitor and a fair lock, closes the handle and logs errors rather than throwing them.
 */
package com.beldetix.aisoyo.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.beldetix.aisoyo.framework.log.Logger;
import com.beldetix.aisoyo.model.LinkRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.locks.ReentrantLock;

public final class MyGiftHelper {
	private static MyGiftHelper instance = null;
	private Context context;
	private DatabaseHelper helper = null;
	private SQLiteDatabase database;
	private final ReentrantLock lock = new ReentrantLock(true);

	private MyGiftHelper(Context context) {
		this.context = context;
		helper = new DatabaseHelper(this.context);
	}

	/**
	 * The first context passed is kept for every later call.
	 */
	public static MyGiftHelper getInstance(Context context) {
		if (instance == null) {
			instance = new MyGiftHelper(context);
		}
		return instance;
	}

	/**
	 * Fields map to columns as type name to type, card status to state, end time to time, number
	 * to key and the deleted flag to flag1; queryMyGifts reads them back the same way. The insert
	 * is plain, not insert or replace.
	 */
	public synchronized void insertMyGift(LinkRecord myGift) {
		// drop any existing row for this gift and user before inserting
		deleteMyGift(myGift.getId(),myGift.getUserId());
		// The nested deleteMyGift re-entered this monitor, took and released the lock and closed
		// its own handle, so a fresh writable handle is opened here.
		if (helper != null) {
			database = helper.getWritableDatabase();
			if (database != null) {
				try {
					lock.lock();
					String sql = "insert into t_my_card (id,imgurl,name,type,state,time,key,userid,flag1) values(?, ?, ?, ?, ?, ?, ?, ?, ?)";
					database.beginTransaction();
					database.execSQL(
					sql,
					new Object[] { myGift.getId(),
									 myGift.getImgUrl(),
									 myGift.getName(),
									 myGift.getTypeName(),
									 myGift.getCardStatus(),
									 myGift.getEndTime(),
									 myGift.getNumber(),
									 myGift.getUserId(),
									 myGift.getMyDeleted() });
					database.setTransactionSuccessful();
					database.endTransaction();
				} catch (Exception e) {
					Logger.error("MyGiftHelper", "insertMyGift==>" + e.getMessage());
				} finally {
					lock.unlock();
				}
				database.close();
			}
		}
	}

	/**
	 * No matching rows yields an empty list, not null; null comes back only when the database
	 * cannot be opened or the query fails before the list is created. A null userId becomes the
	 * text "null" through String.valueOf, so it matches only rows stored with that text.
	 */
	public synchronized ArrayList<LinkRecord> queryMyGifts(String userId) {
		ArrayList<LinkRecord> myGifts = null;
		if (helper != null) {
			database = helper.getReadableDatabase();
			if (database != null) {
				Cursor cursor = null;
				try {
					lock.lock();
					String sql = "select * from t_my_card where userid = ?";
					database.beginTransaction();
					cursor = database.rawQuery(sql, new String[] { String.valueOf(userId) });
					if (cursor != null) {
						myGifts = new ArrayList<LinkRecord>();
						while (cursor.moveToNext()) {
							LinkRecord myGift = new LinkRecord();
							myGift.setId(cursor.getString(cursor.getColumnIndex("id")));
							myGift.setImgUrl(cursor.getString(cursor.getColumnIndex("imgurl")));
							myGift.setName(cursor.getString(cursor.getColumnIndex("name")));
							myGift.setTypeName(cursor.getString(cursor.getColumnIndex("type")));
							myGift.setCardStatus(cursor.getString(cursor.getColumnIndex("state")));
							myGift.setEndTime(cursor.getString(cursor.getColumnIndex("time")));
							myGift.setNumber(cursor.getString(cursor.getColumnIndex("key")));
							myGift.setUserId(cursor.getString(cursor.getColumnIndex("userid")));
							myGift.setMyDeleted(cursor.getString(cursor.getColumnIndex("flag1")));
							myGifts.add(myGift);
						}
						cursor.close();
					}
					database.setTransactionSuccessful();
					database.endTransaction();
				} catch (Exception e) {
					Logger.error("MyGiftHelper", "selectMyGift==>" + e.getMessage());
				} finally {
					lock.unlock();
				}
				database.close();
			}
		}
		if (myGifts != null) {
			// Reversal happens after the lock is released and applies to whatever rows were read,
			// including a partial list after a failure.
			Collections.reverse(myGifts);
		}
		return myGifts;
	}


	/**
	 * Deletes only rows matching both ids, so the same gift held by another user is untouched.
	 */
	public synchronized void deleteMyGift(String giftId,String userID) {
		if (helper != null) {
			database = helper.getWritableDatabase();
			if (database != null) {
				try {
					lock.lock();
					database.beginTransaction();
					database.delete("t_my_card", " id = ? and userid = ? ", new String[] { giftId , userID });
					database.setTransactionSuccessful();
					database.endTransaction();
				} catch (Exception e) {
					Logger.error("MyGiftHelper", "delete==>" + e.getMessage());
				} finally {
					lock.unlock();
				}
				database.close();
			}
		}
	}
}
