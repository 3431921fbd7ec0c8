/*
 * Keeps a local SQLite table of videos belonging to subscribed games, filled from each
 * DetailBundle's video list and returned per game as ExtendedRecord objects. getInstance shares
 * one store whose single DatabaseHelper comes from the first Context given. Every public method
 * takes a handle, locks the fair lock, works inside a transaction, unlocks and closes the handle,
 * so calls on the store run one after another. Videos can be removed per game, per video id, or
 * all together, and exceptions are caught inside each method.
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

/**
 * 描述:订阅游戏视频数据库辅助类
 * 
 */
public final class VideoStore {

    /**
     * Created lazily; every later getInstance call gets this object whatever Context it passes.
     */
    private static VideoStore instance = null;
    /** DatabaseHelper */
    private DatabaseHelper helper = null;
    /** 数据库对象 */
    private SQLiteDatabase database;

    /**
     * Keeps only the first Context, since the constructor runs once.
     */
    private Context context;
    /** 锁对象 */
    private final ReentrantLock lock = new ReentrantLock(true);

    /** 获取实例 **/
    public static VideoStore getInstance(Context c) {
        if (instance == null) {
            instance = new VideoStore(c);
        }
        return instance;
    }

    /**
     * 描述:订阅游戏视频数据库辅助类
     * 
     */
    private VideoStore(Context c) {
        context = c;
        // One helper for the store's whole life; each method closes the handle it takes from it.
        helper = new DatabaseHelper(context);
    }

    /**
     * 保存所有订阅游戏的视频
     * 
     * @param bundles
     */
    public final synchronized void saveAll(ArrayList<DetailBundle> bundles) {
        if (helper != null) {
            // The shared field holds only the current call's handle and is closed before the
            // method returns.
            database = helper.getWritableDatabase();
            int i = 0;
            if (database != null) {
                try {
                    lock.lock();
                    // Visits every bundle, then every video in it, with the lock held across both
                    // loops; a null bundle list throws here and is logged below.
                    while (i < bundles.size()) {
                        ArrayList<ExtendedRecord> videos = bundles.get(i).getVideos();
                        // Null or empty video lists and null entries are skipped without error.
                        if(videos != null && videos.size() > 0 ){
                            for(int j = 0 ; j < videos.size() ; j++ ){
                               ExtendedRecord video = videos.get(j);
                               if(video != null){
                                   // Each video is committed alone, so videos saved before a
                                   // failure remain, and the first exception stops both loops with
                                   // later videos unsaved.
                                   database.beginTransaction();
                                   try {
                                       // Note the column order here puts sort before type, unlike
                                       // the news table; a row clashing on a unique key is
                                       // replaced, so a repeated save refreshes it.
                                       String sql = " insert or replace into t_mysubscribe_video (id,title,sort,type,imgurl,typename,gameid) values (?,?,?,?,?,?,?) ";
                                       // Seven values in the same order as the seven columns: id,
                                       // title, sort, type, imgurl, typename, gameid.
                                       Object[] params = new Object[] { 
                                               video.getId(), 
                                               video.getTitle(),
                                               video.getSort(),
                                               video.getType(),
                                               video.getImgUrl(),
                                               video.getTypeName(),
                                               video.getGameId()
                                               };
                                   
                                       database.execSQL(sql,params);
                                       database.setTransactionSuccessful();
                                   } finally {
                                       database.endTransaction();
                                   }
                               }
                            }
                        }
                        i++;
                    }
                } catch (Exception e) {
                    Logger.error("SubscribeNewVideoHelper", "insertCollection=====>" + e.getMessage());
                } finally {
                    lock.unlock();
                }
                // Runs after both a normal finish and a caught error.
                database.close();
            }
        }
    }    


    

    /**
     * Returns the videos stored for one game in the order SQLite yields them; the list is empty
     * when none match or no handle is obtained, and holds the rows read before any failure.
     */
    public final synchronized ArrayList<ExtendedRecord> loadVideosByGameId(String gameid) {
        ArrayList<ExtendedRecord> videos = new ArrayList<ExtendedRecord>();
        if (helper != null) {
            database = helper.getReadableDatabase();
            if (database != null) {
                try {
                    lock.lock();
                    String sql = "select * from t_mysubscribe_video where gameid = ?";
                    database.beginTransaction();
                    Cursor cursor = null;
                    try {
                        // The game id is bound as a value, so only rows whose gameid equals it
                        // exactly are returned.
                        cursor = database.rawQuery(sql,new String[]{gameid});
                        if (cursor != null) {

                            int rowNum = cursor.getCount();
                            if (rowNum > 0) {
                                while (cursor.moveToNext()) {
                                    ExtendedRecord video = new ExtendedRecord();
                                
                                    video.setId(cursor.getString(cursor.getColumnIndex("id")));
                                    video.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                                    video.setSort(cursor.getString(cursor.getColumnIndex("sort")));
                                    // type is read as an int and sort as a string, following the
                                    // setter types; names must match those saveAll writes.
                                    video.setType(cursor.getInt(cursor.getColumnIndex("type")));
                                    video.setImgUrl(cursor.getString(cursor.getColumnIndex("imgurl")));
                                    video.setTypeName(cursor.getString(cursor.getColumnIndex("typename")));
                                    video.setGameId(cursor.getString(cursor.getColumnIndex("gameid")));

                                    videos.add(video);
                                }
                            }
                        }
                        database.setTransactionSuccessful();
                    } finally {
                        // The cursor is closed before the transaction ends, on both paths.
                        if (cursor != null) {
                            cursor.close();
                        }
                        database.endTransaction();
                    }

                } catch (Exception e) {
                    // After logging, the rows gathered before the error are still returned.
                    Logger.error("SubscribeNewVideoHelper",
                            "selectCollection====>" + e.getMessage());
                } finally {
                    lock.unlock();
                }
                database.close();
            }
        }
        return videos;
    }
    /**
     * 根据id删除
     * */
    public final synchronized void deleteByGameId(String id) {
        if (helper != null) {
            database = helper.getWritableDatabase();
            if (database != null) {
                try {
                    lock.lock();
                    database.beginTransaction();
                    String whereClause = "gameid = ? ";
                    String whereArgs[] = { id };
                    // Deletes every video whose gameid equals the argument; no match deletes
                    // nothing, and a failure is logged.
                    database.delete("t_mysubscribe_video", whereClause, whereArgs);
                    database.setTransactionSuccessful();
                    database.endTransaction();
                } catch (Exception e) {
                    Logger.error("SubscribeNewVideoHelper",
                            "deleteCollection=====>" + e.getMessage());
                } finally {
                    lock.unlock();
                }
                database.close();
            }
        } 
    }
    /**
     * 根据id删除
     * */
    public final synchronized void deleteById(String id) {
        if (helper != null) {
            database = helper.getWritableDatabase();
            if (database != null) {
                try {
                    lock.lock();
                    database.beginTransaction();
                    String whereClause = "id = ? ";
                    String whereArgs[] = { id };
                    // Matches the video id column, so only that one video's row is removed;
                    // exceptions here are dropped without logging.
                    database.delete("t_mysubscribe_video", whereClause, whereArgs);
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
    /***
     * 清空表格
     */
    public final synchronized void clearAll() {
        if (helper != null) {
            database = helper.getWritableDatabase();
            if (database != null) {
                try {
                    lock.lock();
                    database.beginTransaction();
                    // A null where clause removes every video row; exceptions are dropped without
                    // logging.
                    database.delete("t_mysubscribe_video", null, null);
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
