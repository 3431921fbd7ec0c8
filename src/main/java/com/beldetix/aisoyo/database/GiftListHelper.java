/*
 * Stores gift list records in t_card, reads them back a page at a time, and clears the table.
 * Every method runs on the single process-wide instance, opens its own database handle from
 * DatabaseHelper, holds both the instance monitor and a fair lock around a transaction, and closes
 * the handle at the end. Failures are logged under the GiftListHelper tag instead of being thrown.
 */
package com.beldetix.aisoyo.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.beldetix.aisoyo.framework.log.Logger;
import com.beldetix.aisoyo.model.SpecRecord;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

public final class GiftListHelper {
	private static GiftListHelper instance = null;
	private Context context;
	private DatabaseHelper helper = null;
	private SQLiteDatabase database;
	private final ReentrantLock lock = new ReentrantLock(true);

	private GiftListHelper(Context context) {
		this.context = context;
		helper = new DatabaseHelper(this.context);
	}

	/**
	 * Only the first context is used; the instance is reused after that.
	 */
	public static GiftListHelper getInstance(Context context) {
		if (instance == null) {
			instance = new GiftListHelper(context);
		}
		return instance;
	}

	/**
	 * Each record is written in its own transaction, so a failure stops the loop but keeps records
	 * already written. The type name is stored in the typeofcard column, which queryGiftList maps
	 * back to setTypeName.
	 */
	public synchronized void insertGiftList(ArrayList<SpecRecord> gifts) {
		if (helper != null) {
			database = helper.getWritableDatabase();
			if (database != null) {
				try {
					lock.lock();
					for(int i=0; i < gifts.size(); i++){
						SpecRecord gift = gifts.get(i);
						String sql = "insert or replace into t_card (id,name,codedes,starttime,endtime,imgurl,typeofcard,state,codeall,codeused,cardtypename) values (?,?,?,?,?,?,?,?,?,?,?)";
						database.beginTransaction();
						try {
							database.execSQL(sql,
							new Object[] { gift.getId(),
									gift.getName(),
									gift.getCodeDes(),
									gift.getStartTime(),
									gift.getEndTime(),
									gift.getImgUrl(),
									gift.getTypeName(),
									gift.getState(),
									gift.getCodeAll(),
									gift.getCodeUsed(),
									gift.getCardTypeName() });
							database.setTransactionSuccessful();
						} finally {
							database.endTransaction();
						}
					}
				} catch (Exception e) {
					Logger.error("GiftListHelper", "insertAD==>" + e.getMessage());
				} finally {
					lock.unlock();
				}
				database.close();
			}
		}
	}

	/**
	 * page counts from 1 and the first row read sits at (page - 1) * max; page 2 with max 5 reads
	 * positions 5 to 9. Returns null when the table is empty, when page is 0 or less with a
	 * positive max, or when the start is beyond the last row; a short last page just returns fewer
	 * records. Order is SQLite's default because the query has no ORDER BY.
	 */
	public synchronized ArrayList<SpecRecord> queryGiftList(int page, int max) {
		ArrayList<SpecRecord> gifts = null;
		if (helper != null) {
			database = helper.getReadableDatabase();
			if (database != null) {
				Cursor cursor = null;
				try {
					lock.lock();
					database.beginTransaction();
					try {
						cursor = database.rawQuery("select * from t_card", null);
						if (cursor != null) {
							// step back one row so the loop's moveToNext lands on the first row of the page
							if (cursor.getCount() > 0
									&& cursor.moveToPosition((page - 1) * max)) {
								cursor.moveToPrevious();
								gifts = new ArrayList<SpecRecord>();
								int i = 0;
								// The count check comes after moveToNext, so filling a full page
								// moves the cursor one row further without reading it.
								while (cursor.moveToNext() && i < max) {
									i++;
									SpecRecord gift = new SpecRecord();
									gift.setId(cursor.getString(cursor.getColumnIndex("id")));
									gift.setName(cursor.getString(cursor.getColumnIndex("name")));
									gift.setCodeDes(cursor.getString(cursor.getColumnIndex("codedes")));
									gift.setStartTime(cursor.getString(cursor.getColumnIndex("starttime")));
									gift.setEndTime(cursor.getString(cursor.getColumnIndex("endtime")));
									gift.setImgUrl(cursor.getString(cursor.getColumnIndex("imgurl")));
									gift.setTypeName(cursor.getString(cursor.getColumnIndex("typeofcard")));
									gift.setState(cursor.getString(cursor.getColumnIndex("state")));
									gift.setCodeAll(cursor.getInt(cursor.getColumnIndex("codeall")));
									gift.setCodeUsed(cursor.getInt(cursor.getColumnIndex("codeused")));
									gift.setCardTypeName(cursor.getString(cursor.getColumnIndex("cardtypename")));
									gifts.add(gift);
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
					Logger.error("GiftListHelper", "selectAD==>" + e.getMessage());
				} finally {
					lock.unlock();
				}
				database.close();
			}
		}
		return gifts;
	}

	/**
	 * Deletes every row in t_card inside one transaction.
	 */
	public synchronized void deleteGiftList() {
		if (helper != null) {
			database = helper.getWritableDatabase();
			if (database != null) {
				try {
					lock.lock();
					database.beginTransaction();
					database.delete("t_card", null, null);
					database.setTransactionSuccessful();
					database.endTransaction();
				} catch (Exception e) {
					Logger.error("GiftListHelper", "deleteAD==>" + e.getMessage());
				} finally {
					lock.unlock();
				}
				database.close();
			}
		}
	}
}
