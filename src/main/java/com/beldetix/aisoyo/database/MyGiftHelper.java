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

	public static MyGiftHelper getInstance(Context context) {
		if (instance == null) {
			instance = new MyGiftHelper(context);
		}
		return instance;
	}

	public synchronized void insertMyGift(LinkRecord myGiftpk) {
		// drop any existing row for this gift and user before inserting
		deleteMyGift(myGiftpk.getId(),myGiftpk.getUserId());
		if (helper != null) {
			database = helper.getWritableDatabase();
			if (database != null) {
				try {
					lock.lock();
					String sql = "insert into t_my_card (id,imgurl,name,type,state,time,key,userid,flag1) values(?, ?, ?, ?, ?, ?, ?, ?, ?)";
					database.beginTransaction();
					database.execSQL(
					sql,
					new Object[] { myGiftpk.getId(),
									 myGiftpk.getImgUrl(),
									 myGiftpk.getName(),
									 myGiftpk.getTypeName(),
									 myGiftpk.getCardStatus(),
									 myGiftpk.getEndTime(),
									 myGiftpk.getNumber(),
									 myGiftpk.getUserId(),
									 myGiftpk.getMyDeleted() });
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

	public synchronized ArrayList<LinkRecord> queryMyGifts(String id) {
		ArrayList<LinkRecord> searchKeyPk = null;
		if (helper != null) {
			database = helper.getReadableDatabase();
			if (database != null) {
				Cursor cursor = null;
				try {
					lock.lock();
					String sql = "select * from t_my_card where userid = ?";
					database.beginTransaction();
					cursor = database.rawQuery(sql, new String[] { String.valueOf(id) });
					if (cursor != null) {
						searchKeyPk = new ArrayList<LinkRecord>();
						while (cursor.moveToNext()) {
							LinkRecord searchKeyPk2 = new LinkRecord();
							searchKeyPk2.setId(cursor.getString(cursor.getColumnIndex("id")));
							searchKeyPk2.setImgUrl(cursor.getString(cursor.getColumnIndex("imgurl")));
							searchKeyPk2.setName(cursor.getString(cursor.getColumnIndex("name")));
							searchKeyPk2.setTypeName(cursor.getString(cursor.getColumnIndex("type")));
							searchKeyPk2.setCardStatus(cursor.getString(cursor.getColumnIndex("state")));
							searchKeyPk2.setEndTime(cursor.getString(cursor.getColumnIndex("time")));
							searchKeyPk2.setNumber(cursor.getString(cursor.getColumnIndex("key")));
							searchKeyPk2.setUserId(cursor.getString(cursor.getColumnIndex("userid")));
							searchKeyPk2.setMyDeleted(cursor.getString(cursor.getColumnIndex("flag1")));
							searchKeyPk.add(searchKeyPk2);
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
		if (searchKeyPk != null) {
			Collections.reverse(searchKeyPk);
		}
		return searchKeyPk;
	}


	public synchronized void deleteMyGift(String key,String userID) {
		if (helper != null) {
			database = helper.getWritableDatabase();
			if (database != null) {
				try {
					lock.lock();
					database.beginTransaction();
					database.delete("t_my_card", " id = ? and userid = ? ", new String[] { key , userID });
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
