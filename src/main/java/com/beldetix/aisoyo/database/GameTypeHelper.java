/*
 * Caches label records in the t_gametype table and reads them all back through one process-wide
 * instance. Each method opens a database from DatabaseHelper, works under both the instance
 * monitor and a fair lock, and closes the handle afterwards; errors are logged, not thrown.
 */
package com.beldetix.aisoyo.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.beldetix.aisoyo.framework.log.Logger;
import com.beldetix.aisoyo.model.LabelRecord;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

public final class GameTypeHelper {
	private static GameTypeHelper instance = null;
	private Context context;
	private DatabaseHelper helper = null;
	private SQLiteDatabase database;
	private final ReentrantLock lock = new ReentrantLock(true);

	private GameTypeHelper(Context context) {
		this.context = context;
		helper = new DatabaseHelper(this.context);
	}

	/**
	 * Keeps the first context passed; later arguments are ignored.
	 */
	public static GameTypeHelper getInstance(Context context) {
		if (instance == null){
			instance = new GameTypeHelper(context);
		}
		return instance;
	}

	/**
	 * One transaction per record; insert or replace overwrites a stored row that conflicts on a
	 * unique key, and an exception stops the loop after logging, leaving earlier records
	 * committed.
	 */
	public synchronized void insertGameTypes(ArrayList<LabelRecord> gameTypes) {
		if (helper != null) {
			database = helper.getWritableDatabase();
			if (database != null) {
				try {
					lock.lock();
					for(int i = 0; i < gameTypes.size(); i++){
						LabelRecord gameType = gameTypes.get(i);
						String sql = "insert or replace into t_gametype (id,name,typesort,icon,gamecount) values (?,?,?,?,?)";
						database.beginTransaction();
						database.execSQL(sql, new Object[] { gameType.getId(),
								gameType.getName(), gameType.getTypeSort(), gameType.getIcon(), gameType.getGameCount() });
						database.setTransactionSuccessful();
						database.endTransaction();
					}
				} catch (Exception e) {
					Logger.error("GameTypeHelper", "insertGameType==>" + e.getMessage());
				} finally {
					lock.unlock();
				}
				database.close();
			}
		}
	}

	/**
	 * Returns every row, or null when the table is empty. Columns are read by position 1 to 5
	 * rather than by name, so this mapping depends on the column order DatabaseHelper gives
	 * t_gametype, and position 0 is never read.
	 */
	public synchronized ArrayList<LabelRecord> queryGameTypes() {
		ArrayList<LabelRecord> gameTypes = null;
		if (helper != null) {
			database = helper.getReadableDatabase();
			if (database != null) {
				Cursor cursor = null;
				try {
					lock.lock();
					database.beginTransaction();
					cursor = database.rawQuery("select * from t_gametype",null);
					if (cursor != null) {
						if (cursor.getCount() > 0) {
							gameTypes = new ArrayList<LabelRecord>();
							while (cursor.moveToNext()) {
								LabelRecord gameType = new LabelRecord();
								gameType.setId(cursor.getString(1));
								gameType.setName(cursor.getString(2));
								gameType.setTypeSort(cursor.getInt(3));
								gameType.setIcon(cursor.getString(4));
								gameType.setGameCount(cursor.getInt(5));
								gameTypes.add(gameType);
							}
						}
						cursor.close();
					}
					database.setTransactionSuccessful();
					database.endTransaction();
				} catch (Exception e) {
					Logger.error("GameTypeHelper", "selectAD==>" + e.getMessage());
				} finally {
					lock.unlock();
				}
				database.close();
			}
		}
		return gameTypes;
	}
}
