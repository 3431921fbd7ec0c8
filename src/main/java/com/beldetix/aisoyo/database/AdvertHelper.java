/*
 * Stores and reads advert rows in the t_advertise table through one shared instance. Every method
 * gets a database from DatabaseHelper and holds both the instance monitor and a fair lock while
 * its transaction runs. It then releases the lock and closes the database, so the database field
 * only refers to an open handle during a call.
 */
package com.beldetix.aisoyo.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.beldetix.aisoyo.framework.log.Logger;
import com.beldetix.aisoyo.model.StringRecord;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

public final class AdvertHelper {

    private static AdvertHelper instance = null;
    private DatabaseHelper helper = null;
    private SQLiteDatabase database = null;
    private Context context = null;
    /**
     * Fair, so waiting threads get the lock in arrival order; each read and write in this class
     * holds it as well as the method's own monitor.
     */
    private final ReentrantLock lock = new ReentrantLock(true);

    /**
     * Creates the instance lazily; the context from the first call is the one kept, and later
     * context arguments are ignored.
     */
    public static AdvertHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AdvertHelper(context);
        }
        return instance;
    }

    private AdvertHelper(Context context) {
        this.context = context;
        this.helper = new DatabaseHelper(this.context);
    }

    public synchronized void insertAdverts(ArrayList<StringRecord> adverts) {
        StringRecord advert = null;
        if (helper == null) return;
        database = helper.getWritableDatabase();
        if (database == null) return;
        try {
            lock.lock();
            // Each row is committed in its own transaction. If the third of five rows throws, the
            // first two stay stored and the loop stops there.
            for (int i = 0; i < adverts.size(); ++i) {
                advert = adverts.get(i);
                database.beginTransaction();
                // With insert or replace, a row that breaks a unique or primary key constraint of
                // the table overwrites the stored row instead of failing.
                database.execSQL("insert or replace into t_advertise (url,imgurl,name,dsc) values (?,?,?,?)",
                        new Object[]{
                                advert.getUrl(),
                                advert.getImgUrl(),
                                advert.getName(),
                                advert.getDescription()});
                database.setTransactionSuccessful();
                database.endTransaction();
            }
        } catch (Exception e) {
            Logger.error("AdvertHelper", "insertAD==>" + e.getMessage());
        } finally {
            lock.unlock();
        }
        database.close();
    }

    public synchronized ArrayList<StringRecord> selectAdverts() {
        if (helper == null) return null;

        ArrayList<StringRecord> adverts = null;
        database = helper.getReadableDatabase();
        if (database == null) return null;

        try {
            lock.lock();
            database.beginTransaction();

            Cursor cursor = database.rawQuery("select * from t_advertise", null);
            if (cursor != null) {
                // An empty table gives null rather than an empty list, and so does an exception
                // before this point, so callers must check for null.
                if (cursor.getCount() > 0) {
                    adverts = new ArrayList<StringRecord>();
                    while (cursor.moveToNext()) {
                        StringRecord info = new StringRecord();
                        // Columns 1 to 4 of select * are read by position, so column 0 is skipped
                        // and the mapping depends on the table's column order.
                        info.setUrl(cursor.getString(1));
                        info.setImgUrl(cursor.getString(2));
                        info.setName(cursor.getString(3));
                        info.setDescription(cursor.getString(4));
                        adverts.add(info);
                    }
                } else {
                    adverts = null;
                }
                cursor.close();
            }

            database.setTransactionSuccessful();
            database.endTransaction();
        } catch (Exception e) {
            Logger.error("AdvertHelper", "selectAD==>" + e.getMessage());
        } finally {
            lock.unlock();
        }
        database.close();
        return adverts;
    }

}
