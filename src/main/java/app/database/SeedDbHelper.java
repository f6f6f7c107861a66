/*
 * Creates and migrates the local SQLite database that caches tags, seeds, feed items,
 * recommendations, live entries, seed menus, the user's seed list and search history. initSql
 * fills the table definitions into fields, so it must run before any of them is executed; onCreate
 * does this and then creates all eight tables. onUpgrade brings an older schema to version 14 in
 * three stages: a fall-through switch on the old version, a rebuild of the tags table for versions
 * up to 11, and, for versions up to 13, a rebuild of the seed table plus a copy-over of tag rows.
 */
package app.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class SeedDbHelper extends SQLiteOpenHelper {

    public static final String DB_NAME = "seed.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade with the stored version on the
     * next open.
     */
    public static final int DB_VERSION = 14;
    public static final String TAGS_TABLE_NAME = "tags_table";
    public static final String SEED_TABLE_NAME = "seed_table";

    /**
     * These strings stay null until initSql runs; each place that executes one of them calls
     * initSql first.
     */
    private String tagsTableSql;
    private String seedTableSql;
    private String feedTableSql;
    private String recommendTableSql;
    private String liveTableSql;
    private String seedMenuTableSql;
    private String userSeedTableSql;
    private String userSearchHistoryTableSql;

    public SeedDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * Looks for a sqlite_master entry with the given name whose stored CREATE statement contains
     * tableSql as a substring, using LIKE with % on both sides; any query error yields false. LIKE
     * is case-insensitive for ASCII and treats % and _ inside tableSql as wildcards.
     */
    private boolean hasTableWithSql(SQLiteDatabase db, String tableName,
                                    String tableSql) {
        Cursor cursor = null;
        boolean result = false;
        try {
            String sql = "select * from sqlite_master where name = ? and sql like ?";
            cursor = db.rawQuery(sql, new String[]{tableName,
                    "%" + tableSql + "%"});
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    result = true;
                }
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Columns are declared not null with defaults, so an insert that omits a column gets '' or 0
     * instead of failing.
     */
    public void initSql() {
        // id,称号主键id
        // created,创建时间
        // icon,徽章大图
        // webIcon,小图（从左到右组成的塔状微标）
        // visible,是否可见
        // weight,权重
        tagsTableSql = "create table if not exists " + TAGS_TABLE_NAME + "( "
                + "_id integer primary key autoincrement,"
                + "id integer not null default 0,"
                + "tag varchar not null default '',"
                + "created integer not null default 0,"
                + "description varchar not null default '',"
                + "url varchar not null default '',"
                + "title varchar not null default '',"
                + "typee integer not null default 0,"
                + "icon varchar not null default '',"
                + "webIcon varchar not null default '',"
                + "font_color varchar not null default '',"
                + "night_font_color varchar not null default '',"
                + "visible integer not null default 0,"
                + "weight integer not null default 0" + ");";

        // id:种子主键id
        // title:种子标题
        // alias:种子简称
        // icon:种子小图标
        // url:种子的url
        // font_color:普通模式字体颜色
        // night_font_color:夜间模式字体颜色
        // bg_img:普通模式下背景图
        // night_bg_img:夜间模式下背景图
        // img_selected:选中图片
        // show:显示与否
        // orderNum:序号
        seedTableSql = "create table if not exists " + SEED_TABLE_NAME + "( "
                + "_id integer primary key autoincrement,"
                + "id integer not null default 0,"
                + "title varchar not null default '',"
                + "alias varchar not null default '',"
                + "icon varchar not null default '',"
                + "url varchar not null default '',"
                + "font_color varchar not null default '',"
                + "night_font_color varchar not null default '',"
                + "bg_img varchar not null default '',"
                + "night_bg_img varchar not null default '',"
                + "img varchar not null default '',"
                + "img_selected varchar not null default '',"
                + "show integer not null default 0,"
                + "orderNum integer not null default 0" + ");";

        // Unlike tags and seed, this and the following table names are literals, and onUpgrade
        // repeats them by hand in its drop and delete statements, so a rename must change both
        // places.
        feedTableSql = "create table if not exists " + "feed_table" + "( "
                + "_id integer primary key autoincrement,"
                + "id integer not null default 0,"
                + "mainposition varchar not null default '',"
                + "subposition integer not null default 0,"
                + "title varchar not null default '',"
                + "remark varchar not null default '',"
                + "icon varchar not null default '',"
                + "author varchar not null default '',"
                + "broadcast integer not null default 0,"
                + "visible integer not null default 0,"
                + "clazz varchar not null default '' ,"
                + "description varchar not null default '',"
                + "lastReviewer varchar not null default '',"
                + "seedTitle varchar not null default '',"
                + "sourceID varchar not null default '',"
                + "style varchar not null default '',"
                + "created integer not null default 0,"
                + "down integer not null default 0,"
                + "last integer not null default 0,"
                + "pageview integer not null default 0 ,"
                + "reply integer not null default 0,"
                + "report integer not null default 0,"
                + "seed integer not null default 0,"
                + "seedTime integer not null default 0,"
                + "top integer not null default 0 ,"
                + "up integer not null default 0,"
                + "uid integer not null default 0 ,"
                + "uHead varchar not null default 0,"
                + "user integer not null default 0,"
                + "subSize integer not null default 0 ,"
                + "subject integer not null default 0 ,"
                + "superId integer not null default 0,"
                + "superTitle varchar not null default '' ,"
                + "superIcon varchar not null default '',"
                + "superDesc varchar not null default '',"
                + "category varchar not null default '',"
                + "jump varchar not null default '',"
                + "url varchar not null default '',"
                + "imgs varchar not null default '',"
                + "recommendCount integer not null default 0,"
                + "showName varchar not null default '');";

        recommendTableSql = "create table if not exists "
                + "recommend_table" + "( "
                + "_id integer primary key autoincrement,"
                + "id integer not null default 0,"
                + "articleCount integer not null default 0,"
                + "broadcast integer not null default 0,"
                + "created integer not null default 0,"
                + "description varchar not null default '',"
                + "title varchar not null default '',"
                + "remark varchar not null default '',"
                + "icon varchar not null default '',"
                + "pageview integer not null default 0,"
                + "reply integer not null default 0,"
                + "weight integer not null default 0,"
                + "seedId integer not null default 0,"
                + "visible integer not null default 0,"
                + "seedTitle varchar not null default '',"
                + "seedPos varchar not null default '',"
                + "longIcon varchar not null default '',"
                + "seedIcon varchar not null default '',"
                + "updated integer not null default 0" + ");";

        // seedPos:seedTitle、名片多接口值合并
        // streamList:播放链接
        // gameName:游戏名称
        // nickname:主播名字
        // roomId:直播源id
        // userIcon:主播头像
        // seedId:所在种子id
        liveTableSql = "create table if not exists "
                + "live_table" + "( "
                + "_id integer primary key autoincrement,"
                + "id integer not null default 0,"
                + "created integer not null default 0,"
                + "liveType varchar not null default '',"
                + "userIcon varchar not null default '',"
                + "roomId varchar not null default '',"
                + "nickname varchar not null default '',"
                + "gameName varchar not null default '',"
                + "icon varchar not null default '',"
                + "streamList varchar not null default '',"
                + "online integer not null default 0,"
                + "seedId integer not null default 0,"
                + "visible integer not null default 0,"
                + "roomName varchar not null default '',"
                + "seedWebIcon varchar not null default '',"
                + "seedIcon varchar not null default '',"
                + "seedTitle varchar not null default '',"
                + "seedPos varchar not null default '',"
                + "updated integer not null default 0" + ");";

        seedMenuTableSql = "create table if not exists " + "seed_menu_table" + "( "
                + "_id integer primary key autoincrement,"
                + "id integer not null default 0,"
                + "seedId integer not null default 0,"
                + "innerUrl varchar not null default '',"
                + "icon varchar not null default '',"
                + "title varchar not null default '',"
                + "system varchar not null default '',"
                + "beginVersion integer not null default 0,"
                + "endVersion integer not null default 0,"
                + "recommend integer not null default 0,"
                + "weight integer not null default 0,"
                + "created integer not null default 0" + ");";

        // UNIQUE on seedId makes a second insert for the same seed fail with a constraint error
        // unless the insert names a conflict policy.
        userSeedTableSql = "create table if not exists user_seed_table( "
                + "_id integer primary key autoincrement,"
                + "seedId integer not null default 0 UNIQUE,"
                + "orderNum integer not null default 0" + ");";

        userSearchHistoryTableSql = "create table if not exists user_search_history_table( "
                + "_id integer primary key autoincrement,"
                + "seedId integer not null default 0  ,"
                + "type integer not null default 0,"
                + "word varchar(20) not null default '',"
                + "orderId integer not null default 0" + ");";
    }

    /**
     * Runs only when the database file does not yet exist; it creates the schema directly at the
     * current version, so none of the upgrade steps apply to a fresh install.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        initSql();
        db.execSQL(tagsTableSql);
        db.execSQL(seedTableSql);
        db.execSQL(feedTableSql);
        db.execSQL(recommendTableSql);
        db.execSQL(liveTableSql);
        db.execSQL(seedMenuTableSql);
        db.execSQL(userSeedTableSql);
        db.execSQL(userSearchHistoryTableSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // each older version falls through to the later steps
        switch (oldVersion) {
            // Cases 1 to 7 have no break, so execution runs from the matching case through case
            // 12. For example, an old version of 5 rebuilds the feed, recommend and live tables,
            // rebuilds live again, recreates seed and the three newer tables, empties feed_table,
            // and then adds customModule to tags_table. Versions 8 to 11 and 13 match no case and
            // skip the switch entirely.
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                initSql();
                // Dropping before re-creating matters because the create statements say if not
                // exists and would otherwise keep the old columns.
                db.execSQL("drop table if exists " + "feed_table");
                db.execSQL(feedTableSql);
                db.execSQL("drop table if exists "
                        + "recommend_table");
                db.execSQL(recommendTableSql);
                db.execSQL("drop table if exists "
                        + "live_table");
                db.execSQL(liveTableSql);
            case 6:
                initSql();
                db.execSQL("drop table if exists "
                        + "live_table");
                db.execSQL(liveTableSql);
            case 7:
                initSql();
                db.execSQL("drop table if exists " + SEED_TABLE_NAME);
                // Only rows are removed here; feed_table keeps its existing columns.
                db.execSQL("delete from " + "feed_table");
                db.execSQL(seedTableSql);
                db.execSQL(seedMenuTableSql);
                db.execSQL(userSeedTableSql);
                db.execSQL(userSearchHistoryTableSql);
            case 12:
                // This is the only switch step for an old version of 12; it alters the existing
                // tags_table, which the rebuild further down then replaces with a table defined by
                // tagsTableSql.
                db.execSQL("ALTER TABLE 'tags_table' ADD 'customModule' varchar DEFAULT '';");

        }

        // For versions up to 11 the tags table is dropped outright, discarding its rows; an old
        // version of 11 still goes through the copy step below, which then finds the freshly
        // created, empty table.
        if (oldVersion <= 11) {
            initSql();
            db.execSQL("drop table if exists "
                    + TAGS_TABLE_NAME);
            db.execSQL(tagsTableSql);
        }

        Log.e("Cursor1", "===" + oldVersion);

        // Every version up to 13 gets a new seed table, so cached seeds are discarded; the copy
        // block below runs only for old versions 11, 12 and 13.
        if (oldVersion <= 13) {
            initSql();
            db.execSQL("drop table if exists " + SEED_TABLE_NAME);
            db.execSQL(seedTableSql);
            if (oldVersion > 10) {
                String tableNameTemp = TAGS_TABLE_NAME + "_temp";
                // 首先把老表改个名字，然后再把这个表删掉
                String tempbSql = "alter table " + TAGS_TABLE_NAME + " rename to " + tableNameTemp;

                // Renaming first keeps the old rows in tags_table_temp while a fresh tags_table is
                // created from tagsTableSql, so the drop that follows only guards against a
                // leftover table of that name.
                db.execSQL(tempbSql);

                // 重新创建一张表
                db.execSQL("drop table if exists "
                        + TAGS_TABLE_NAME);

                db.execSQL(tagsTableSql);

                String tempSql = "select * from " + tableNameTemp;
                Cursor cursor = db.rawQuery(tempSql, null);
                if (cursor != null) {
                    Log.e("Cursor2", "===" + cursor.getColumnCount());
                    // The copy runs only when the temp table has at least one row; otherwise
                    // nothing is inserted and the temp table is simply dropped.
                    if (cursor.moveToNext()) {
                        Log.e("Cursor3", "===" + cursor.getCount());
                        // 把原来的数据都移动到新创建的表里边去
                        String insertSql = " insert into " + TAGS_TABLE_NAME + "(id,tag,created,description"
                                + ",title,typee,icon,webIcon,visible,weight) select id,tag,"
                                + "created,description,tag,typee,icon,webIcon,visible,weight from " + tableNameTemp;
                        db.execSQL(insertSql);

                        String readSql = "select * from " + TAGS_TABLE_NAME;
                        // The first cursor is closed before being reassigned; the new cursor over
                        // the rebuilt table is only counted for the log and is closed just after
                        // this block.
                        cursor.close();
                        cursor = db.rawQuery(readSql, null);
                        Log.e("Cursor4", "===" + cursor.getCount());

                    }
                    cursor.close();
                }
                // 最后把那个临时表删掉
                String atferSql = "drop table if exists " + tableNameTemp;
                // Removing the temp table leaves only the rebuilt tags_table, so a later upgrade
                // can rename to the same temp name without a clash.
                db.execSQL(atferSql);
            }

        }
    }
}
