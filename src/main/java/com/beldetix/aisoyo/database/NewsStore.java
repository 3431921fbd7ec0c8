/*
 * Keeps a local SQLite table of news articles belonging to subscribed games, filled from the
 * article lists of DetailBundle objects and read back per game as TaggedRecord objects.
 * getInstance hands out one shared store with one DatabaseHelper made from the first Context.
 * Every public method gets a handle, takes the fair lock, works inside a transaction, unlocks,
 * then closes the handle before returning. Rows can be removed per game, per article id, or all at
 * once, and exceptions never reach the caller.
 */
package com.beldetix.aisoyo.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.beldetix.aisoyo.framework.log.Logger;
import com.beldetix.aisoyo.model.DetailBundle;
import com.beldetix.aisoyo.model.TaggedRecord;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 描述:订阅游戏新闻数据库辅助类
 * 
 */
public final class NewsStore {

    /**
     * Created lazily; later getInstance calls return it regardless of the Context they pass.
     */
    private static NewsStore instance = null;
    /** DatabaseHelper */
    private DatabaseHelper helper = null;
    /** 数据库对象 */
    private SQLiteDatabase database;

    /**
     * Holds only the first Context, since the constructor runs once.
     */
    private Context context;
    /** 锁对象 */
    private final ReentrantLock lock = new ReentrantLock(true);

    /** 获取实例 **/
    public static NewsStore getInstance(Context c) {
        if (instance == null) {
            instance = new NewsStore(c);
        }
        return instance;
    }

    /**
     * 描述:订阅游戏新闻数据库辅助类
     * 
     */
    private NewsStore(Context c) {
        context = c;
        // One helper serves the store for its whole life; handles taken from it are closed at the
        // end of each method.
        helper = new DatabaseHelper(context);
    }

    /**
     * 保存订阅所有游戏的新闻
     * 
     * @param bundles
     */
    public final synchronized void saveAll(ArrayList<DetailBundle> bundles) {
        if (helper != null) {
            database = helper.getWritableDatabase();
            int i = 0;
            if (database != null) {
                try {
                    lock.lock();
                    // Walks every bundle and then every article in it, holding the lock across
                    // both loops.
                    while (i < bundles.size()) {
                        ArrayList<TaggedRecord> articles = bundles.get(i).getArticles();
                        // A bundle with a null or empty article list adds nothing, and null
                        // entries inside a list are skipped, so neither raises an error.
                        if(articles != null && articles.size() > 0 ){
                            for(int j = 0 ; j < articles.size() ; j++ ){
                               TaggedRecord article = articles.get(j);
                               if(article != null){
                                   // One transaction per article: articles saved before a failure
                                   // stay committed, and the first exception ends both loops,
                                   // leaving the rest unsaved.
                                   database.beginTransaction();
                                   try {
                                       // Replacing on a key clash lets a repeated save of the same
                                       // article refresh its row instead of failing.
                                       String sql = " insert or replace into t_mysubcribe_news(id,title,type,sort,author,gameid) values(?,?,?,?,?,?)";
                                       // Values must follow the column order above: id, title,
                                       // type, sort, author, gameid.
                                       Object[] params = new Object[] { 
                                               article.getId(), 
                                               article.getTitle(),
                                               article.getType(),
                                               article.getSort(),
                                               article.getAuthor(),
                                               article.getGameId()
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
                    // Only the message is logged; the caller is not told which articles were
                    // skipped.
                    Logger.error("SubcribeNewNewsHelper", "insertCollection=====>" + e.getMessage());
                } finally {
                    lock.unlock();
                }
                // Runs after both a normal finish and a caught error.
                database.close();
            }
        }
    }    


    

    /**
     * Returns the articles stored for one game in the order SQLite yields them, or an empty list
     * when there are none or no handle is obtained; if a row fails to read, the rows built before
     * it are returned.
     */
    public final synchronized ArrayList<TaggedRecord> loadNewsByGameId(String gameid) {
        ArrayList<TaggedRecord> articles = new ArrayList<TaggedRecord>();
        if (helper != null) {
            database = helper.getReadableDatabase();
            if (database != null) {
                try {
                    lock.lock();
                    String sql = "select * from t_mysubcribe_news where gameid = ?";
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
                                    TaggedRecord article = new TaggedRecord();
                                    article.setId(cursor.getString(cursor
                                            .getColumnIndex("id")));
                                    article.setTitle(cursor.getString(cursor
                                            .getColumnIndex("title")));
                                    // type is read as an int while sort is read as a string,
                                    // following the setter types; these column names must match
                                    // the ones saveAll writes.
                                    article.setType(cursor.getInt(cursor
                                            .getColumnIndex("type")));
                                    article.setSort(cursor.getString(cursor
                                            .getColumnIndex("sort")));
                                    article.setAuthor(cursor.getString(cursor
                                            .getColumnIndex("author")));
                                    article.setGameId(cursor.getString(cursor
                                            .getColumnIndex("gameid")));

                                    articles.add(article);
                                }
                            }
                        }
                        database.setTransactionSuccessful();
                    } finally {
                        // The cursor is closed before the transaction ends, on both the normal and
                        // the failing path.
                        if (cursor != null) {
                            cursor.close();
                        }
                        database.endTransaction();
                    }

                } catch (Exception e) {
                    Logger.error("SubcribeNewNewsHelper",
                            "selectCollection====>" + e.getMessage());
                } finally {
                    lock.unlock();
                }
                database.close();
            }
        }
        return articles;
    }
    /**
     * 根据id删除
     * */
    public final synchronized void deleteByGameId(String id) {
        if (helper != null) {
            // Removes every article whose gameid equals the argument; no match deletes nothing,
            // and exceptions here are dropped without logging.
            database = helper.getWritableDatabase();
            if (database != null) {
                try {
                    lock.lock();
                    database.beginTransaction();
                    String whereClause = "gameid = ? ";
                    String whereArgs[] = { id };
                    database.delete("t_mysubcribe_news", whereClause, whereArgs);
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
    /**
     * 根据id删除
     * */
    public final synchronized void deleteById(String id) {
        if (helper != null) {
            // Matches the article id column rather than gameid, so only that one article's row is
            // removed.
            database = helper.getWritableDatabase();
            if (database != null) {
                try {
                    lock.lock();
                    database.beginTransaction();
                    String whereClause = "id = ? ";
                    String whereArgs[] = { id };
                    database.delete("t_mysubcribe_news", whereClause, whereArgs);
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
                    // A null where clause empties the whole table; exceptions are dropped without
                    // logging.
                    database.delete("t_mysubcribe_news", null, null);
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
