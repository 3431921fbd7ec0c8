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

	public static GameTypeHelper getInstance(Context context) {
		if (instance == null){
			instance = new GameTypeHelper(context);
		}
		return instance;
	}

	public synchronized void insertGameTypes(ArrayList<LabelRecord> linkPk) {
		if (helper != null) {
			database = helper.getWritableDatabase();
			if (database != null) {
				try {
					lock.lock();
					for(int i = 0; i < linkPk.size(); i++){
						LabelRecord linkpk = linkPk.get(i);
						String sql = "insert or replace into t_gametype (id,name,typesort,icon,gamecount) values (?,?,?,?,?)";
						database.beginTransaction();
						database.execSQL(sql, new Object[] { linkpk.getId(),
								linkpk.getName(), linkpk.getTypeSort(), linkpk.getIcon(), linkpk.getGameCount() });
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

	public synchronized ArrayList<LabelRecord> queryGameTypes() {
		ArrayList<LabelRecord> linkPk = null;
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
							linkPk = new ArrayList<LabelRecord>();
							while (cursor.moveToNext()) {
								LabelRecord linkpk = new LabelRecord();
								linkpk.setId(cursor.getString(1));
								linkpk.setName(cursor.getString(2));
								linkpk.setTypeSort(cursor.getInt(3));
								linkpk.setIcon(cursor.getString(4));
								linkpk.setGameCount(cursor.getInt(5));
								linkPk.add(linkpk);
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
		return linkPk;
	}
}
