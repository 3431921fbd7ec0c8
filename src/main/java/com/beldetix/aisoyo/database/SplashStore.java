/*
 * Saves splash-screen data into the t_splash table through a single lazily created instance. Each
 * saveSplash call opens the writable database from DatabaseHelper and writes one row inside a
 * transaction. It holds both the instance monitor and a fair lock while writing, and closes the
 * database before returning.
 */
package com.beldetix.aisoyo.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.shared.core.model.SplashInfo;
import com.beldetix.aisoyo.framework.log.Logger;

import java.util.concurrent.locks.ReentrantLock;

public final class SplashStore {
    private static SplashStore instance = null;
    private DatabaseHelper helper = null;
    private Context context;
    private final ReentrantLock dbLock = new ReentrantLock(true);
    private SQLiteDatabase database;

    private SplashStore(Context context) {
        this.context = context;
        helper = new DatabaseHelper(this.context);
    }

    /**
     * Creates the instance on the first call only; later calls return it and ignore their context
     * argument.
     */
    public static SplashStore getInstance(Context context) {
        if (instance == null)
            instance = new SplashStore(context);
        return instance;
    }

    public synchronized void saveSplash(SplashInfo splash) {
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
            // With insert or replace, any existing row that clashes with a unique constraint of
            // t_splash is deleted before the new image URL and date version are written.
            database.execSQL("insert or replace into t_splash (imgurl,dateversion) values (?,?)", new Object[]{splash.getImageUrl(), splash.getDateVersion()});
            database.setTransactionSuccessful();
            database.endTransaction();
        } catch (Exception e) {
            Logger.error("SplashHelper", "insertSplash==>" + e.getMessage());
        } finally {
            dbLock.unlock();
        }
        database.close();
    }
}
