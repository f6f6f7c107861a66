/*
 * Creates and migrates the local USER.db SQLite database through SQLiteOpenHelper, which calls
 * onCreate for a new file and onUpgrade when the stored version is lower than DATABASE_VERSION.
 * The CREATE statements for twelve of the tables live in fields that initSqlStatements fills.
 * Every method that runs one of these statements calls initSqlStatements first, because the fields
 * are null until then. onUpgrade picks its steps from the old version: versions 1 to 8 rebuild
 * groups of tables through a chain of recreate methods, each calling the next until
 * recreateToolTables. Versions 9 to 18 add missing columns with one ALTER TABLE step per version.
 * onCreate already builds every column the upgrade steps add.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class UserDatabaseHelper extends SQLiteOpenHelper {
    /**
     * The file name given to SQLiteOpenHelper. Changing it makes the helper open a different, new
     * database file.
     */
    public static final String DATABASE_NAME = "USER.db";
    /**
     * SQLiteOpenHelper stores this number in the database file. When it exceeds the stored value,
     * onUpgrade runs with the stored value as oldVersion. The switch has cases only for old
     * versions 1 to 18, so a stored 19 reaches the default branch.
     */
    public static final int DATABASE_VERSION = 19;

    /**
     * Each of these twelve fields holds one CREATE TABLE IF NOT EXISTS statement and stays null
     * until initSqlStatements runs.
     */
    private String createUserCollectSql;
    private String createShopItemSql;
    private String createUserCommentSql;
    private String createCommentSql;
    private String createUserDraftSql;
    private String createUserDiscoverySql;
    private String createDiscoveryCountSql;
    private String createShopModuleSql;
    private String createAddressSql;
    private String createShoppingCartSql;
    private String createToolModuleSql;
    private String createToolSubModuleSql;

    public UserDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Must run before the execSQL calls below, since they read the statement fields.
        initSqlStatements();
        db.execSQL(createCommentSql);
        db.execSQL(createUserDraftSql);
        db.execSQL(createUserDiscoverySql);
        db.execSQL(createDiscoveryCountSql);
        db.execSQL(createShopModuleSql);
        db.execSQL(createAddressSql);
        db.execSQL(createShoppingCartSql);
        db.execSQL(createToolModuleSql);
        db.execSQL(createToolSubModuleSql);
        // The eight tables created from inline strings use plain create table with no IF NOT
        // EXISTS. This works here because onCreate runs only on a new file, and no upgrade step
        // creates these tables again.
        db.execSQL("create table usertoast(_id integer primary key autoincrement,uid varchar(20),content varchar(100) not null default '',created varchar(20) not null default '0',id integer not null default 0,title varchar(100) not null default '',tag integer not null default 1,url varchar(100) not null default '');");
        db.execSQL(createUserCommentSql);
        db.execSQL("create table usertask(_id integer primary key autoincrement,uid varchar(20),logincount integer not null default 0,readcount integer not null default 0,reviewcount integer not null default 0,aharecount integer not null default 0,supportcount integer not null default 0,timestamp varchar(20) not null default '0');");
        db.execSQL(createShopItemSql);
        db.execSQL("create table usersupport(_id integer primary key autoincrement,uid varchar(20),articleid integer not null default 0,replayid integer not null default 0,timestamp varchar(20) not null default '0');");
        db.execSQL(createUserCollectSql);
        // userread already has postid here, the column that addReadPostIdColumn adds to upgraded
        // databases.
        db.execSQL("create table userread(_id integer primary key autoincrement,uid varchar(20),articleid integer not null default 0,timestamp varchar(20) not null default '0',postid integer not null default 0);");
        db.execSQL("create table usersearchtable(_id integer primary key autoincrement,timestamp varchar(20) not null default '0',data2 varchar(20));");
        // usergroup already has bgIcon here, the column addGroupBgIconColumn adds on upgrade. id
        // is UNIQUE, so two rows cannot share an id.
        db.execSQL("create table usergroup(_id integer primary key autoincrement,id integer not null default 0 UNIQUE,level integer not null default 0,maxc integer not null default 0,minc integer not null default 0,title varchar(10) not null default 0,timestamp varchar(20) not null default '',bgIcon varchar not null default '');");
        db.execSQL("create table iplaymtgtask(_id integer primary key autoincrement,id integer not null default 0,credits integer not null default 0,fire integer not null default 0,frequency integer not null default 0,count integer not null default 0,title varchar(10) not null default '',url varchar(20) not null default '');");
        db.execSQL("create table iplaymtguser(_id integer primary key autoincrement,id integer not null default 0,credits integer not null default 0,fire integer not null default 0,next integer not null default 0,level varchar(10) not null default '',nextlevel varchar(10) not null default '',username varchar(10) not null default '');");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // newVersion is never read; only oldVersion chooses the branch. Cases 1 and 2 run
        // identical steps.
        switch (oldVersion) {
            case 1:
                // recreateCollectCommentTables starts the full recreate chain. A version 1 or 2
                // database therefore also gets its draft, discovery, shop and tool tables handled
                // before the two column steps run.
                recreateCollectCommentTables(db);
                addReadPostIdColumn(db);
                addGroupBgIconColumn(db);
                break;
            case 2:
                recreateCollectCommentTables(db);
                addReadPostIdColumn(db);
                addGroupBgIconColumn(db);
                break;
            case 3:
                // Version 3 enters the same chain one step later and leaves the collect and
                // comment tables as they are.
                recreateDraftTables(db);
                addReadPostIdColumn(db);
                addGroupBgIconColumn(db);
                break;
            case 4:
                // Version 4 enters at the discovery step. userdraft is still dropped and rebuilt
                // further down the chain, by recreateDraftAndShopTables.
                recreateDiscoveryTables(db);
                addReadPostIdColumn(db);
                addGroupBgIconColumn(db);
                break;
            // Cases 5 to 8 fall through to the break after case 8. From 9 on there is no break,
            // so each case falls through into every later one.
            // Version 9, for example, runs the steps for 9 through 18 in order. The break after
            // case 18 ends them all.
            case 5:
                // Example: version 5 runs recreateDraftAndShopTables, whose chain already covers
                // the shop and tool steps. Fall-through then repeats recreateShopAndToolTables and
                // recreateToolTables before resetDraftTable runs.
                recreateDraftAndShopTables(db);
            case 6:
                recreateShopAndToolTables(db);
            case 7:
                recreateToolTables(db);
            case 8:
                // resetDraftTable drops userdraft and rebuilds it with the current column list,
                // so only the userread and usergroup column steps run after it.
                resetDraftTable(db);
                addReadPostIdColumn(db);
                addGroupBgIconColumn(db);
                break;
            case 9:
                // From here on each step only adds columns. Existing rows are kept and receive the
                // DEFAULT value of each new column.
                addDraftTagsColumns(db);
            case 10:
                addReadPostIdColumn(db);
            case 11:
                addDraftVoteColumns(db);
            case 12:
                addDraftQaaColumn(db);
            case 13:
                addDraftAtUsersColumn(db);
            case 14:
                addDraftAnonymousColumn(db);
            case 15:
                addDraftDecksColumn(db);
            case 16:
                addDraftGameColumn(db);
            case 17:
                addGroupBgIconColumn(db); //组bgIcon字段新增
            case 18:
                addDraftVideoAndClazzColumns(db); // 草稿新增视频、类型字段
                break;
            // Any old version outside 1 to 18 runs no step.
            default:
                break;
        }
    }

    /**
     * The final upgrade step. Every old version from 9 to 18 reaches it, and version 18 runs only
     * this step.
     */
    private void addDraftVideoAndClazzColumns(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE  'userdraft' ADD 'videoPath' text DEFAULT '';");
        db.execSQL("ALTER TABLE  'userdraft' ADD 'clazz' integer DEFAULT 0 ;");
    }

    /**
     * Each old version from 1 to 17 runs this step exactly once: versions 1 to 4 call it directly,
     * 5 to 8 through case 8, and 9 to 17 through fall-through into case 17.
     */
    private void addGroupBgIconColumn(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE 'usergroup' ADD 'bgIcon' text DEFAULT '';");
    }

    /**
     * Reached by old versions 9 to 16 through fall-through.
     */
    private void addDraftGameColumn(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE 'userdraft' ADD 'game' text DEFAULT '';");
    }

    /**
     * Reached by old versions 9 to 15.
     */
    private void addDraftDecksColumn(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE 'userdraft' ADD 'decks' text DEFAULT '';");
    }

    /**
     * Reached by old versions 9 to 14. The new integer column starts at 0 in existing rows.
     */
    private void addDraftAnonymousColumn(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE 'userdraft' ADD 'isanonymous' integer DEFAULT 0;");
    }

    /**
     * Reached by old versions 9 to 13.
     */
    private void addDraftAtUsersColumn(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE 'userdraft' ADD 'atUsers' varchar DEFAULT '';");
    }

    /**
     * Reached by old versions 9 to 12.
     */
    private void addDraftQaaColumn(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE 'userdraft' ADD 'isqaa' integer DEFAULT 0;");
    }

    private void addDraftVoteColumns(SQLiteDatabase db) {
        // Reached by old versions 9 to 11. The three columns need three statements because
        // SQLite's ALTER TABLE ADD adds one column per statement.
        db.execSQL("ALTER TABLE 'userdraft' ADD 'isVote' integer DEFAULT 0;");

        db.execSQL("ALTER TABLE 'userdraft' ADD 'redPoint' varchar DEFAULT '';");

        db.execSQL("ALTER TABLE 'userdraft' ADD 'bluePoint' varchar DEFAULT '';");
    }

    private void addReadPostIdColumn(SQLiteDatabase db) {
        // Cases 1 to 4, 8 and 10 call this, so every old version from 1 to 10 gets postid and
        // version 11 and later skip it.
        db.execSQL("ALTER TABLE 'userread' ADD 'postid' integer DEFAULT 0;");
    }

    private void addDraftTagsColumns(SQLiteDatabase db) {
        // Only old version 9 runs this, as the first step of the column chain.
        db.execSQL("ALTER TABLE 'userdraft' ADD 'rstagids' varchar DEFAULT '';");
        db.execSQL("ALTER TABLE 'userdraft' ADD 'tags' varchar DEFAULT '';");
    }

    /**
     * 重新创建 comment、usercomment、usercollect表
     */
    private void recreateCollectCommentTables(SQLiteDatabase db) {
        // Each drop comes before its create, so these three tables come back empty with the
        // current columns. The call at the end continues into the draft table and the rest of the
        // chain.
        initSqlStatements();
        db.execSQL("drop table if exists usercollect");
        db.execSQL(createUserCollectSql);
        db.execSQL("drop table if exists comment");
        db.execSQL(createCommentSql);
        db.execSQL("drop table if exists usercomment");
        db.execSQL(createUserCommentSql);
        recreateDraftTables(db);
    }

    /**
     * Drops and rebuilds userdraft, then calls recreateDiscoveryTables, so every caller also gets
     * the discovery, shop and tool steps.
     */
    private void recreateDraftTables(SQLiteDatabase db) {
        initSqlStatements();
        db.execSQL("drop table if exists userdraft");
        db.execSQL(createUserDraftSql);
        recreateDiscoveryTables(db);
    }

    /**
     * This step drops nothing. Its IF NOT EXISTS creates add userdiscovery and discoverycount only
     * where they are missing and keep existing rows. userdiscovery is dropped and rebuilt later,
     * in recreateShopAndToolTables.
     */
    private void recreateDiscoveryTables(SQLiteDatabase db){
        initSqlStatements();
        db.execSQL(createUserDiscoverySql);
        db.execSQL(createDiscoveryCountSql);
        recreateDraftAndShopTables(db);
    }

    private void recreateDraftAndShopTables(SQLiteDatabase db){
        initSqlStatements();
        // A chain that entered at recreateDraftTables drops and rebuilds userdraft a second time
        // here, with the same empty result.
        db.execSQL("drop table if exists userdraft");
        db.execSQL(createUserDraftSql);
        recreateShopAndToolTables(db);
    }

    private void recreateShopAndToolTables(SQLiteDatabase db) {
        initSqlStatements();
        // shopModuleTable, addresstable and shoppingcarttable are created only if missing and keep
        // their rows. shopItem and userdiscovery are dropped first and come back empty.
        db.execSQL(createShopModuleSql);
        db.execSQL(createAddressSql);
        db.execSQL(createShoppingCartSql);
        db.execSQL("drop table if exists shopItem");
        db.execSQL(createShopItemSql);
        db.execSQL("drop table if exists userdiscovery");
        db.execSQL(createUserDiscoverySql);
        recreateToolTables(db);
    }

    /**
     * The end of every recreate chain. No method here drops the two tool tables, so existing tool
     * rows survive every upgrade path.
     */
    private void recreateToolTables(SQLiteDatabase db) {
        initSqlStatements();
        db.execSQL(createToolModuleSql);
        db.execSQL(createToolSubModuleSql);
    }

    /**
     * After its own drop and create, this calls recreateDraftTables, which drops userdraft again
     * and runs the rest of the chain. One call therefore also empties shopItem and userdiscovery
     * and creates any missing discovery, shop and tool tables.
     */
    public void resetDraftTable(SQLiteDatabase db) {
        initSqlStatements();
        db.execSQL("drop table if exists userdraft");
        db.execSQL(createUserDraftSql);
        recreateDraftTables(db);
    }

    /**
     * Only assigns the twelve strings. Calling it again before each step gives the same text and
     * does nothing to the database by itself.
     */
    public void initSqlStatements() {
        createUserCollectSql = "create table  if not exists usercollect(_id integer primary key autoincrement,uid varchar(20),articleid integer not null default 0,title varchar(10) not null default '',cid interger not null default 0, timestamp varchar(20) not null default '0');";
        // Only downloadUrl and data2 to data4 may hold null. Every other column is NOT NULL with a
        // default.
        createShopItemSql = "create table  if not exists shopItem(_id integer primary key autoincrement,id varchar(20) not null default '',title varchar(50) not null default '',area varchar(50) not null default '',client varchar(10) not null default '',module varchar(10) not null default '',detail varchar(100) not null default '',exchange varchar(20) not null default '',clazz integer not null default '',type integer not null default 0,credits integer not null default 0,fire integer not null default 0,price double not null default 0,icon varchar(200) not null default '',picture varchar(200) not null default '',platform varchar(20) not null default '',summary varchar(100) not null default '',begin integer not null default 0,end integer not null default 0,number integer not null default 0,enTitle varchar(100) not null default '',rest integer not null default 0,top integer not null default 0,total integer not null default 0,visible integer not null default 0,position varchar(10) not null default '',frequency integer not null default 0,downloadUrl varchar(20) ,data2 varchar(20) ,data3 varchar(20) ,data4 integer);";
        // items is stored as plain text. The schema puts no structure on it.
        createShopModuleSql = "create table if not exists shopModuleTable(_id integer primary key autoincrement," +
                "moduleid   integer not null default 0," +
                "title      varchar(50) not null default ''," +
                "img        varchar(10) not null default ''," +
                "shortTitle varchar(100) not null default ''," +
                "items      text not null default '');";
        // The tabs inside these strings are whitespace to SQLite and do not change the column
        // definitions.
        createAddressSql = "create table if not exists addresstable(_id \t\t\tinteger primary key autoincrement," +
                "id   \t\tvarchar(20) not null default ''," +
                "area      \tvarchar(50) not null default ''," +
                "location     varchar(50) not null default ''," +
                "phone     \tvarchar(20) not null default ''," +
                "consignee    varchar(20) not null default ''," +
                "user \t\tinteger  not null default 0," +
                "isDefault    integer  not null default 0);";
        // The shopping cart rows carry a user column but no uniqueness constraint, so the schema
        // allows duplicate items for one user.
        createShoppingCartSql = "create table if not exists shoppingcarttable(_id \t\t\tinteger primary key autoincrement," +
                "clazz   \t\tinteger not null default 0," +
                "id   \t\tvarchar(20) not null default ''," +
                "gcount \t\tinteger not null default 0," +
                "timestamp \t\tinteger not null default 0," +
                "user \t\tinteger  not null default 0);";
        createUserCommentSql = "create table  if not exists usercomment(_id integer primary key autoincrement,uid varchar(20),articleid varchar(10),articleContent varchar(100) not null default '', articleTitle varchar(100) not null default '',articleTime varchar(20) not null default '',commentcontent varchar(100) not null default '',commenttype integer not null default 0,commentcreated varchar(20) not null default '', commentid integer not null default 0,comcommentcontent varchar(100) not null default '',comcommentcreated varchar(20) not null default '',userid varchar(20) not null default '',usercreated varchar(20) not null default '',usericon  varchar(50) not null default '',username varchar(20) not null default '');";
        createCommentSql = "create table if not exists comment (_id integer primary key autoincrement,uid varchar(20),articleid varchar(10),articleContent varchar(100) not null default '', articleTitle varchar(100) not null default '',articleTime varchar(20) not null default '',commentcontent varchar(100) not null default '',commenttype integer not null default 0,commentcreated varchar(20) not null default '', commentid integer not null default 0,comcommentcontent varchar(100) not null default '',comcommentcreated varchar(20) not null default '',userid varchar(20) not null default '',usercreated varchar(20) not null default '',usericon  varchar(50) not null default '',tag integer not null default 1,username varchar(20) not null default '',userlevel varchar(20) not null default '');";
        // userdraft lists every column the ALTER steps add, rstagids through game, so a table
        // built here needs none of those steps. Every column is NOT NULL with a default, so an
        // insert may leave any of them out.
        createUserDraftSql = "create table if not exists userdraft( _id integer primary key autoincrement," +
                "userid integer not null default 0," +
                "articleid integer not null default 0," +
                "content text not null default ''," +
                "type integer not null default 0," +
                "code varchar(10) not null default ''," +
                "remark text not null default ''," +
                "come varchar(20) not null default ''," +
                "uptime integer not null default 0," +
                "title text not null default ''," +
                "commentName varchar(20) not null default ''," +
                "module integer not null default 0," +
                "commentid integer not null default 0," +
                "superId integer not null default 0," +
                "rstagids varchar not null default ''," +
                "tags varchar not null default ''," +
                "isVote integer not null default 0," +
                "redPoint varchar not null default ''," +
                "bluePoint varchar not null default ''," +
                "isqaa integer not null default 0," +
                "atUsers varchar not null default ''," +
                "isanonymous integer not null default 0," +
                "decks text not null default ''," +
                "videoPath text not null default ''," +
                "clazz integer not null default 0," +
                "game text not null default ''" +
                ");";
        // The defaults for visible and created are fixed numbers written into the schema. They
        // apply to any insert that leaves those columns out.
        createUserDiscoverySql = "create table if not exists userdiscovery( _id integer primary key autoincrement," +
                "fid integer not null default 0," +
                "title varchar(30) not null default 0," +
                "img varchar(30) not null default ''," +
                "remark text not null default ''," +
                "url varchar(20) not null default ''," +
                "userview integer not null default 0," +
                "visible integer not null default 10000," +
                "orderid integer not null default 0 ," +
                "created integer not null default 1458899972);";
        // No uniqueness constraint, so one uid and fid pair can appear in many rows.
        createDiscoveryCountSql = "create table if not exists discoverycount( _id integer primary key autoincrement," +
                "uid integer not null default 0," +
                "fid integer not null default 0,"+
                "created integer not null default 0);";
        createToolModuleSql = "create table if not exists toolModuleTable( _id integer primary key autoincrement," +
                "id integer not null default 0," +
                "title varchar not null default ''," +
                "shortTitle varchar not null default ''," +
                "orderId integer not null default 0," +
                "isNew integer not null default 0," +
                "selectId integer not null default 0);";
        // toolModule is a plain integer column with no foreign key, so the schema does not check
        // its value against toolModuleTable.
        createToolSubModuleSql = "create table if not exists toolSubModuleTable( _id integer primary key autoincrement," +
                "id integer not null default 0," +
                "title varchar not null default ''," +
                "img varchar not null default ''," +
                "description varchar not null default ''," +
                "url varchar not null default ''," +
                "toolModule integer not null default 0," +
                "userview integer not null default 0," +
                "orderId integer not null default 0," +
                "isNew integer not null default 0);";
    }
}
