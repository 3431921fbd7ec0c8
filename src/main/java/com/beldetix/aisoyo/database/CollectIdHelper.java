/*
 * Keeps collected ids in t_mycollectId. It offers a bulk upsert, a single add that keeps any
 * existing row, two reads that differ in what they return when nothing is found, delete by id and
 * clear. Each method gets a database from DatabaseHelper and holds the instance monitor and a fair
 * lock around its transaction. It then unlocks and closes the database, so the shared database
 * field is only open during a call.
 */
package com.beldetix.aisoyo.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.beldetix.aisoyo.framework.log.Logger;
import com.beldetix.aisoyo.model.OptionalValue;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

public final class CollectIdHelper {

    private static CollectIdHelper instance = null;
    private DatabaseHelper helper = null;
    private SQLiteDatabase database = null;
    private Context context = null;
    /**
     * Fair, so waiting threads get the lock in arrival order; each method holds it together with
     * the instance monitor.
     */
    private final ReentrantLock lock = new ReentrantLock(true);

    /**
     * Creates the instance lazily; the context from the first call is kept and later arguments are
     * ignored.
     */
    public static CollectIdHelper getInstance(Context context) {
        if (instance == null) {
            instance = new CollectIdHelper(context);
        }
        return instance;
    }

    private CollectIdHelper(Context context) {
        this.context = context;
        this.helper = new DatabaseHelper(this.context);
    }

    public synchronized void insertIds(ArrayList<OptionalValue> collectedIds) {
        OptionalValue collected = null;
        if (helper == null) return;
        database = helper.getWritableDatabase();
        if (database == null) return;
        try {
            lock.lock();
            // One transaction per id; an exception ends the loop, and the ids committed before it
            // stay stored.
            for (int i = 0; i < collectedIds.size(); ++i) {
                collected = collectedIds.get(i);
                database.beginTransaction();
                // If the table has a unique constraint on id, a duplicate id replaces the stored
                // row rather than aborting the batch.
                database.execSQL(" insert or replace into t_mycollectId (id) values (?)",
                        new Object[]{collected.getId()});
                database.setTransactionSuccessful();
                database.endTransaction();
            }
        } catch (Exception e) {
            Logger.error("CollectIdHelper",
                    "insertCollect=====================>" + e.getMessage());
        } finally {
            lock.unlock();
        }
        database.close();
    }

    /**
     * Adds one id in its own transaction. Unlike insertIds, insert or ignore skips a row that
     * breaks a constraint and keeps the stored one.
     */
    public synchronized void addId(String id) {
        if (helper == null) return;
        database = helper.getWritableDatabase();
        if (database == null) return;
        try {
            lock.lock();
            database.beginTransaction();
            database.execSQL("insert or ignore into t_mycollectId (id) values (?)",
                    new Object[]{id});
            database.setTransactionSuccessful();
            database.endTransaction();
        } catch (Exception e) {
            Logger.error("CollectIdHelper",
                    "insertCollect=====================>" + e.getMessage());
        } finally {
            lock.unlock();
        }
        database.close();
    }

    /**
     * Returns every stored id as a string, or null when the table is empty, the cursor is null or
     * an exception is thrown.
     */
    public synchronized ArrayList<String> selectIds() {
        ArrayList<String> ids = null;

        if (helper == null) return ids;

        database = helper.getReadableDatabase();
        if (database == null) return ids;
        try {
            lock.lock();
            database.beginTransaction();

            Cursor cursor = database.rawQuery("select * from t_mycollectId", null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    ids = new ArrayList<String>();
                    while (cursor.moveToNext()) {
                        ids.add(cursor.getString(cursor.getColumnIndex("id")));
                    }
                } else {
                    ids = null;
                }
                cursor.close();
            } else {
                ids = null;
            }
            database.setTransactionSuccessful();
            database.endTransaction();
        } catch (Exception e) {
            Logger.error("CollectIdHelper", "selectCollection====>" + e.getMessage());

        } finally {
            lock.unlock();
        }
        database.close();
        return ids;
    }

    /**
     * Returns the same ids wrapped in OptionalValue objects. Unlike selectIds it never returns
     * null: nothing stored gives an empty list. If an exception interrupts the read, the ids
     * already added are still returned.
     */
    public synchronized ArrayList<OptionalValue> selectCollections() {

        ArrayList<OptionalValue> currentCollect = new ArrayList<OptionalValue>();
        if (helper == null)
            return currentCollect;
        database = helper.getReadableDatabase();
        if (database == null)
            return currentCollect;
        try {
            lock.lock();
            database.beginTransaction();
            Cursor cursor = database.rawQuery("select * from t_mycollectId", null);

            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        OptionalValue collected = new OptionalValue();
                        collected.setId(cursor.getString(cursor
                                .getColumnIndex("id")));
                        currentCollect.add(collected);
                    }
                }
                cursor.close();
            }
            database.setTransactionSuccessful();
            database.endTransaction();
        } catch (Exception e) {
            Logger.error("CollectIdHelper", "selectCollection====>" + e.getMessage());

        } finally {
            lock.unlock();
        }
        database.close();
        return currentCollect;
    }

    public synchronized void deleteId(String id) {
        if (helper == null) return;
        database = helper.getWritableDatabase();
        if (database == null) return;

        try {
            lock.lock();
            database.beginTransaction();
            // Removes the rows whose id equals the argument; an id that is not stored deletes
            // nothing.
            database.delete("t_mycollectId", "id = ? ",
                    new String[]{id});
            database.setTransactionSuccessful();
            database.endTransaction();
        } catch (Exception e) {
            Logger.error("CollectIdHelper", "deleteCollection=====>"
                    + e.getMessage());
        } finally {
            lock.unlock();
        }
        database.close();
    }

    public synchronized void clearIds() {
        if (helper == null) return;
        database = helper.getWritableDatabase();
        if (database == null) return;

        try {
            lock.lock();
            database.beginTransaction();
            // A null where clause deletes every row in t_mycollectId.
            database.delete("t_mycollectId", null, null);

            database.setTransactionSuccessful();
            database.endTransaction();
        } catch (Exception e) {
            Logger.error("CollectIdHelper", "deleteCollection=====>"
                    + e.getMessage());
        } finally {
            lock.unlock();
        }
        database.close();
    }
}
