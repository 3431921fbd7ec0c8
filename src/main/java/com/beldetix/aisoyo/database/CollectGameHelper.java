/*
 * Keeps saved game entries in t_collectGame, with a bulk upsert of StatsRecord lists, paged reads,
 * delete by game id and clear. Each method gets a database from DatabaseHelper and holds the
 * instance monitor plus a fair lock while its transaction runs. It then releases the lock and
 * closes the database, so the shared database field is only open during a call. The insert and the
 * read map the same sixteen columns, so a column added to one must be added to the other.
 */
package com.beldetix.aisoyo.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.beldetix.aisoyo.framework.log.Logger;
import com.beldetix.aisoyo.model.StatsRecord;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

public final class CollectGameHelper {
    private static CollectGameHelper instance = null;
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
    public static CollectGameHelper getInstance(Context context) {
        if (instance == null) {
            instance = new CollectGameHelper(context);
        }
        return instance;
    }

    private CollectGameHelper(Context context) {
        this.context = context;
        helper = new DatabaseHelper(this.context);
    }

    public synchronized void insertGames(ArrayList<StatsRecord> collectGame) {
        if (helper == null) return;
        database = helper.getWritableDatabase();
        if (database == null) return;
        StatsRecord collected = null;
        try {
            lock.lock();
            // Each game is committed in its own transaction, so an exception stops the loop but
            // leaves the games already written in place.
            for (int i = 0; i < collectGame.size(); i++) {
                collected = collectGame.get(i);
                database.beginTransaction();
                // The value array is positional: its sixteen entries must follow the column list's
                // order, so getCommentCount fills commun and getScoreCount fills scorenum. A row
                // that breaks a unique or primary key constraint replaces the stored one.
                database.execSQL(
                        " insert or replace into  t_collectGame(name,gameid,gametype,gametypeid,star_rating,imageurl,state,language,commun,scorenum,evaluateflag,guideflag,imgagesflag,videoflag,download,packagename) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                        new Object[]{
                                collected.getName(),
                                collected.getGameId(),
                                collected.getGameType(),
                                collected.getGameTypeId(),
                                collected.getStarRating(),
                                collected.getImgUrl(),
                                collected.getState(),
                                collected.getLanguage(),
                                collected.getCommentCount(),
                                collected.getScoreCount(),
                                collected.getEvaluateFlag(),
                                collected.getGuideFlag(),
                                collected.getImagesFlag(),
                                collected.getVideoFlag(),
                                collected.getDownload(),
                                collected.getPackageName(),});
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
     * Returns up to pageSize games starting at offset (pageNum - 1) * pageSize, in the order
     * SQLite yields for the unordered select. It returns null when the table is empty, the offset
     * is past the end, or an exception is thrown.
     */
    public synchronized ArrayList<StatsRecord> selectGames(int pageNum, int pageSize) {
        if (helper == null) return null;
        ArrayList<StatsRecord> lstCollectGame = null;
        database = helper.getReadableDatabase();
        if (database == null) return null;
        try {
            lock.lock();
            database.beginTransaction();
            Cursor cursor = database.rawQuery("select * from t_collectGame", null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    int i = 0;
                    // Example: pageNum 2 and pageSize 15 give offset 15. With 40 rows the loop
                    // reads rows 15 to 29. With exactly 15 rows the move fails and null is
                    // returned. A pageNum of 0 or less gives a negative offset, which also fails.
                    if (cursor.moveToPosition((pageNum - 1) * pageSize)) {
                        // step back so the first moveToNext lands on the page's first row
                        cursor.moveToPrevious();
                        lstCollectGame = new ArrayList<StatsRecord>();
                        // moveToNext runs before the count check, so the cursor steps one row past
                        // the page before i ends the loop; that row is not read.
                        while (cursor.moveToNext() && i < pageSize) {
                            i++;
                            StatsRecord collected = new StatsRecord();
                            collected.setName(cursor.getString(cursor.getColumnIndex("name")));
                            collected.setDownload(cursor.getString(cursor.getColumnIndex("download")));
                            collected.setPackageName(cursor.getString(cursor.getColumnIndex("packagename")));
                            collected.setGameId(cursor.getString(cursor.getColumnIndex("gameid")));
                            collected.setGameType(cursor.getString(cursor.getColumnIndex("gametype")));
                            collected.setGameTypeId(cursor.getInt(cursor.getColumnIndex("gametypeid")));
                            // star_rating is the only column read as a float; state, the type id,
                            // the counts and the flags are read as ints.
                            collected.setStarRating(cursor.getFloat(cursor.getColumnIndex("star_rating")));
                            collected.setImgUrl(cursor.getString(cursor.getColumnIndex("imageurl")));
                            collected.setState(cursor.getInt(cursor.getColumnIndex("state")));
                            collected.setLanguage(cursor.getString(cursor.getColumnIndex("language")));
                            // commun holds the comment count, matching the insert's mapping.
                            collected.setCommentCount(cursor.getInt(cursor.getColumnIndex("commun")));
                            collected.setScoreCount(cursor.getInt(cursor.getColumnIndex("scorenum")));
                            collected.setEvaluateFlag(cursor.getInt(cursor.getColumnIndex("evaluateflag")));
                            collected.setGuideFlag(cursor.getInt(cursor.getColumnIndex("guideflag")));
                            collected.setImagesFlag(cursor.getInt(cursor.getColumnIndex("imgagesflag")));
                            collected.setVideoFlag(cursor.getInt(cursor.getColumnIndex("videoflag")));
                            lstCollectGame.add(collected);
                        }

                    }
                } else {
                    lstCollectGame = null;
                }
                cursor.close();
            } else {
                lstCollectGame = null;
            }
            database.setTransactionSuccessful();
            database.endTransaction();
        } catch (Exception e) {
            Logger.error("CollectGameProvider", "selectMyGift==>" + e.getMessage());
        } finally {
            lock.unlock();
        }
        database.close();
        return lstCollectGame;
    }

    public synchronized void deleteGame(String gameId) {
        if (helper == null) return;
        database = helper.getWritableDatabase();
        if (database == null) return;

        try {
            lock.lock();
            database.beginTransaction();
            // Games are matched on gameid here, not on an id column; a game id that is not stored
            // deletes nothing.
            database.delete("t_collectGame", "gameid = ? ",
                    new String[]{gameId});
            database.setTransactionSuccessful();
            database.endTransaction();
        } catch (Exception e) {
            Logger.error("CollectGameProvider", "deleteCollection=====>"
                    + e.getMessage());
        } finally {
            lock.unlock();
        }
        database.close();

    }

    public synchronized void clearGames() {
        if (helper == null) return;
        database = helper.getWritableDatabase();
        if (database == null) return;
        try {
            lock.lock();
            database.beginTransaction();
            // A null where clause deletes every row in t_collectGame.
            database.delete("t_collectGame", null, null);

            database.setTransactionSuccessful();
            database.endTransaction();
        } catch (Exception e) {

        } finally {
            lock.unlock();
        }
        database.close();

    }

}
