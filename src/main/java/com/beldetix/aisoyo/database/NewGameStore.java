/*
 * Keeps a local SQLite table of subscribed new games, written from the game inside each
 * DetailBundle and read back as StatsRecord objects. getInstance hands out one shared store that
 * owns a single DatabaseHelper built from the first Context given. Each public method follows the
 * same order: get a handle from the helper, take the fair lock, run its statement inside a
 * transaction, release the lock, then close the handle, so no handle outlives a call. Exceptions
 * are caught inside each method, so callers get an empty list, null or nothing rather than an
 * exception.
 */
package com.beldetix.aisoyo.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.beldetix.aisoyo.framework.log.Logger;
import com.beldetix.aisoyo.model.DetailBundle;
import com.beldetix.aisoyo.model.StatsRecord;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 描述:订阅新游数据库辅助类
 * 
 */
public final class NewGameStore {

    /**
     * Created lazily by getInstance; every later call returns this same object whatever Context it
     * passes.
     */
    private static NewGameStore instance = null;
    /** DatabaseHelper */
    private DatabaseHelper helper = null;
    /** 数据库对象 */
    private SQLiteDatabase database;

    /**
     * Only the Context from the first getInstance call is kept, because the constructor runs once.
     */
    private Context context;
    /** 锁对象 */
    private final ReentrantLock lock = new ReentrantLock(true);

    /** 获取实例 **/
    public static NewGameStore getInstance(Context c) {
        // Without this check each call would build a new store with its own helper and lock, and
        // the lock would no longer order calls from different callers.
        if (instance == null) {
            instance = new NewGameStore(c);
        }
        return instance;
    }

    /**
     * 描述:订阅新游数据库辅助类
     * 
     */
    private NewGameStore(Context c) {
        context = c;
        // Built once; each method asks it for a readable or writable handle and closes that handle
        // before returning.
        helper = new DatabaseHelper(context);
    }

    /**
     * 保存订阅所有新游
     * 
     * @param bundles
     */
    public final synchronized void saveAll(ArrayList<DetailBundle> bundles) {
        if (helper != null) {
            // The shared field is reassigned on every call and closed at its end, so it only
            // refers to the current call's handle.
            database = helper.getWritableDatabase();
            int i = 0;
            if (database != null) {
                try {
                    // Held across the whole loop; the finally below releases it even when a row
                    // fails.
                    lock.lock();
                    // An empty list skips the loop, so the database is opened and closed with no
                    // writes; a null list throws here and is caught and logged below.
                    while (i < bundles.size()) {
                        StatsRecord game = bundles.get(i).getGame();

                        // Each game gets its own transaction, so rows written before a failing one
                        // stay committed, while the failure ends the loop and later bundles are
                        // not written.
                        database.beginTransaction();
                        try {

                            // "insert or replace" overwrites a row that clashes on a unique key
                            // instead of failing, so saving the same games again refreshes their
                            // rows.
                            String sql = "insert or replace into t_mysubcribe_newgame (gameid,gamename,gametype,gametypeid,star_rating,imgurl,state,language,commun,"
                                    + "scorenum,evaluateflag,guideflag,imgagesflag,videoflag,androidflag,iosflag,sort,newscount,evaluatecount,guidecount,"
                                    + "download,packagename)" + " values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
                            // The 22 values must stay in the order of the 22 columns above; for
                            // example the comment count lands in commun and the images flag in
                            // imgagesflag, the names loadAll reads them back from.
                            Object[] params = new Object[] { game.getGameId(),
                                    game.getName(),
                                    game.getGameType(),
                                    game.getGameTypeId(),
                                    game.getStarRating(),
                                    game.getImgUrl(),
                                    game.getState(),
                                    game.getLanguage(),
                                    game.getCommentCount(),
                                    game.getScoreCount(),
                                    game.getEvaluateFlag(),
                                    game.getGuideFlag(),
                                    game.getImagesFlag(),
                                    game.getVideoFlag(),
                                    game.getAndroidFlag(),
                                    game.getIosFlag(),
                                    game.getSort(),
                                    game.getNewsCount(),
                                    game.getEvaluateCount(),
                                    game.getGuideCount(),
                                    game.getDownload(),
                                    game.getPackageName()
                            };
                            // execute sql
                            database.execSQL(sql, params);
                            // Without this mark endTransaction rolls the insert back.
                            database.setTransactionSuccessful();
                        } finally {
                            // Runs even when execSQL throws, so the transaction is ended before
                            // the exception reaches the outer catch.
                            database.endTransaction();
                        }
                        i++;
                    }
                } catch (Exception e) {
                    // Only the message is logged; the caller cannot tell that some games were not
                    // stored.
                    Logger.error("SubscribenewGameHelper", "insertAll==>" + e.getMessage());
                } finally {
                    lock.unlock();
                }
                // Runs after both a normal finish and a caught error.
                database.close();
            }
        }
    }

    /**
     * Returns every stored game as a new StatsRecord, in whatever order SQLite yields rows since
     * the query has no ordering. The list is empty, never null, when no handle is obtained or the
     * table is empty; if reading a row throws, the rows already built are still returned.
     */
    public final synchronized ArrayList<StatsRecord> loadAll() {
        ArrayList<StatsRecord> games = new ArrayList<StatsRecord>();

        if (helper != null) {
            database = helper.getReadableDatabase();
            if (database != null) {
                try {
                    lock.lock();
                    // The cursor is closed before the transaction is ended in the finally, on both
                    // the normal and the failing path.
                    database.beginTransaction();
                    Cursor cursor = null;
                    try {
                        String sql = "select * from t_mysubcribe_newgame";
                        cursor = database.rawQuery(sql, null);
                        if (cursor != null) {
                            if (cursor.getCount() > 0) {
                                while (cursor.moveToNext()) {
                                    StatsRecord game = new StatsRecord();

                                    // Columns are looked up by name, so these names must match the
                                    // ones saveAll writes; star_rating is read as a float and
                                    // download and packagename as strings, following the setter
                                    // types.
                                    game.setGameId(cursor.getString(cursor.getColumnIndex("gameid")));
                                    game.setName(cursor.getString(cursor.getColumnIndex("gamename")));
                                    game.setGameType(cursor.getString(cursor.getColumnIndex("gametype")));
                                    game.setGameTypeId(cursor.getInt(cursor.getColumnIndex("gametypeid")));
                                    game.setStarRating(cursor.getFloat(cursor.getColumnIndex("star_rating")));
                                    game.setImgUrl(cursor.getString(cursor.getColumnIndex("imgurl")));
                                    game.setState(cursor.getInt(cursor.getColumnIndex("state")));
                                    game.setLanguage(cursor.getString(cursor.getColumnIndex("language")));
                                    // Column commun feeds the comment count, mirroring the
                                    // parameter order in saveAll.
                                    game.setCommentCount(cursor.getInt(cursor.getColumnIndex("commun")));
                                    game.setScoreCount(cursor.getInt(cursor.getColumnIndex("scorenum")));
                                    game.setEvaluateFlag(cursor.getInt(cursor.getColumnIndex("evaluateflag")));
                                    game.setGuideFlag(cursor.getInt(cursor.getColumnIndex("guideflag")));
                                    game.setImagesFlag(cursor.getInt(cursor.getColumnIndex("imgagesflag")));
                                    game.setVideoFlag(cursor.getInt(cursor.getColumnIndex("videoflag")));
                                    game.setAndroidFlag(cursor.getInt(cursor.getColumnIndex("androidflag")));
                                    game.setIosFlag(cursor.getInt(cursor.getColumnIndex("iosflag")));
                                    game.setSort(cursor.getInt(cursor.getColumnIndex("sort")));
                                    game.setNewsCount(cursor.getInt(cursor.getColumnIndex("newscount")));
                                    game.setEvaluateCount(cursor.getInt(cursor.getColumnIndex("evaluatecount")));
                                    game.setGuideCount(cursor.getInt(cursor.getColumnIndex("guidecount")));
                                    game.setDownload(cursor.getString(cursor.getColumnIndex("download")));
                                    game.setPackageName(cursor.getString(cursor.getColumnIndex("packagename")));

                                    games.add(game);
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
                    Logger.error("SubscribenewGameHelper", "selectMyGift==>" + e.getMessage());
                } finally {
                    lock.unlock();
                }
                database.close();
            }
        }
        return games;
    }

  

    /**
     * Works as an existence check: returns the stored gameid of the first matching row, so an
     * argument "42" yields "42" when that game is saved and null when it is not. It also yields
     * null when no handle is obtained or the query throws.
     */
    public final synchronized String findGameId(String gameid) {
        String gid = null;
        if (helper != null) {
            database = helper.getReadableDatabase();
            if (database != null) {
                try {
                    lock.lock();
                    String sql = " select * from t_mysubcribe_newgame where gameid = ?";
                    database.beginTransaction();
                    Cursor cursor = null;
                    try {
                        cursor = database.rawQuery(sql, new String[] { gameid });
                        if (cursor != null) {

                            // Retrieve result count
                            int rowNum = cursor.getCount();
                            if (rowNum > 0) {
                                // Only the first matching row is read; further matches are
                                // ignored.
                                if (cursor.moveToNext()) {
                                    gid = cursor.getString(cursor.getColumnIndex("gameid"));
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
                    Logger.error("SubscribenewGameHelper", "selectAD==>" + e.getMessage());
                } finally {
                    lock.unlock();
                }
                database.close();
            }
        }
        return gid;
    }

    /**
     * 根据id删除
     * */
    public final synchronized void deleteByGameId(String id) {
        // Removes every row whose gameid equals the argument; no match simply deletes nothing.
        if (helper != null) {
            database = helper.getWritableDatabase();
            if (database != null) {
                try {
                    lock.lock();
                    database.beginTransaction();
                    String whereClause = "gameid = ? ";
                    String whereArgs[] = {
                            id
                    };
                    // The argument is bound to the placeholder as a value rather than joined into
                    // the SQL text.
                    database.delete("t_mysubcribe_newgame", whereClause, whereArgs);
                    database.setTransactionSuccessful();
                    database.endTransaction();
                } catch (Exception e) {
                    Logger.error("SubscribenewGameHelper", "deleteCollection=====>" + e.getMessage());
                } finally {
                    lock.unlock();
                }
                database.close();
            }
        }
    }

    /***
     * 清空表格
     */
    public final synchronized void clearAll() {
        if (helper != null) {
            database = helper.getWritableDatabase();
            if (database != null) {
                try {
                    lock.lock();
                    // Exceptions in this method are dropped without logging, so the caller cannot
                    // tell whether the table was emptied.
                    database.beginTransaction();
                    // A null where clause deletes every row of the table.
                    database.delete("t_mysubcribe_newgame", null, null);
                    database.setTransactionSuccessful();
                    database.endTransaction();
                } catch (Exception e) {
                } finally {
                    lock.unlock();
                }
                database.close();
            }
        }
    }
}
