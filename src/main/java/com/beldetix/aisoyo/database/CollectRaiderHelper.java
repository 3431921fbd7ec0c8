/*
 * Stores saved raider entries, each an id, a title and a type, in t_collectRaiders, with a bulk
 * upsert, a paged read, delete by id and clear. Every method gets a database from DatabaseHelper
 * and holds the instance monitor and a fair lock around a transaction. It then unlocks and closes
 * the database, so the database field is only open during a call.
 */
package com.beldetix.aisoyo.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.beldetix.aisoyo.framework.log.Logger;
import com.beldetix.aisoyo.model.TaggedRecord;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

public final class CollectRaiderHelper {
    private static CollectRaiderHelper instance = null;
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
    public static CollectRaiderHelper getInstance(Context context) {
        if (instance == null) {
            instance = new CollectRaiderHelper(context);
        }
        return instance;
    }

    private CollectRaiderHelper(Context context) {
        this.context = context;
        helper = new DatabaseHelper(this.context);
    }

    public synchronized void insertRaiders(ArrayList<TaggedRecord> collectRaiders) {
        if (helper == null) return;
        database = helper.getWritableDatabase();
        if (database == null) return;
        TaggedRecord collected = null;
        try {
            lock.lock();
            // Each entry is committed in its own transaction, so an exception stops the loop while
            // earlier entries stay stored. A row that breaks a unique or primary key constraint
            // replaces the stored one.
            for (int i = 0; i < collectRaiders.size(); i++) {
                collected = collectRaiders.get(i);
                database.beginTransaction();
                database.execSQL(" insert or replace into t_collectRaiders(id,title,type) values(?,?,?)",
                        new Object[]{
                                collected.getId(),
                                collected.getTitle(),
                                collected.getType()});
                database.setTransactionSuccessful();
                database.endTransaction();
            }
        } catch (Exception e) {

        } finally {
            lock.unlock();
        }
        database.close();

    }

    /**
     * Returns up to pageSize entries starting at offset (pageNum - 1) * pageSize, in the order
     * SQLite yields for the unordered select. It returns null when the table is empty, the offset
     * is past the end, or an exception is thrown.
     */
    public synchronized ArrayList<TaggedRecord> selectRaiders(int pageNum, int pageSize) {
        if (helper == null) return null;
        ArrayList<TaggedRecord> lstCollectRaiders = null;
        database = helper.getReadableDatabase();
        if (database == null) return null;
        try {
            lock.lock();
            database.beginTransaction();
            Cursor cursor = database.rawQuery("select * from t_collectRaiders", null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    int i = 0;
                    // Example: pageNum 1 and pageSize 20 give offset 0. After the step back the
                    // cursor sits before row 0, so the first moveToNext reads row 0. With 7 rows
                    // stored the list holds 7 entries. A negative offset fails the move.
                    if (cursor.moveToPosition((pageNum - 1) * pageSize)) {
                        // step back so the first moveToNext lands on the page's first row
                        cursor.moveToPrevious();

                        lstCollectRaiders = new ArrayList<TaggedRecord>();
                        // moveToNext runs before the count check, so the cursor moves one row past
                        // the page before i ends the loop; that row is not read.
                        while (cursor.moveToNext() && i < pageSize) {
                            i++;
                            TaggedRecord collected = new TaggedRecord();
                            collected.setId(cursor.getString(cursor.getColumnIndex("id")));
                            collected.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                            // type is read as an int; id and title are read as strings.
                            collected.setType(cursor.getInt(cursor.getColumnIndex("type")));
                            lstCollectRaiders.add(collected);
                        }
                    }
                }
                cursor.close();
            }
            database.setTransactionSuccessful();
            database.endTransaction();
        } catch (Exception e) {
        } finally {
            lock.unlock();
        }
        database.close();
        return lstCollectRaiders;
    }

    public synchronized void deleteRaider(String id) {

        if (helper == null) return;
        database = helper.getWritableDatabase();
        if (database == null) return;

        try {
            lock.lock();
            database.beginTransaction();
            // Removes the rows whose id equals the argument; an id that is not stored deletes
            // nothing.
            database.delete("t_collectRaiders", "id = ? ",
                    new String[]{id});
            database.setTransactionSuccessful();
            database.endTransaction();
        } catch (Exception e) {
            Logger.error("CollectStrategyHelper", "deleteCollection=====>"
                    + e.getMessage());
        } finally {
            lock.unlock();
        }
        database.close();
    }

    public synchronized void clearRaiders() {
        if (helper == null) return;
        database = helper.getWritableDatabase();
        if (database == null) return;

        try {
            lock.lock();
            database.beginTransaction();
            // A null where clause deletes every row in t_collectRaiders.
            database.delete("t_collectRaiders", null, null);
            database.setTransactionSuccessful();
            database.endTransaction();
        } catch (Exception e) {

        } finally {
            lock.unlock();
        }
        database.close();
    }
}
