/*
 * Keeps saved atlas entries in t_collectAtlas, with a bulk upsert, a paged read, delete by id and
 * clear. Every method gets a database from DatabaseHelper and holds the instance monitor plus a
 * fair lock around its transaction. It then unlocks and closes the database. The database field is
 * reassigned by each call, so it only refers to an open handle while a method runs.
 */
package com.beldetix.aisoyo.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.beldetix.aisoyo.framework.log.Logger;
import com.beldetix.aisoyo.model.ExtendedRecord;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

public final class CollectAtlasHelper {
    private static CollectAtlasHelper instance = null;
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
    public static CollectAtlasHelper getInstance(Context context) {
        if (instance == null) {
            instance = new CollectAtlasHelper(context);
        }
        return instance;
    }

    private CollectAtlasHelper(Context context) {
        this.context = context;
        helper = new DatabaseHelper(this.context);
    }

    public synchronized void insertAtlases(ArrayList<ExtendedRecord> collectAtlas) {
        if (helper == null) return;
        database = helper.getWritableDatabase();
        if (database == null) return;
        ExtendedRecord collected = null;
        try {
            lock.lock();
            // One transaction per row. The inner finally ends the transaction even when execSQL
            // throws, and the outer catch then stops the loop, so earlier rows stay stored.
            for (int i = 0; i < collectAtlas.size(); i++) {
                collected = collectAtlas.get(i);
                database.beginTransaction();
                try {
                    // With insert or replace, a row that breaks a unique or primary key constraint
                    // of t_collectAtlas replaces the stored row instead of aborting the batch.
                    database.execSQL(" insert or replace into t_collectAtlas(id,title,imgurl,imgcount,imgwidth,imgheight) values(?,?,?,?,?,?)",
                            new Object[]{
                                    collected.getId(),
                                    collected.getTitle(),
                                    collected.getImgUrl(),
                                    collected.getImgCount(),
                                    collected.getImgWidth(),
                                    collected.getImgHeight()});
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
            }
        } catch (Exception e) {
            Logger.error("CollectAltasHelper", "insertCollection=====>" + e.getMessage());
        } finally {
            lock.unlock();
        }
        database.close();
    }

    /**
     * Returns up to pageSize rows starting at row (pageNum - 1) * pageSize, in whatever order
     * SQLite yields for the unordered select. It returns null when the table is empty, the offset
     * is past the last row, or an exception is thrown.
     */
    public synchronized ArrayList<ExtendedRecord> selectAtlases(int pageNum, int pageSize) {
        if (helper == null) return null;
        ArrayList<ExtendedRecord> lstCollectAtlas = null;
        database = helper.getReadableDatabase();
        if (database == null) return null;
        try {
            lock.lock();
            database.beginTransaction();
            Cursor cursor = null;
            try {
                cursor = database.rawQuery("select * from t_collectAtlas", null);
                if (cursor != null) {
                    if (cursor.getCount() > 0) {
                        int i = 0;
                        // Example: pageNum 3 and pageSize 10 give offset 20. With 25 rows the move
                        // succeeds and the loop reads rows 20 to 24, five records. With 20 rows
                        // the move fails and null is returned. A pageNum of 0 or less gives a
                        // negative offset, which also fails the move.
                        if (cursor.moveToPosition((pageNum - 1) * pageSize)) {
                            // step back so the first moveToNext lands on the page's first row
                            cursor.moveToPrevious();
                            lstCollectAtlas = new ArrayList<ExtendedRecord>();
                            // The moveToNext test runs first, so after the last wanted row the
                            // cursor advances once more before i stops the loop; that extra row is
                            // not read.
                            while (cursor.moveToNext() && i < pageSize) {
                                i++;
                                ExtendedRecord collected = new ExtendedRecord();
                                // Columns are found by name, so this mapping does not depend on
                                // the table's column order.
                                collected.setId(cursor.getString(cursor.getColumnIndex("id")));
                                collected.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                                collected.setImgUrl(cursor.getString(cursor.getColumnIndex("imgurl")));
                                collected.setImgCount(cursor.getInt(cursor.getColumnIndex("imgcount")));
                                collected.setImgWidth(cursor.getInt(cursor.getColumnIndex("imgwidth")));
                                collected.setImgHeight(cursor.getInt(cursor.getColumnIndex("imgheight")));
                                lstCollectAtlas.add(collected);
                            }
                        }
                    }
                }
                database.setTransactionSuccessful();
            } finally {
                // The cursor is closed and the transaction ended here, so both happen even when
                // reading a row throws.
                if (cursor != null) {
                    cursor.close();
                }
                database.endTransaction();
            }
        } catch (Exception e) {
            Logger.error("CollectAltasHelper", "selectCollection====>" + e.getMessage());
        } finally {
            lock.unlock();
        }
        database.close();
        return lstCollectAtlas;
    }

    public synchronized void deleteAtlas(String id) {
        if (helper == null) return;
        database = helper.getWritableDatabase();
        if (database == null) return;

        try {
            lock.lock();
            database.beginTransaction();
            // Removes the rows whose id equals the argument; an id that is not stored deletes
            // nothing.
            database.delete("t_collectAtlas", "id = ? ",
                    new String[]{id});
            database.setTransactionSuccessful();
            database.endTransaction();
        } catch (Exception e) {
            Logger.error("CollectAltasHelper", "deleteCollection=====>"
                    + e.getMessage());
        } finally {
            lock.unlock();
        }
        database.close();
    }

    public synchronized void clearAtlases() {
        if (helper == null) return;
        database = helper.getWritableDatabase();
        if (database == null) return;
        try {
            lock.lock();
            database.beginTransaction();
            // A null where clause deletes every row in t_collectAtlas.
            database.delete("t_collectAtlas", null, null);

            database.setTransactionSuccessful();
            database.endTransaction();
        } catch (Exception e) {

        } finally {
            lock.unlock();
        }
        database.close();

    }
}
