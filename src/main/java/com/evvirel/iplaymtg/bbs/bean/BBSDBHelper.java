/*
 * Opens a local SQLite database named bbs.db through Android's SQLiteOpenHelper and builds its
 * schema. instance() lazily creates one shared helper. When the file is first created, the
 * framework calls onCreate, which runs createTable to fill the DDL string fields and then executes
 * the module, submodule and hot word statements. The DDL fields stay null until createTable runs.
 */
package com.evvirel.iplaymtg.bbs.bean;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class BBSDBHelper extends SQLiteOpenHelper {
    /*
     * DBName       数据库的名字
     * VERSION      数据库的版本号
     * */
    public static final String DBNAME = "bbs.db";
    /**
     * The framework compares this with the version stored in the file; raising it sends existing
     * databases to onUpgrade instead of onCreate, so tables added only in onCreate would not reach
     * them.
     */
    public static final int VERSION = 1;
    public String module_table, submodule_table, topic_collection_table, hot_word_table;
    public String module_table_name = "bbs_module", submodule_table_name = "bbs_submodule",
            topic_collection_table_name = "bbs_topic_collection",
            hot_word_table_name = "bbs_hot_word";
    //数据库帮助类的实例，以单例模式获得
    private static BBSDBHelper helper = null;

    public BBSDBHelper(Context context) {
        /*
         *参数一：为上下文
         *参数二：为dbName 数据库的名字
         *参数三：为factory 一般为NULL
         *参数四：为数据库的版本号
         * */
        super(context, DBNAME, null, VERSION);
    }

    /**
     * Synchronized so concurrent first calls build only one helper. The first call's context is
     * kept, and later context arguments are ignored. The public constructor can still create
     * separate helpers.
     */
    public static synchronized BBSDBHelper instance(Context context) {
        if (helper == null) {
            helper = new BBSDBHelper(context);
        }
        return helper;
    }

    /**
     * Only builds the DDL strings and touches no database. Each statement uses "create table if
     * not exists", so running it against a file that already has the table leaves that table as it
     * is.
     */
    public void createTable() {
        /*
         * 这是一个创建表的语句
         * 所有代码占的位置都是表的字段
         * '...'    是表字段的声明
         * integer   是int 类型
         * varchar   是String 类型 后面的"（20）"   就是大小
         * primary   是主键
         * key      是键
         * autoincrement  是自动增值
         * not null   不能为空
         * default   默认值
         * integer primary key autoincrement  (主键，自增值)
         * */
        module_table = "create table if not exists " + module_table_name +
                "(_id integer primary key autoincrement," +
                "id integer not null default 0," +
                "title varchar(20) not null default ''," +
                "shortTitle varchar(20) not null default ''," +
                "tag varchar(20) not null default ''," +
                " icon varchar(200) not null default ''," +
                " background varchar(200) not null default ''," +
                "remark varchar(200) not null default ''," +
                "visible integer not null default 1," +
                "weight integer not null default 1," +
                "orderId integer not null default 1," +
                "selected integer not null default 1," +
                "isNew integer not null default 1);";

        // SQLite does not enforce varchar lengths, so (20) or (200) caps nothing. Every column
        // except _id is not null with a default, so an insert may leave those columns out.
        submodule_table = "create table if not exists " + submodule_table_name +
                "(_id integer primary key autoincrement," +
                "id integer not null default 0," +
                "title varchar(20) not null default ''," +
                "shortTitle varchar(20) not null default ''," +
                "module integer not null default 1," +
                "open integer not null default 1," +
                "icon varchar(200) not null default ''," +
                " remark varchar(200) not null default ''," +
                "visible integer not null default 0," +
                "weight integer not null default 0," +
                "today integer not null default 0," +
                "total integer not null default 0);";

        topic_collection_table = "create table if not exists " + topic_collection_table_name +
                "(_id integer primary key autoincrement," +
                "id integer not null default 0," +
                "title varchar(50) not null default ''," +
                "description varchar(200) not null default ''," +
                "remark varchar(1024) not null default ''," +
                "authorId integer not null default 1," +
                "author varchar(200) not null default ''," +
                " collected integer not null default 0," +
                "created integer not null default 0);";

        // id is separate from the autoincrement _id and has no unique constraint, so duplicate ids
        // can be stored.
        hot_word_table = "create table if not exists " + hot_word_table_name +
                "(_id integer primary key autoincrement," +
                "id integer not null default 0," +
                "word varchar(50) not null default ''," +
                "total integer not null default 0," +
                "type integer not null default 1," +
                "user integer not null default 0," +
                "updated integer not null default 0);";
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Must run first: without it, the execSQL calls below would receive null strings.
        createTable();
        sqLiteDatabase.execSQL(module_table);
        sqLiteDatabase.execSQL(submodule_table);
        sqLiteDatabase.execSQL(hot_word_table);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }
}
