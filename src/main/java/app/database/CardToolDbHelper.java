/*
 * Creates cardTool.db with eight tables: tool click records, game formats, data packages, decks
 * and cards with a temporary copy of each, and a per-card table with gold and decompose values.
 * onCreate creates all of them at version 3. onUpgrade steps through the older versions by falling
 * from one case into the next. Each statement field stays null until buildTableSql fills it, so
 * every path calls that method before executing any SQL.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CardToolDbHelper extends SQLiteOpenHelper {

    public static final String DB_NAME    = "cardTool.db";

    /**
     * onUpgrade has steps for old versions 1 and 2.
     */
    public static final int DB_VERSION = 3;

    private String toolsClickRecordSql;

    private String dataPackageSql;

    private String cardManagerFormatSql;

    /**
     * Shares its column list with deckTmpTableSql; the two must be changed together.
     */
    private String deckTableSql;

    /**
     * Shares its column list with cardTmpTableSql.
     */
    private String cardTableSql;

    private String cardTmpTableSql;

    private String deckTmpTableSql;

    private String hsCardTableSql;

    public CardToolDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public void buildTableSql(){
        // These first three statements lack if not exists, so running them against an existing
        // table fails; they run only from onCreate. The tab characters are ordinary whitespace to
        // SQLite.
        toolsClickRecordSql = "CREATE TABLE tools_click_record("
                            + "_id\t\t\t\tinteger PRIMARY KEY AUTOINCREMENT, " //自增ID
                            + "userid \t\t\tinteger NOT NULL DEFAULT 0, " //用户ID
                            + "tag \t\t\t\tvarchar NOT NULL DEFAULT '', " //工具的标签
                            + "url \t\t\t\tvarchar NOT NULL DEFAULT '', " //工具链接
                            + "icon \t\t\tvarchar NOT NULL DEFAULT '', " //工具Icon
                            + "title \t\t\tvarchar NOT NULL DEFAULT '') "; //工具标题

        cardManagerFormatSql = "CREATE TABLE card_manager_format_table("
                        + "_id\t\t\t\tinteger PRIMARY KEY AUTOINCREMENT, " //自增ID
                        + "id \t\t\t\tinteger NOT NULL DEFAULT 0, " //赛制ID
                        + "game \t\t\tinteger NOT NULL DEFAULT 0, " //游戏类型
                        + "name \t\t\tvarchar(20) NOT NULL DEFAULT '', " //赛制名称
                        + "status \t\t\tinteger NOT NULL DEFAULT 0, " //状态
                        + "updatetime \t\tinteger NOT NULL DEFAULT 0, " //最近更新时间
                        + "hasNew \t\t\tBOOLEAN NOT NULL DEFAULT false, " //是否是新出来的赛制
                        + "tag1 \t\t\tvarchar(20) NOT NULL DEFAULT '', " //标签
                        + "tag2 \t\t\tvarchar(20) NOT NULL DEFAULT '', " //标签
                        + "tag3 \t\t\tvarchar(20) NOT NULL DEFAULT '') "; //标签

        // datasize defaults to 1, while the other integer columns here default to 0.
        dataPackageSql = "create table data_package("
                + "_id\t\t\tinteger primary key autoincrement,"
                + "id\t\t\tinteger not null default 0,"
                + "packid\t\tinteger not null default 0,"
                + "name\t\t\tvarchar(50) not null default '', "
                + "type\t\t\tvarchar(30) not null default '', "
                + "cardSet\t\tvarchar(30) not null default '',"
                + "url\t\t\tvarchar(100) not null default '',"
                + "size\t\t\tinteger not null default 0,"
                + "version\t\tinteger not null default 0,"
                + "sort\t\t\tinteger not null default 0,"
                + "status\t\tinteger not null default 0,"
                + "dateline\t\tinteger not null default 0,"
                + "tag \t\t\tVARCHAR(20) NOT NULL DEFAULT '',"            //标签
                + "datasize\t\t\tinteger not null default 1);";

        deckTableSql = "create table if not exists deck_table("
                + " _id integer primary key autoincrement,"
                + "id integer not null default 0,"
                + "user integer not null default 0," //牌组所有者ID
                + "faction varchar not null default ''," //构筑
                + "format varchar not null default ''," //赛制
                + "name varchar not null default ''," //牌组名称
                + "player varchar not null default ''," //玩家名称
                + "remark varchar not null default ''," //备注
                + "tags varchar not null default ''," //牌组标签
                + "updated  integer not null default 1," //更新时间
                + "updateStatus  integer not null default 1," //牌组更新状态
                + "game varchar not null default ''," //游戏类型
                + "visible  integer not null default 1,"                                 //是否隐藏
                + "clazzCount varchar not null default ''," // 牌组类型
                + "price integer not null default 0);"; //牌组价格

        // Same columns in the same order as deck_table.
        deckTmpTableSql = "create table if not exists deck_tmp_table("
                + " _id integer primary key autoincrement,"
                + "id integer not null default 0,"
                + "user integer not null default 0,"
                + "faction varchar not null default ''," //构筑
                + "format varchar not null default ''," //赛制
                + "name varchar not null default ''," //牌组名称
                + "player varchar not null default ''," //玩家名称
                + "remark varchar not null default ''," //备注
                + "tags varchar not null default ''," //牌组标签
                + "updated  integer not null default 1," //更新时间
                + "updateStatus  integer not null default 1," //牌组更新状态
                + "game varchar not null default ''," //游戏类型
                + "visible  integer not null default 1,"
                + "clazzCount varchar not null default ''," // 牌组类型
                + "price integer not null default 0);"; //牌组价格

        // size and deckId default to 1, mana to 0.
        cardTableSql = "create table if not exists card_table("
                + " _id integer primary key autoincrement,"
                + "id integer not null default 0," //卡牌自身ID
                + "size  integer not null default 1," //牌组中卡牌数量
                + "deckId  integer not null default 1," //卡牌所属牌组id
                + "mana  integer not null default 0,"  //卡牌费用
                + "card varchar not null default ''," //卡牌名称
                + "game varchar not null default ''," //卡牌游戏属性
                + "posTag varchar not null default '');"; //卡牌位置标签

        // Same columns in the same order as card_table.
        cardTmpTableSql = "create table if not exists card_tmp_table("
                + " _id integer primary key autoincrement,"
                + "id integer not null default 0,"
                + "size  integer not null default 1,"
                + "deckId  integer not null default 1,"
                + "mana  integer not null default 0,"
                + "card varchar not null default ''," //卡牌名称
                + "game varchar not null default ''," //卡牌游戏属性
                + "posTag varchar not null default '');"; //卡牌位置标签

        // Created both by onCreate and by the version-2 upgrade step; if not exists keeps the
        // second path from failing.
        hsCardTableSql = "create table if not exists hs_card_table("
                + " _id integer primary key autoincrement,"
                + "id integer not null default 0,"              // 自身 ID
                + "size  integer not null default 1,"           // 卡牌数量
                + "goldCard  integer not null default 1,"       // 是否是金卡
                + "goldDecompose  integer not null default 0,"  // 金卡卡牌分解量
                + "decompose  integer not null default 0,"      // 普通卡牌分解量
                + "cname varchar not null default '',"          // 名称
                + "img varchar not null default '');"; //图片地址
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        buildTableSql();
        // No statement references another table, so the order of these creates does not matter.
        db.execSQL(toolsClickRecordSql);
        db.execSQL(deckTableSql);
        db.execSQL(cardTableSql);
        db.execSQL(cardTmpTableSql);
        db.execSQL(deckTmpTableSql);
        db.execSQL(cardManagerFormatSql);
        db.execSQL(dataPackageSql);
        db.execSQL(hsCardTableSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Example: from version 1 both deck tables are rebuilt, and the code then falls into case
        // 2 to add hs_card_table. From version 2 only that table is added. Any other old version
        // changes nothing.
        switch (oldVersion) {
            case 1:
                buildTableSql();
                // Dropping the table discards every deck stored in it; only the two deck tables
                // are rebuilt in this step.
                db.execSQL("drop table if exists deck_tmp_table");
                db.execSQL(deckTmpTableSql);
                db.execSQL("drop table if exists deck_table");
                db.execSQL(deckTableSql);
            case 2:
                // Required when the upgrade enters directly at case 2, since no earlier case has
                // filled the field.
                buildTableSql();
                db.execSQL(hsCardTableSql);
            default:
                break;
        }
    }
}
