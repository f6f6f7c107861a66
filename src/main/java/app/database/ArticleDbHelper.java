/*
 * Creates article.db's three tables at the current schema and migrates older installs in place.
 * Each step calls buildTableSql first, because the statement fields stay null until it has run.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ArticleDbHelper extends SQLiteOpenHelper {

    public static final String DB_NAME    = "article.db";

    /**
     * onUpgrade receives the old version and runs the steps written for it and each later one.
     */
    public static final int DB_VERSION = 4;

    /**
     * This field and the two below are filled by buildTableSql.
     */
    private String expressionSeriesSql;

    private String expressionTableSql;

    private String articlePositionSql;


    public ArticleDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * Rebuilds all three statements on every call, so calling it again is harmless.
     */
    public void buildTableSql(){
        expressionSeriesSql = "create table if not exists expressionSeries("
                + " _id integer primary key autoincrement,"                 //数据库自增主键
                + "id integer not null default 0,"                          //表情分组ID
                + "icon varchar not null default ''," //表情分组的Icon
                + "weight integer not null default 0," //表情分类的权重
                + "title varchar not null default ''," //表情分类的标题
                + "isClick integer not null default 0);";//       该表情分组是否点击过 isClick = 0 代表未查看过该分组 isClick = 1 代表查看过该组表情


        expressionTableSql = "create table if not exists expressionTable("
                + " _id integer primary key autoincrement,"  //数据库自增主键
                + "series integer not null default 0," //该表情对应的SeriesId
                + "img varchar(30) not null default ''," //表情图片
                + "weight integer not null default 0);"; //权重

        // time holds milliseconds, as written by ArticleDatabaseManager.savePosition.
        articlePositionSql = "create table if not exists articlePositionTable("
                + " _id integer primary key autoincrement,"  //数据库自增主键
                + "id integer not null default 0,"
                + "position integer not null default 0," //阅读到的位置
                + "time integer not null default 0);"; //保存的时间值

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        buildTableSql();
        db.execSQL(expressionSeriesSql);
        db.execSQL(expressionTableSql);
        db.execSQL(articlePositionSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The cases fall through, so every step from oldVersion on runs in order.
        switch(oldVersion){
            // Example: from version 2, upgradeFrom2 runs and then upgradeFrom3; from version 1,
            // all three steps run.
            case 1:
                upgradeFrom1(db);
            case 2:
                upgradeFrom2(db);
            case 3:
                upgradeFrom3(db);
                break;
        }
    }

    /**
     * 从版本1升级时重建表情分组表
     */
    private void upgradeFrom1(SQLiteDatabase db){
        buildTableSql();
        // Dropping the table discards every stored series row along with the old schema.
        db.execSQL("drop table if exists expressionSeries");
        db.execSQL(expressionSeriesSql);
    }


    private void upgradeFrom2(SQLiteDatabase db){
        buildTableSql();
        // Because of if not exists, this does nothing when the table is already present.
        db.execSQL(articlePositionSql);
    }

    /**
     * 从版本3升级时重建表情分组表和表情表
     */
    private void upgradeFrom3(SQLiteDatabase db){
        // Both emoticon tables lose their rows here; articlePositionTable is left untouched.
        buildTableSql();
        db.execSQL("drop table if exists expressionSeries");
        db.execSQL("drop table if exists expressionTable");
        db.execSQL(expressionSeriesSql);
        db.execSQL(expressionTableSql);
    }

}
