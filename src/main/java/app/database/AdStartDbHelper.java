/*
 * Creates adStartList.db at version 1 with the single adStartTable that AdStartDatabaseManager
 * reads and writes; onCreate builds the statement and runs it.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 起屏广告数据库创建
 */
public class AdStartDbHelper extends SQLiteOpenHelper {

    public static final String DB_NAME = "adStartList.db";

    public static final int DB_VERSION = 1;

    /**
     * Null until buildTableSql runs.
     */
    private String createTableSql;

    public AdStartDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }


    /**
     * The column order here is the order replaceAll's positional INSERT relies on.
     */
    private void buildTableSql() {
        createTableSql = "create table if not exists adStartTable("
                + " _id integer primary key autoincrement,"
                + "id integer not null default 0,"
                + "ad_type varchar not null default ''," //广告类型
                + "weight integer not null default 0," //权重
                + "title varchar not null default ''," //标题
                + "img_2x varchar not null default ''," //2x图
                + "img_3x varchar not null default ''," //3x图
                + "url varchar not null default ''," //链接地址
                + "start_time integer not null default 0," //开始时间
                + "end_time integer not null default 0);"; //结束时间
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        buildTableSql();
        // Needs buildTableSql just above, or execSQL would receive null.
        db.execSQL(createTableSql);
    }

    /**
     * No upgrade steps exist. Raising DB_VERSION without adding steps here would leave the table
     * in its old shape.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
