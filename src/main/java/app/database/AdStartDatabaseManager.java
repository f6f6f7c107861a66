/*
 * Keeps a local copy of a list of ads in adStartTable and answers which ads are live right now.
 * getInstance or init creates the single instance and sets the static helper; ensureOpen must then
 * assign the database field before replaceAll, because that method uses the field with no null
 * check. replaceAll swaps the whole table in one transaction. queryActiveAds filters rows by the
 * current time, and can narrow them to the 'vip' ad type. openCount pairs each ensureOpen with one
 * close, and the connection is only shut when the count falls back to zero.
 */
package app.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evvirel.iplaymtg.common.bean.ListBean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 起屏广告数据库操作管理类
 */
public class AdStartDatabaseManager {

    /**
     * Static and set only by the first init call; any later init ignores its argument, so the
     * helper can only be swapped before getInstance first runs.
     */
    private static AdStartDbHelper helper;

    private static final String TABLE_NAME = "adStartTable";
    /**
     * Raised on every ensureOpen and lowered by close while the database is open.
     */
    private AtomicInteger   openCount       = new AtomicInteger();

    /**
     * Null until ensureOpen or queryActiveAds assigns it.
     */
    private SQLiteDatabase database;

    private static AdStartDatabaseManager instance;

    public static synchronized AdStartDatabaseManager getInstance(Context context) {
        if (instance == null) {
            init(new AdStartDbHelper(context.getApplicationContext()));
        }
        return instance;
    }

    /**
     * Whichever of init or getInstance runs first fixes the helper; any later call returns without
     * changes.
     */
    public static synchronized void init(AdStartDbHelper h) {
        if (instance == null) {
            instance = new AdStartDatabaseManager();
            helper = h;
        }
    }

    /**
     * The delete and every insert share one transaction. If any of them throws,
     * setTransactionSuccessful is never reached and endTransaction rolls back, so the old rows
     * survive. An empty list commits an empty table.
     */
    public synchronized void replaceAll(List<ListBean> beans) {
        try {
            database.beginTransaction();
            clearTable();
            for (ListBean bean : beans) {
                // The leading null fills _id so SQLite assigns it. The nine values must follow the
                // column order of the helper's create statement.
                database.execSQL("INSERT INTO adStartTable VALUES(null,?,?,?,?,?,?,?,?,?)", new Object[] {
                        bean.getId(), bean.getAd_type(), bean.getWeight(), bean.getTitle(), bean.getImg_2x(), bean.getImg_3x(), bean.getUrl(), bean.getStart_time(), bean.getEnd_time()
                });
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This sits outside the try so it runs on success and after a caught exception alike; it
        // commits only when the transaction was marked successful.
        database.endTransaction();
    }


    public synchronized void close() {
        // Example: ensureOpen twice and close once leaves openCount at 1, so the connection stays
        // open.
        if (database.isOpen() && openCount.decrementAndGet() == 0) {
            database.close();
        }
    }

    /**
     * Not synchronized; inside replaceAll it runs within the open transaction, so a rollback
     * restores the deleted rows.
     */
    public void clearTable(){
        if(null != database) {
            database.delete(TABLE_NAME, null, null);
        }
    }

    public synchronized List<ListBean> queryActiveAds(boolean isVip) {
        // Seconds since the epoch, compared directly with start_time and end_time, so those
        // columns are expected in seconds. The window is half-open: with start 100 and end 200, a
        // now of 200 is excluded.
        int currentTime = (int) (System.currentTimeMillis()/1000);
        List<ListBean> beans = new ArrayList<>();
        String sql;
        if (isVip) {
            sql ="select * from " + TABLE_NAME + " where " + "start_time <= " + currentTime + " and end_time > " + currentTime + " and ad_type = 'vip'";
        } else {
            sql ="select * from " + TABLE_NAME + " where " + "start_time <= " + currentTime + " and end_time > " + currentTime;
        }
        // Reopens the connection after close() has shut it.
        if(!database.isOpen()) {
            database = helper.getReadableDatabase();
        }
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                ListBean bean = new ListBean();
                bean.setId(cursor.getInt(cursor.getColumnIndex("id")));
                bean.setAd_type(cursor.getString(cursor.getColumnIndex("ad_type")));
                bean.setWeight(cursor.getInt(cursor.getColumnIndex("weight")));
                bean.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                bean.setImg_2x(cursor.getString(cursor.getColumnIndex("img_2x")));
                bean.setImg_3x(cursor.getString(cursor.getColumnIndex("img_3x")));
                bean.setUrl(cursor.getString(cursor.getColumnIndex("url")));
                bean.setStart_time(cursor.getInt(cursor.getColumnIndex("start_time")));
                bean.setEnd_time(cursor.getInt(cursor.getColumnIndex("end_time")));
                beans.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return beans;
    }


    /**
     * Opens when no database has been obtained yet or close() shut it. Call it before replaceAll
     * or clearTable, which use the field directly.
     */
    public synchronized void ensureOpen() {
        // Counts every call, even when the database is already open, so each call needs its own
        // close.
        openCount.incrementAndGet();
        if(null == database || !database.isOpen()) {
            database = helper.getReadableDatabase();
        }
    }


}
