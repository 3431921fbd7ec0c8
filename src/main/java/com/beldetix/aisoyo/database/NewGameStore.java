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

    private static NewGameStore instance = null;
    /** DatabaseHelper */
    private DatabaseHelper helper = null;
    /** 数据库对象 */
    private SQLiteDatabase database;

    private Context context;
    /** 锁对象 */
    private final ReentrantLock lock = new ReentrantLock(true);

    /** 获取实例 **/
    public static NewGameStore getInstance(Context c) {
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
        helper = new DatabaseHelper(context);
    }

    /**
     * 保存订阅所有新游
     * 
     * @param bundles
     */
    public final synchronized void saveAll(ArrayList<DetailBundle> bundles) {
        if (helper != null) {
            database = helper.getWritableDatabase();
            int I = 0;
            if (database != null) {
                try {
                    lock.lock();
                    while (I < bundles.size()) {
                        StatsRecord cni = bundles.get(I).getGame();

                        database.beginTransaction();
                        try {

                            String sql = "insert or replace into t_mysubcribe_newgame (gameid,gamename,gametype,gametypeid,star_rating,imgurl,state,language,commun,"
                                    + "scorenum,evaluateflag,guideflag,imgagesflag,videoflag,androidflag,iosflag,sort,newscount,evaluatecount,guidecount,"
                                    + "download,packagename)" + " values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
                            Object[] params = new Object[] { cni.getGameId(),
                                    cni.getName(),
                                    cni.getGameType(),
                                    cni.getGameTypeId(),
                                    cni.getStarRating(),
                                    cni.getImgUrl(),
                                    cni.getState(),
                                    cni.getLanguage(),
                                    cni.getCommentCount(),
                                    cni.getScoreCount(),
                                    cni.getEvaluateFlag(),
                                    cni.getGuideFlag(),
                                    cni.getImagesFlag(),
                                    cni.getVideoFlag(),
                                    cni.getAndroidFlag(),
                                    cni.getIosFlag(),
                                    cni.getSort(),
                                    cni.getNewsCount(),
                                    cni.getEvaluateCount(),
                                    cni.getGuideCount(),
                                    cni.getDownload(),
                                    cni.getPackageName()
                            };
                            // execute sql
                            database.execSQL(sql, params);
                            database.setTransactionSuccessful();
                        } finally {
                            database.endTransaction();
                        }
                        I++;
                    }
                } catch (Exception e) {
                    Logger.error("SubscribenewGameHelper", "insertAll==>" + e.getMessage());
                } finally {
                    lock.unlock();
                }
                database.close();
            }
        }
    }

    public final synchronized ArrayList<StatsRecord> loadAll() {
        ArrayList<StatsRecord> temparray = new ArrayList<StatsRecord>();

        if (helper != null) {
            database = helper.getReadableDatabase();
            if (database != null) {
                try {
                    lock.lock();
                    database.beginTransaction();
                    Cursor cursor = null;
                    try {
                        String sql = "select * from t_mysubcribe_newgame";
                        cursor = database.rawQuery(sql, null);
                        if (cursor != null) {
                            if (cursor.getCount() > 0) {
                                while (cursor.moveToNext()) {
                                    StatsRecord cni = new StatsRecord();

                                    cni.setGameId(cursor.getString(cursor.getColumnIndex("gameid")));
                                    cni.setName(cursor.getString(cursor.getColumnIndex("gamename")));
                                    cni.setGameType(cursor.getString(cursor.getColumnIndex("gametype")));
                                    cni.setGameTypeId(cursor.getInt(cursor.getColumnIndex("gametypeid")));
                                    cni.setStarRating(cursor.getFloat(cursor.getColumnIndex("star_rating")));
                                    cni.setImgUrl(cursor.getString(cursor.getColumnIndex("imgurl")));
                                    cni.setState(cursor.getInt(cursor.getColumnIndex("state")));
                                    cni.setLanguage(cursor.getString(cursor.getColumnIndex("language")));
                                    cni.setCommentCount(cursor.getInt(cursor.getColumnIndex("commun")));
                                    cni.setScoreCount(cursor.getInt(cursor.getColumnIndex("scorenum")));
                                    cni.setEvaluateFlag(cursor.getInt(cursor.getColumnIndex("evaluateflag")));
                                    cni.setGuideFlag(cursor.getInt(cursor.getColumnIndex("guideflag")));
                                    cni.setImagesFlag(cursor.getInt(cursor.getColumnIndex("imgagesflag")));
                                    cni.setVideoFlag(cursor.getInt(cursor.getColumnIndex("videoflag")));
                                    cni.setAndroidFlag(cursor.getInt(cursor.getColumnIndex("androidflag")));
                                    cni.setIosFlag(cursor.getInt(cursor.getColumnIndex("iosflag")));
                                    cni.setSort(cursor.getInt(cursor.getColumnIndex("sort")));
                                    cni.setNewsCount(cursor.getInt(cursor.getColumnIndex("newscount")));
                                    cni.setEvaluateCount(cursor.getInt(cursor.getColumnIndex("evaluatecount")));
                                    cni.setGuideCount(cursor.getInt(cursor.getColumnIndex("guidecount")));
                                    cni.setDownload(cursor.getString(cursor.getColumnIndex("download")));
                                    cni.setPackageName(cursor.getString(cursor.getColumnIndex("packagename")));

                                    temparray.add(cni);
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
        return temparray;
    }

  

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
                    database.beginTransaction();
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
