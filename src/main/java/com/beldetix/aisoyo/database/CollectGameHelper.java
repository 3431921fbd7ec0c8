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
    private final ReentrantLock lock = new ReentrantLock(true);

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
        StatsRecord onceCollect = null;
        try {
            lock.lock();
            for (int i = 0; i < collectGame.size(); i++) {
                onceCollect = collectGame.get(i);
                database.beginTransaction();
                database.execSQL(
                        " insert or replace into  t_collectGame(name,gameid,gametype,gametypeid,star_rating,imageurl,state,language,commun,scorenum,evaluateflag,guideflag,imgagesflag,videoflag,download,packagename) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                        new Object[]{
                                onceCollect.getName(),
                                onceCollect.getGameId(),
                                onceCollect.getGameType(),
                                onceCollect.getGameTypeId(),
                                onceCollect.getStarRating(),
                                onceCollect.getImgUrl(),
                                onceCollect.getState(),
                                onceCollect.getLanguage(),
                                onceCollect.getCommentCount(),
                                onceCollect.getScoreCount(),
                                onceCollect.getEvaluateFlag(),
                                onceCollect.getGuideFlag(),
                                onceCollect.getImagesFlag(),
                                onceCollect.getVideoFlag(),
                                onceCollect.getDownload(),
                                onceCollect.getPackageName(),});
                database.setTransactionSuccessful();
                database.endTransaction();
            }
        } catch (Exception e) {

        } finally {
            lock.unlock();
        }
        database.close();

    }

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
                    if (cursor.moveToPosition((pageNum - 1) * pageSize)) {
                        // step back so the first moveToNext lands on the page's first row
                        cursor.moveToPrevious();
                        lstCollectGame = new ArrayList<StatsRecord>();
                        while (cursor.moveToNext() && i < pageSize) {
                            i++;
                            StatsRecord onceCollect = new StatsRecord();
                            onceCollect.setName(cursor.getString(cursor.getColumnIndex("name")));
                            onceCollect.setDownload(cursor.getString(cursor.getColumnIndex("download")));
                            onceCollect.setPackageName(cursor.getString(cursor.getColumnIndex("packagename")));
                            onceCollect.setGameId(cursor.getString(cursor.getColumnIndex("gameid")));
                            onceCollect.setGameType(cursor.getString(cursor.getColumnIndex("gametype")));
                            onceCollect.setGameTypeId(cursor.getInt(cursor.getColumnIndex("gametypeid")));
                            onceCollect.setStarRating(cursor.getFloat(cursor.getColumnIndex("star_rating")));
                            onceCollect.setImgUrl(cursor.getString(cursor.getColumnIndex("imageurl")));
                            onceCollect.setState(cursor.getInt(cursor.getColumnIndex("state")));
                            onceCollect.setLanguage(cursor.getString(cursor.getColumnIndex("language")));
                            onceCollect.setCommentCount(cursor.getInt(cursor.getColumnIndex("commun")));
                            onceCollect.setScoreCount(cursor.getInt(cursor.getColumnIndex("scorenum")));
                            onceCollect.setEvaluateFlag(cursor.getInt(cursor.getColumnIndex("evaluateflag")));
                            onceCollect.setGuideFlag(cursor.getInt(cursor.getColumnIndex("guideflag")));
                            onceCollect.setImagesFlag(cursor.getInt(cursor.getColumnIndex("imgagesflag")));
                            onceCollect.setVideoFlag(cursor.getInt(cursor.getColumnIndex("videoflag")));
                            lstCollectGame.add(onceCollect);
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
