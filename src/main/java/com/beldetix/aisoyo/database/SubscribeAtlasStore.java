/*
 * Caches subscribed atlas entries in the t_mysubscribe_atlas table and reads them back by game id.
 * Every public method is synchronized and also takes a fair ReentrantLock. Each one opens its own
 * handle from DatabaseHelper into the shared database field and closes it before returning. Reads
 * and writes run inside transactions, and exceptions raised inside the locked block are logged, or
 * silently dropped by deleteAtlas and clearAtlases, rather than thrown to the caller.
 */
package com.beldetix.aisoyo.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.beldetix.aisoyo.framework.log.Logger;
import com.beldetix.aisoyo.model.DetailBundle;
import com.beldetix.aisoyo.model.ExtendedRecord;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

public final class SubscribeAtlasStore {
    private static SubscribeAtlasStore instance = null;
    private DatabaseHelper helper = null;
    private Context context;
    /**
     * Fair, so waiting threads take the lock in arrival order; each method releases it in its
     * finally block.
     */
    private final ReentrantLock dbLock = new ReentrantLock(true);
    /**
     * Reassigned by every method to a freshly opened handle and closed at that method's end, so it
     * holds no usable connection between calls.
     */
    private SQLiteDatabase database;

    private SubscribeAtlasStore(Context context) {
        this.context = context;
        helper = new DatabaseHelper(this.context);
    }

    /**
     * Lazy singleton: only the context of the first call is used to build the helper.
     */
    public static SubscribeAtlasStore getInstance(Context context) {
        if (instance == null)
            instance = new SubscribeAtlasStore(context);
        return instance;
    }

    /**
     * Flattens the atlas lists of all bundles into rows; bundles whose list is null or empty are
     * skipped, as are null entries. A null list or a null bundle throws inside the try and is only
     * logged.
     */
    public synchronized void saveAtlases(ArrayList<DetailBundle> bundles) {
        if (helper == null) {
            return;
        }
        database = helper.getWritableDatabase();
        if (database == null) {
            return;
        }
        try {
            dbLock.lock();
            for (int i = 0; i < bundles.size(); i++) {
                DetailBundle bundle = bundles.get(i);
                ArrayList<ExtendedRecord> entities = bundle.getAtlases();
                if (entities != null && entities.size() > 0) {
                    for (int j = 0; j < entities.size(); j++) {
                        ExtendedRecord entity = entities.get(j);
                        if (entity != null) {
                            // Each entry gets its own transaction, so if the third insert fails,
                            // the first two stay committed, the third is rolled back, and the
                            // outer catch ends the loop.
                            database.beginTransaction();
                            try {
                                // Ten placeholders are bound in column order; insert or replace
                                // overwrites a row that clashes on a unique constraint.
                                database.execSQL(" insert or replace into t_mysubscribe_atlas(id,title,imgurl,imgcount,sort,imgwidth,imgheight,typename,type,gameid) values(?,?,?,?,?,?,?,?,?,?)", new Object[]{entity.getId(), entity.getTitle(), entity.getImgUrl(), entity.getImgCount(), entity.getSort(), entity.getImgWidth(), entity.getImgHeight(), entity.getTypeName(), entity.getType(), entity.getGameId()});
                                database.setTransactionSuccessful();
                            } finally {
                                database.endTransaction();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.error("SubscribeNewAltasHelper", "insertCollection=====>" + e.getMessage());
        } finally {
            dbLock.unlock();
        }
        // Runs after the lock is released, also when an exception was caught above.
        database.close();
    }

    /**
     * Never returns null: the list is empty when the helper or database is missing or no row has
     * this game id. If reading fails partway, the rows mapped before the error are kept.
     */
    public synchronized ArrayList<ExtendedRecord> getAtlasesByGame(String gameId) {
        ArrayList<ExtendedRecord> atlases = new ArrayList<ExtendedRecord>();
        if (helper == null) {
            return atlases;
        }
        database = helper.getReadableDatabase();
        if (database == null) {
            return atlases;
        }
        try {
            dbLock.lock();
            // The read is wrapped in a transaction that is marked successful only after every row
            // has been mapped.
            database.beginTransaction();
            Cursor cursor = null;
            try {
                cursor = database.rawQuery("select * from t_mysubscribe_atlas where gameid = ?", new String[]{gameId});
                if (cursor != null) {
                    // The count check only skips the loop; moveToNext already returns false on an
                    // empty cursor.
                    int count = cursor.getCount();
                    if (count > 0) {
                        while (cursor.moveToNext()) {
                            ExtendedRecord entity = new ExtendedRecord();
                            // These column names must match the ones written by the insert in
                            // saveAtlases.
                            entity.setId(cursor.getString(cursor.getColumnIndex("id")));
                            entity.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                            entity.setImgUrl(cursor.getString(cursor.getColumnIndex("imgurl")));
                            entity.setImgCount(cursor.getInt(cursor.getColumnIndex("imgcount")));
                            entity.setSort(cursor.getString(cursor.getColumnIndex("sort")));
                            entity.setImgWidth(cursor.getInt(cursor.getColumnIndex("imgwidth")));
                            entity.setImgHeight(cursor.getInt(cursor.getColumnIndex("imgheight")));
                            entity.setTypeName(cursor.getString(cursor.getColumnIndex("typename")));
                            entity.setType(cursor.getInt(cursor.getColumnIndex("type")));
                            entity.setGameId(cursor.getString(cursor.getColumnIndex("gameid")));
                            atlases.add(entity);
                        }
                    }
                }

                database.setTransactionSuccessful();
            } finally {
                // The cursor is closed before the transaction ends, on normal and exceptional
                // exits alike.
                if (cursor != null) {
                    cursor.close();
                }
                database.endTransaction();
            }
        } catch (Exception e) {
            Logger.error("SubscribeNewAltasHelper", "selectCollection====>" + e.getMessage());
        } finally {
            dbLock.unlock();
        }
        database.close();
        return atlases;
    }

    /**
     * Removes every atlas row of the given game id, not a single atlas.
     */
    public synchronized void deleteAtlasesByGame(String id) {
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
            database.delete("t_mysubscribe_atlas", "gameid = ? ", new String[]{id});
            database.setTransactionSuccessful();
            database.endTransaction();
        } catch (Exception e) {
            Logger.error("SubscribeNewAltasHelper", "deleteCollection=====>" + e.getMessage());
        } finally {
            dbLock.unlock();
        }
        database.close();
    }

    /**
     * Removes the rows whose atlas id equals the argument; any exception is swallowed without
     * logging.
     */
    public synchronized void deleteAtlas(String id) {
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
            database.delete("t_mysubscribe_atlas", "id = ? ", new String[]{id});
            database.setTransactionSuccessful();
            database.endTransaction();
        } catch (Exception e) {
        } finally {
            dbLock.unlock();
        }
        database.close();
    }

    public synchronized void clearAtlases() {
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
            // A null where clause makes delete remove all rows of the table; errors are swallowed
            // without logging.
            database.delete("t_mysubscribe_atlas", null, null);
            database.setTransactionSuccessful();
            database.endTransaction();
        } catch (Exception e) {
        } finally {
            dbLock.unlock();
        }
        database.close();
    }
}
