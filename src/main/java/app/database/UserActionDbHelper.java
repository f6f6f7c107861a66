/*
 * Creates a one-table SQLite database that records a class name with a begin and end time for each
 * entry; buildSql must fill createSql before onCreate executes it.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class UserActionDbHelper extends SQLiteOpenHelper {

    public static final String DB_NAME = "userAction.db";
    public static final int DB_VERSION = 1;
    private String createSql;

    public UserActionDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);

    }

    public void buildSql() {
        createSql = "create table if not exists " + "user_action" + "( "
                + "_id integer primary key autoincrement,"
                + "className varchar not null default '',"
                + "beginTime integer not null default 0,"
                + "endTime integer not null default 0" + ");";
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        buildSql();
        db.execSQL(createSql);
    }

    /**
     * Version 1 is the only version, so nothing needs migrating; raising DB_VERSION would reach
     * this empty method and leave the schema unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
