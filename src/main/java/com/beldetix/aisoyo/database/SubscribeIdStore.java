/*
 * Keeps subscription ids in t_mysubcribeid, writing only its id column. saveSubscribeIds and
 * saveSubscribeId add ids, and the two readers return every stored id either as TitleHolder
 * objects or as plain strings. deleteSubscribeId removes one id and clearSubscribeIds removes all
 * of them. Each method is synchronized, takes a fair lock, opens and closes its own database
 * handle, and logs exceptions raised inside the locked block.
 */
package com.beldetix.aisoyo.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.beldetix.aisoyo.framework.log.Logger;
import com.beldetix.aisoyo.model.TitleHolder;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

public final class SubscribeIdStore {
    private static SubscribeIdStore instance = null;
    private DatabaseHelper helper = null;
    private final ReentrantLock dbLock = new ReentrantLock(true);
    private SQLiteDatabase database;
    private Context context;

    private SubscribeIdStore(Context context) {
        this.context = context;
        helper = new DatabaseHelper(this.context);
    }

    /**
     * Lazy singleton; only the first call's context builds the helper.
     */
    public static SubscribeIdStore getInstance(Context context) {
        if (instance == null)
            instance = new SubscribeIdStore(context);
        return instance;
    }

    /**
     * One transaction per id. insert or replace overwrites a conflicting row, and a failure stops
     * the loop with earlier ids already committed.
     */
    public synchronized void saveSubscribeIds(ArrayList<TitleHolder> subIds) {
        if (helper == null) {
            return;
        }
        database = helper.getWritableDatabase();
        if (database == null) {
            return;
        }
        try {
            dbLock.lock();
            for (int i = 0; i < subIds.size(); i++) {
                TitleHolder subId = subIds.get(i);
                database.beginTransaction();
                try {
                    // Only getId of each holder is stored; nothing else it carries reaches the
                    // table.
                    database.execSQL(" insert or replace into t_mysubcribeid(id) values (?)", new Object[]{subId.getId()});
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
            }

        } catch (Exception e) {
            Logger.error("SubIdHelper", "insertCollect=>" + e.getMessage());
        } finally {
            dbLock.unlock();
        }
        database.close();
    }

    public synchronized void saveSubscribeId(String id) {
        if (helper == null) {
            return;
        }
        database = helper.getWritableDatabase();
        if (database == null) {
            return;
        }
        try {
            dbLock.lock();
            database.beginTransaction();
            try {
                // insert or ignore keeps an existing conflicting row and silently skips this one,
                // unlike the replace used by saveSubscribeIds.
                database.execSQL("insert or ignore into t_mysubcribeid (id) values (?);", new Object[]{id});
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        } catch (Exception e) {
            Logger.error("SubIdHelper", "insertCollect=>" + e.getMessage());
        } finally {
            dbLock.unlock();
        }
        database.close();
    }

    /**
     * Returns null, not an empty list, when the helper or database is missing, the table is empty,
     * or the query fails before the first row; callers must check for null.
     */
    public synchronized ArrayList<TitleHolder> getSubscribeIds() {
        ArrayList<TitleHolder> subs = null;
        if (helper == null) {
            return subs;
        }
        database = helper.getReadableDatabase();
        if (database == null) {
            return subs;
        }
        try {
            dbLock.lock();
            database.beginTransaction();
            Cursor cursor = null;
            try {
                cursor = database.rawQuery("select * from t_mysubcribeid", null);
                if (cursor != null) {
                    int count = cursor.getCount();
                    if (count > 0) {
                        // The list is created only once a row exists, which is why an empty table
                        // yields null; a failure mid-loop returns the ids read so far.
                        subs = new ArrayList<TitleHolder>();
                        while (cursor.moveToNext()) {
                            TitleHolder sub = new TitleHolder();
                            sub.setId(cursor.getString(cursor.getColumnIndex("id")));
                            subs.add(sub);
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
            Logger.error("SubIdHelper", "selectCollection====>" + e.getMessage());
        } finally {
            dbLock.unlock();
        }
        database.close();
        return subs;
    }

    /**
     * Follows the same null-on-empty rule as getSubscribeIds, but yields the raw id strings.
     */
    public synchronized ArrayList<String> getSubscribeIdStrings() {
        ArrayList<String> strings = null;
        if (helper == null) {
            return strings;
        }
        database = helper.getReadableDatabase();
        if (database == null) {
            return strings;
        }
        try {
            dbLock.lock();
            database.beginTransaction();
            Cursor cursor = null;
            try {
                cursor = database.rawQuery("select * from t_mysubcribeid", null);
                if (cursor != null) {
                    int count = cursor.getCount();
                    if (count > 0) {
                        strings = new ArrayList<String>();
                        while (cursor.moveToNext()) {
                            strings.add(cursor.getString(cursor.getColumnIndex("id")));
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
            Logger.error("SubIdHelper", "selectCollection====>" + e.getMessage());
        } finally {
            dbLock.unlock();
        }
        database.close();
        return strings;
    }

    /**
     * Deletes the rows whose id equals the argument; the spaces around the clause do not change
     * the SQL.
     */
    public synchronized void deleteSubscribeId(String id) {
        if (helper == null) {
            return;
        }
        database = helper.getWritableDatabase();
        if (database == null) {
            return;
        }
        try {
            dbLock.lock();
            database.beginTransaction();
            database.delete("t_mysubcribeid", " id = ? ", new String[]{id});
            database.setTransactionSuccessful();
            database.endTransaction();

        } catch (Exception e) {
            Logger.error("SubIdHelper", "deleteCollection=====>" + e.getMessage());
        } finally {
            dbLock.unlock();
        }
        database.close();
    }

    public synchronized void clearSubscribeIds() {
        if (helper == null) {
            return;
        }
        database = helper.getWritableDatabase();
        if (database == null) {
            return;
        }
        try {
            dbLock.lock();
            database.beginTransaction();
            // A null where clause deletes all stored ids.
            database.delete("t_mysubcribeid", null, null);
            database.setTransactionSuccessful();
            database.endTransaction();
        } catch (Exception e) {
            Logger.error("SubIdHelper", "deleteCollection=====>" + e.getMessage());
        } finally {
            dbLock.unlock();
        }
        // Runs after the lock is released, also when the delete failed and was logged.
        database.close();
    }
}
