/*
 * Defines the SQLite schema for three channel lists kept in one database file: a main channel
 * table, a tools table and a bbs table. The create statements are assembled by buildSql into
 * instance fields, so each method that executes them calls buildSql first. onCreate builds all
 * three tables on a fresh install. onUpgrade applies the version steps one after another through
 * switch fall-through.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库管理
 *
 */
public class ChannelDatabaseHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "database.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade with the stored old number on the
     * next open, so a matching case has to be added there.
     */
    public static final int DATABASE_VERSION = 3;
    public static final String CHANNEL_TABLE = "channel";
    public static final String TOOLS_CHANNEL_TABLE = "toolschannel";
    public static final String BBS_CHANNEL_TABLE = "bbschannel";

    public static final String COLUMN_ID = "id";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_NICKNAME = "nickname";
    public static final String COLUMN_WEIGHT = "weight";
    public static final String COLUMN_ORDER_ID = "orderId";
    public static final String COLUMN_SELECTED = "selected";

    /**
     * These three fields stay null until buildSql runs, which is why each creating method calls it
     * before execSQL.
     */
    private String createChannelSql;
    private String createToolsSql;
    private String createBbsSql;

    private Context context;

    public Context getContext() {
        return context;
    }

    public ChannelDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    private void buildSql(){
        // Only the main table has a UNIQUE id and an isnew flag. The flag defaults to 1 for rows
        // inserted without it.
        createChannelSql = "create table if not exists " + CHANNEL_TABLE + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                COLUMN_ID + " INTEGER UNIQUE, " +
                COLUMN_NAME + " TEXT, " +
                COLUMN_NICKNAME + " TEXT , " +
                COLUMN_WEIGHT + " INTEGER , " +
                COLUMN_ORDER_ID + " INTEGER , " +
                COLUMN_SELECTED + " SELECTED, " +
                "isnew  integer not null default 1"+
                ")";
        createToolsSql = "create table if not exists " + TOOLS_CHANNEL_TABLE + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                COLUMN_ID + " INTEGER , " +
                COLUMN_NAME + " TEXT , " +
                COLUMN_ORDER_ID + " INTEGER , " +
                COLUMN_SELECTED + " SELECTED" +
                ")";
        createBbsSql = "create table if not exists " + BBS_CHANNEL_TABLE + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                COLUMN_ID + " INTEGER , " +
                COLUMN_NAME + " TEXT , " +
                COLUMN_ORDER_ID + " INTEGER , " +
                COLUMN_SELECTED + " SELECTED" +
                ")";
    }

    /**
     * 重新建表
     */
    private void rebuildChannel(SQLiteDatabase db){
        buildSql();
        // Dropping the table discards every stored channel row, so an upgrade from version 1
        // leaves the main list empty.
        db.execSQL("DROP TABLE IF EXISTS "+ CHANNEL_TABLE);
        db.execSQL(createChannelSql);
    }

    private void createBbsTable(SQLiteDatabase db){
        buildSql();
        db.execSQL(createBbsSql);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        buildSql();
        db.execSQL(createChannelSql);
        db.execSQL(createToolsSql);
        db.execSQL(createBbsSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // There are no break statements. An oldVersion of 1 runs rebuildChannel and then falls
        // into case 2, so both steps run. An oldVersion of 2 only adds the bbs table, and any
        // other value changes nothing.
        switch (oldVersion){
            case 1:
                rebuildChannel(db);
            case 2:
                createBbsTable(db);
        }
    }

}
