/*
 * Records search keys in t_search_history through one process-wide instance, opening a database
 * from DatabaseHelper, writing under both the instance monitor and a fair lock, then closing it.
 */
package com.beldetix.aisoyo.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.beldetix.aisoyo.framework.log.Logger;

import java.util.concurrent.locks.ReentrantLock;

public final class SearchHistoryHelper {
	private static SearchHistoryHelper instance = null;
	private Context context;
	private DatabaseHelper helper = null;
	private SQLiteDatabase database;
	private final ReentrantLock lock = new ReentrantLock(true);

	private SearchHistoryHelper(Context context) {
		this.context = context;
		helper = new DatabaseHelper(this.context);
	}

	/**
	 * Later calls reuse the instance built from the first context.
	 */
	public static SearchHistoryHelper getInstance(Context context) {
		if (instance == null) {
			instance = new SearchHistoryHelper(context);
		}
		return instance;
	}

	/**
	 * insert or replace means a key that conflicts with a stored one on a unique constraint
	 * replaces it rather than failing; errors are logged, not thrown.
	 */
	public synchronized void insertSearchKey(String searchKey) {
		if (helper != null) {
			database = helper.getWritableDatabase();
			if (database != null) {
				try {
					lock.lock();
					String sql = "insert or replace into t_search_history (key) values (?)";
					database.beginTransaction();
					try {
						database.execSQL(sql, new Object[] { searchKey });
						database.setTransactionSuccessful();
					} finally {
						database.endTransaction();
					}
				} catch (Exception e) {
					Logger.error("SearchHistoryHelper", "insert==>" + e.getMessage());
				} finally {
					lock.unlock();
				}
				database.close();
			}
		}
	}
}
