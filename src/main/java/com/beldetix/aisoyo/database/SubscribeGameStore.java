/*
 * Stores subscribed game records in t_mysubcribe_mygame and loads them back as StatsRecord
 * objects. saveGames writes a batch and saveGame writes one record, both with the same 22-column
 * insert or replace, while getGames rebuilds a record from every row. Each method is synchronized,
 * holds a fair lock and opens a fresh database handle from DatabaseHelper into the shared field.
 * It closes that handle before returning. Exceptions inside the locked block are logged, or
 * ignored by clearGames, instead of being thrown.
 */
package com.beldetix.aisoyo.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.beldetix.aisoyo.framework.log.Logger;
import com.beldetix.aisoyo.model.StatsRecord;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

public final class SubscribeGameStore {
    private static SubscribeGameStore instance = null;
    private DatabaseHelper helper = null;
    private Context context;
    /**
     * Fair lock, so waiting threads acquire it in arrival order; released in each method's finally
     * block.
     */
    private final ReentrantLock dbLock = new ReentrantLock(true);
    /**
     * Overwritten by every call with a newly opened handle and closed at the end of that call.
     */
    private SQLiteDatabase database;

    private SubscribeGameStore(Context context) {
        this.context = context;
        helper = new DatabaseHelper(this.context);
    }

    /**
     * Lazy singleton; later calls ignore the context passed in.
     */
    public static SubscribeGameStore getInstance(Context context) {
        if (instance == null)
            instance = new SubscribeGameStore(context);
        return instance;
    }

    /**
     * Inserts each record in its own transaction. A failing record is rolled back alone, stops the
     * loop and is logged, and earlier records stay committed. A null list or null element also
     * ends up in the catch.
     */
    public synchronized void saveGames(ArrayList<StatsRecord> games) {
        if (helper == null) {
            return;
        }
        database = helper.getWritableDatabase();
        if (database == null) {
            return;
        }
        try {
            dbLock.lock();
            for (int i = 0; i < games.size(); i++) {
                StatsRecord entity = games.get(i);
                database.beginTransaction();
                try {
                    // The 22 values follow the column list position by position, so adding a
                    // column means editing both lists here, in saveGame and in getGames. Note that
                    // commun takes getCommentCount and imgagesflag takes getImagesFlag.
                    database.execSQL("insert or replace into t_mysubcribe_mygame (gameid,gamename,gametype,gametypeid,star_rating,imgurl,state,language,commun,scorenum,evaluateflag,guideflag,imgagesflag,videoflag,androidflag,iosflag,sort,newscount,evaluatecount,guidecount,download,packagename) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", new Object[]{entity.getGameId(), entity.getName(), entity.getGameType(), entity.getGameTypeId(), entity.getStarRating(), entity.getImgUrl(), entity.getState(), entity.getLanguage(), entity.getCommentCount(), entity.getScoreCount(), entity.getEvaluateFlag(), entity.getGuideFlag(), entity.getImagesFlag(), entity.getVideoFlag(), entity.getAndroidFlag(), entity.getIosFlag(), entity.getSort(), entity.getNewsCount(), entity.getEvaluateCount(), entity.getGuideCount(), entity.getDownload(), entity.getPackageName()});
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
            }
        } catch (Exception e) {
            Logger.error("SubscribeMyGameHelper", "insertAD==>" + e.getMessage());
        } finally {
            dbLock.unlock();
        }
        database.close();
    }

    /**
     * Same insert as saveGames for a single record; a row clashing on a unique constraint is
     * replaced, not duplicated.
     */
    public synchronized void saveGame(StatsRecord entity) {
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
                database.execSQL("insert or replace into t_mysubcribe_mygame (gameid,gamename,gametype,gametypeid,star_rating,imgurl,state,language,commun,scorenum,evaluateflag,guideflag,imgagesflag,videoflag,androidflag,iosflag,sort,newscount,evaluatecount,guidecount,download,packagename) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", new Object[]{entity.getGameId(), entity.getName(), entity.getGameType(), entity.getGameTypeId(), entity.getStarRating(), entity.getImgUrl(), entity.getState(), entity.getLanguage(), entity.getCommentCount(), entity.getScoreCount(), entity.getEvaluateFlag(), entity.getGuideFlag(), entity.getImagesFlag(), entity.getVideoFlag(), entity.getAndroidFlag(), entity.getIosFlag(), entity.getSort(), entity.getNewsCount(), entity.getEvaluateCount(), entity.getGuideCount(), entity.getDownload(), entity.getPackageName()});
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        } catch (Exception e) {
            Logger.error("SubscribeMyGameHelper", "insertAD==>" + e.getMessage());
        } finally {
            dbLock.unlock();
        }
        // Closed after the lock is released, also on the error path.
        database.close();
    }

    /**
     * Returns every row in the order SQLite yields without an order by. The list is never null and
     * is empty when the helper or database is missing, the table is empty, or the query fails
     * before any row is read.
     */
    public synchronized ArrayList<StatsRecord> getGames() {
        ArrayList<StatsRecord> games = new ArrayList<StatsRecord>();
        if (helper == null) {
            return games;
        }
        database = helper.getReadableDatabase();
        if (database == null) {
            return games;
        }
        try {
            dbLock.lock();
            database.beginTransaction();
            Cursor cursor = null;
            try {
                // No selection arguments: the whole table is read.
                cursor = database.rawQuery("select * from t_mysubcribe_mygame", null);
                if (cursor != null) {
                    int count = cursor.getCount();
                    if (count > 0) {
                        while (cursor.moveToNext()) {
                            StatsRecord entity = new StatsRecord();
                            entity.setGameId(cursor.getString(cursor.getColumnIndex("gameid")));
                            entity.setName(cursor.getString(cursor.getColumnIndex("gamename")));
                            entity.setGameType(cursor.getString(cursor.getColumnIndex("gametype")));
                            entity.setGameTypeId(cursor.getInt(cursor.getColumnIndex("gametypeid")));
                            // star_rating is the only column read back as a float; the other
                            // numeric fields are read as ints.
                            entity.setStarRating(cursor.getFloat(cursor.getColumnIndex("star_rating")));
                            entity.setImgUrl(cursor.getString(cursor.getColumnIndex("imgurl")));
                            entity.setState(cursor.getInt(cursor.getColumnIndex("state")));
                            entity.setLanguage(cursor.getString(cursor.getColumnIndex("language")));
                            entity.setCommentCount(cursor.getInt(cursor.getColumnIndex("commun")));
                            entity.setScoreCount(cursor.getInt(cursor.getColumnIndex("scorenum")));
                            entity.setEvaluateFlag(cursor.getInt(cursor.getColumnIndex("evaluateflag")));
                            entity.setGuideFlag(cursor.getInt(cursor.getColumnIndex("guideflag")));
                            entity.setImagesFlag(cursor.getInt(cursor.getColumnIndex("imgagesflag")));
                            entity.setVideoFlag(cursor.getInt(cursor.getColumnIndex("videoflag")));
                            entity.setAndroidFlag(cursor.getInt(cursor.getColumnIndex("androidflag")));
                            entity.setIosFlag(cursor.getInt(cursor.getColumnIndex("iosflag")));
                            entity.setSort(cursor.getInt(cursor.getColumnIndex("sort")));
                            entity.setNewsCount(cursor.getInt(cursor.getColumnIndex("newscount")));
                            entity.setEvaluateCount(cursor.getInt(cursor.getColumnIndex("evaluatecount")));
                            entity.setGuideCount(cursor.getInt(cursor.getColumnIndex("guidecount")));
                            // packagename and download are read in the opposite order from the
                            // insert; this does not matter because each is looked up by its own
                            // column index.
                            entity.setPackageName(cursor.getString(cursor.getColumnIndex("packagename")));
                            entity.setDownload(cursor.getString(cursor.getColumnIndex("download")));
                            games.add(entity);
                        }
                    }
                }

                // Reached only after every row is mapped, so an exception ends the read
                // transaction without marking it successful.
                database.setTransactionSuccessful();
            } finally {
                // Closes the cursor before ending the transaction, whether mapping succeeded or
                // threw.
                if (cursor != null) {
                    cursor.close();
                }
                database.endTransaction();
            }
        } catch (Exception e) {
            Logger.error("SubscribeMyGameHelper", "selectAD==>" + e.getMessage());
        } finally {
            dbLock.unlock();
        }
        database.close();
        return games;
    }

    /**
     * Deletes the rows whose gameid equals the argument; failures are logged.
     */
    public synchronized void deleteGame(String id) {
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
            database.delete("t_mysubcribe_mygame", "gameid = ? ", new String[]{id});
            database.setTransactionSuccessful();
            database.endTransaction();
        } catch (Exception e) {
            Logger.error("SubscribeMyGameHelper", "deleteCollection=====>" + e.getMessage());
        } finally {
            dbLock.unlock();
        }
        database.close();
    }

    public synchronized void clearGames() {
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
            // A null where clause removes every row; any exception is swallowed without logging.
            database.delete("t_mysubcribe_mygame", null, null);
            database.setTransactionSuccessful();
            database.endTransaction();
        } catch (Exception e) {
        } finally {
            dbLock.unlock();
        }
        // Closes the handle opened above once the lock is released.
        database.close();
    }
}
