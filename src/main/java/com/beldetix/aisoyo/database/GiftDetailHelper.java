/*
 * Saves and looks up single gift detail records in t_card_detail. Both methods open a database
 * from DatabaseHelper, work inside a transaction while holding the instance monitor and a fair
 * lock, then close the handle; exceptions are logged and swallowed. The column mapping in
 * queryGiftDetail mirrors insertGiftDetail, so a stored record reads back into the same
 * ConfigRecord fields.
 */
package com.beldetix.aisoyo.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.beldetix.aisoyo.framework.log.Logger;
import com.beldetix.aisoyo.model.ConfigRecord;

import java.util.concurrent.locks.ReentrantLock;

public final class GiftDetailHelper {
	private static GiftDetailHelper instance = null;
	private Context context;
	private DatabaseHelper helper = null;
	private SQLiteDatabase database;
	private final ReentrantLock lock = new ReentrantLock(true);

	private GiftDetailHelper(Context context) {
		this.context = context;
		helper = new DatabaseHelper(this.context);
	}

	/**
	 * The first context passed is kept; later ones are ignored.
	 */
	public static GiftDetailHelper getInstance(Context context) {
		if (instance == null) {
			instance = new GiftDetailHelper(context);
		}
		return instance;
	}

	/**
	 * insert or replace overwrites a stored row that conflicts on a unique key. Column names
	 * differ from the getters: the type name goes to type and the instructions to used, so a
	 * change here must be matched in queryGiftDetail.
	 */
	public synchronized void insertGiftDetail(ConfigRecord giftDetail) {
		if (helper != null) {
			database = helper.getWritableDatabase();
			if (database != null) {
				try {
					lock.lock();
					String sql = "insert or replace into t_card_detail (id,name,type,state,time,detail,used,codeall,codeused,imgurl,cardtypename) values (?,?,?,?,?,?,?,?,?,?,?)";
					database.beginTransaction();
					try {
						database.execSQL(sql,
						new Object[] { giftDetail.getId(),
								giftDetail.getName(),
								giftDetail.getTypeName(),
								giftDetail.getState(),
								giftDetail.getTime(),
								giftDetail.getDetails(),
								giftDetail.getInstructions(),
								giftDetail.getCodeAll(),
								giftDetail.getCodeUsed(),
								giftDetail.getImgUrl(),
								giftDetail.getCardTypeName() });
						database.setTransactionSuccessful();
					} finally {
						database.endTransaction();
					}
				} catch (Exception e) {
					Logger.error("GiftDetailHelper", "insert==>" + e.getMessage());
				} finally {
					lock.unlock();
				}
				database.close();
			}
		}
	}

	/**
	 * Returns the first row whose id matches, or null when none does; if reading a column throws,
	 * the partly filled record is returned.
	 */
	public synchronized ConfigRecord queryGiftDetail(String id) {
		ConfigRecord giftDetail = null;
		if (helper != null) {
			database = helper.getReadableDatabase();
			if (database != null) {
				Cursor cursor = null;
				try {
					lock.lock();
					String sql = "select * from t_card_detail where id = ?";
					database.beginTransaction();
					try {
						cursor = database.rawQuery(sql, new String[] { id });
						// From the initial position moveToNext lands on the first match; any
						// further matches are ignored.
						if (cursor != null && cursor.moveToNext()) {
							giftDetail = new ConfigRecord();
							giftDetail.setId(cursor.getString(cursor.getColumnIndex("id")));
							giftDetail.setName(cursor.getString(cursor.getColumnIndex("name")));
							giftDetail.setTypeName(cursor.getString(cursor.getColumnIndex("type")));
							giftDetail.setState(cursor.getString(cursor.getColumnIndex("state")));
							giftDetail.setTime(cursor.getString(cursor.getColumnIndex("time")));
							giftDetail.setDetails(cursor.getString(cursor.getColumnIndex("detail")));
							giftDetail.setInstructions(cursor.getString(cursor.getColumnIndex("used")));
							giftDetail.setCodeAll(cursor.getInt(cursor.getColumnIndex("codeall")));
							giftDetail.setCodeUsed(cursor.getInt(cursor.getColumnIndex("codeused")));
							giftDetail.setImgUrl(cursor.getString(cursor.getColumnIndex("imgurl")));
							giftDetail.setCardTypeName(cursor.getString(cursor.getColumnIndex("cardtypename")));
						}
						database.setTransactionSuccessful();
					} finally {
						if (cursor != null) {
							cursor.close();
						}
						database.endTransaction();
					}
				} catch (Exception e) {
					Logger.error("GiftDetailHelper", "selectAD==>" + e.getMessage());
				} finally {
					lock.unlock();
				}
				database.close();
			}
		}
		return giftDetail;
	}
}
