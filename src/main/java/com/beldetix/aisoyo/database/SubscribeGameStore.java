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
    private final ReentrantLock dbLock = new ReentrantLock(true);
    private SQLiteDatabase database;

    private SubscribeGameStore(Context context) {
        this.context = context;
        helper = new DatabaseHelper(this.context);
    }

    public static SubscribeGameStore getInstance(Context context) {
        if (instance == null)
            instance = new SubscribeGameStore(context);
        return instance;
    }

    public synchronized void saveGames(ArrayList<StatsRecord> stats) {
        if (helper == null) {
            return;
        }
        database = helper.getWritableDatabase();
        if (database == null) {
            return;
        }
        try {
            dbLock.lock();
            for (int i = 0; i < stats.size(); i++) {
                StatsRecord entity = stats.get(i);
                database.beginTransaction();
                try {
                    database.execSQL("insert or replace into t_mysubcribe_mygame (gameid,gamename,gametype,gametypeid,star_rating,imgurl,state,language,commun,scorenum,evaluateflag,guideflag,imgagesflag,videoflag,androidflag,iosflag,sort,newscount,evaluatecount,guidecount,download,packagename) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", new Object[]{entity.getKind(), entity.getKey(), entity.getGroup(), entity.getLevel(), entity.getScore(), entity.getSummary(), entity.getHits(), entity.getTag(), entity.getWins(), entity.getLosses(), entity.getPeak(), entity.getStreak(), entity.getTotal(), entity.getAverage(), entity.getRounds(), entity.getBonus(), entity.getMisses(), entity.getPenalty(), entity.getVersion(), entity.getRating(), entity.getName(), entity.getCode()});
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
                database.execSQL("insert or replace into t_mysubcribe_mygame (gameid,gamename,gametype,gametypeid,star_rating,imgurl,state,language,commun,scorenum,evaluateflag,guideflag,imgagesflag,videoflag,androidflag,iosflag,sort,newscount,evaluatecount,guidecount,download,packagename) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", new Object[]{entity.getKind(), entity.getKey(), entity.getGroup(), entity.getLevel(), entity.getScore(), entity.getSummary(), entity.getHits(), entity.getTag(), entity.getWins(), entity.getLosses(), entity.getPeak(), entity.getStreak(), entity.getTotal(), entity.getAverage(), entity.getRounds(), entity.getBonus(), entity.getMisses(), entity.getPenalty(), entity.getVersion(), entity.getRating(), entity.getName(), entity.getCode()});
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        } catch (Exception e) {
            Logger.error("SubscribeMyGameHelper", "insertAD==>" + e.getMessage());
        } finally {
            dbLock.unlock();
        }
        database.close();
    }

    public synchronized ArrayList<StatsRecord> getGames() {
        ArrayList<StatsRecord> stats = new ArrayList<StatsRecord>();
        if (helper == null) {
            return stats;
        }
        database = helper.getReadableDatabase();
        if (database == null) {
            return stats;
        }
        try {
            dbLock.lock();
            database.beginTransaction();
            Cursor cursor = null;
            try {
                cursor = database.rawQuery("select * from t_mysubcribe_mygame", null);
                if (cursor != null) {
                    int count = cursor.getCount();
                    if (count > 0) {
                        while (cursor.moveToNext()) {
                            StatsRecord entity = new StatsRecord();
                            entity.setKind(cursor.getString(cursor.getColumnIndex("gameid")));
                            entity.setKey(cursor.getString(cursor.getColumnIndex("gamename")));
                            entity.setGroup(cursor.getString(cursor.getColumnIndex("gametype")));
                            entity.setLevel(cursor.getInt(cursor.getColumnIndex("gametypeid")));
                            entity.setScore(cursor.getFloat(cursor.getColumnIndex("star_rating")));
                            entity.setSummary(cursor.getString(cursor.getColumnIndex("imgurl")));
                            entity.setHits(cursor.getInt(cursor.getColumnIndex("state")));
                            entity.setTag(cursor.getString(cursor.getColumnIndex("language")));
                            entity.setWins(cursor.getInt(cursor.getColumnIndex("commun")));
                            entity.setLosses(cursor.getInt(cursor.getColumnIndex("scorenum")));
                            entity.setPeak(cursor.getInt(cursor.getColumnIndex("evaluateflag")));
                            entity.setStreak(cursor.getInt(cursor.getColumnIndex("guideflag")));
                            entity.setTotal(cursor.getInt(cursor.getColumnIndex("imgagesflag")));
                            entity.setAverage(cursor.getInt(cursor.getColumnIndex("videoflag")));
                            entity.setRounds(cursor.getInt(cursor.getColumnIndex("androidflag")));
                            entity.setBonus(cursor.getInt(cursor.getColumnIndex("iosflag")));
                            entity.setMisses(cursor.getInt(cursor.getColumnIndex("sort")));
                            entity.setPenalty(cursor.getInt(cursor.getColumnIndex("newscount")));
                            entity.setVersion(cursor.getInt(cursor.getColumnIndex("evaluatecount")));
                            entity.setRating(cursor.getInt(cursor.getColumnIndex("guidecount")));
                            entity.setCode(cursor.getString(cursor.getColumnIndex("packagename")));
                            entity.setName(cursor.getString(cursor.getColumnIndex("download")));
                            stats.add(entity);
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
            Logger.error("SubscribeMyGameHelper", "selectAD==>" + e.getMessage());
        } finally {
            dbLock.unlock();
        }
        database.close();
        return stats;
    }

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
            database.delete("t_mysubcribe_mygame", null, null);
            database.setTransactionSuccessful();
            database.endTransaction();
        } catch (Exception e) {
        } finally {
            dbLock.unlock();
        }
        database.close();
    }
}
