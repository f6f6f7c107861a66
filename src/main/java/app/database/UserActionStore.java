/*
 * Keeps a log of class names with begin and end times in the user_action table and reads back the
 * entries of the previous calendar day. clearOld, queryToday and insert each open the shared
 * static database through openDatabase, do their work and close it again, so callers need no open
 * or close of their own. Midnight is found by subtracting the time elapsed today from the current
 * instant.
 */
package app.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evvirel.iplaymtg.common.MyApplication;
import com.evvirel.iplaymtg.user.bean.ClassInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class UserActionStore {
    private static UserActionDbHelper dbHelper;
    private static SQLiteDatabase database;

    public static void closeDatabase() {
        if (database != null && database.isOpen()) {
            database.close();
        }
    }

    public static synchronized void clearOld() {
        openDatabase();
        Calendar calendar = Calendar.getInstance();
        // Milliseconds since local midnight; at 14:30:05.250 this is 52,205,250, and subtracting
        // it from the current instant gives today's midnight.
        long msOfCurrentDay = calendar.get(Calendar.HOUR_OF_DAY) * 1000 * 60 * 60
                + calendar.get(Calendar.MINUTE) * 1000 * 60
                + calendar.get(Calendar.SECOND) * 1000
                + calendar.get(Calendar.MILLISECOND);
        long getTimeInMillis = calendar.getTimeInMillis() - msOfCurrentDay;
        String sql = "delete " + " from " + "user_action"
                + " where " + " beginTime" + " < " + getTimeInMillis;
        // Deletes every entry that began before today's midnight, keeping only today's; the bound
        // is in epoch milliseconds, so the comparison holds only if beginTime uses the same unit.
        database.execSQL(sql);
        closeDatabase();
    }

    public static synchronized List<ClassInfo> queryToday() {
        openDatabase();
        Calendar calendar = Calendar.getInstance();
        long msOfCurrentDay = calendar.get(Calendar.HOUR_OF_DAY) * 1000 * 60 * 60
                + calendar.get(Calendar.MINUTE) * 1000 * 60
                + calendar.get(Calendar.SECOND) * 1000
                + calendar.get(Calendar.MILLISECOND);
        // yesterdayStart
        long yesterdayStart = calendar.getTimeInMillis() - msOfCurrentDay - 24 * 60 * 60 * 1000;
        // todayStart
        long todayStart = calendar.getTimeInMillis() - msOfCurrentDay;
        List<ClassInfo> ret = new ArrayList<ClassInfo>();
        // Both bounds are exclusive, so the window is the previous day between the two midnights,
        // not the current day, and an entry beginning exactly at a midnight is missed.
        String sql = "select * " + "from " + "user_action" + " where " + " beginTime" + " > " + yesterdayStart + " and "
                + "beginTime" + " < " + todayStart;
        Cursor cursor = database.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            ClassInfo info = new ClassInfo();
            // Stored values are divided by 1000, so ClassInfo receives seconds when the rows hold
            // milliseconds.
            info.setStartTime(cursor.getLong(cursor.getColumnIndex("beginTime")) / 1000);
            info.setEndTime(cursor.getLong(cursor.getColumnIndex("endTime")) / 1000);
            info.setClassName(cursor.getString(cursor.getColumnIndex("className")));
            ret.add(info);
        }
        cursor.close();
        closeDatabase();
        return ret;
    }

    public static synchronized void openDatabase() {
        if (database == null || !database.isOpen()) {
            if (dbHelper == null) {
                dbHelper = new UserActionDbHelper(MyApplication.getContext());
            }
            database = dbHelper.getReadableDatabase();
        }
    }

    public static synchronized void insert(ClassInfo info) {
        openDatabase();
        try {
            database.beginTransaction();
            // The null lets SQLite assign _id; the three values fill className, beginTime and
            // endTime in that order.
            String sql = "INSERT INTO " + "user_action" + " VALUES(null,?,?,?)";
            Object[] params = {info.getClassName(), info.getStartTime(), info.getEndTime()};
            database.execSQL(sql, params);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        closeDatabase();
    }

}
