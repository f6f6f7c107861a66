/*
 * Creates scanCard.db with the single table scanCardTable. It has an autoincrement _id plus text
 * columns for game id, image, names, series and URL, and integer columns for card id, minimum
 * price, warning and scan time. Every column is non-null with a default, so an insert may omit any
 * of them.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ScanCardDatabaseHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "scanCard.db";
    public static final int DATABASE_VERSION = 1;

    public ScanCardDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    private String createSql;

    private void buildSql(){
        createSql = "create table if not exists scanCardTable(" +
                " _id integer primary key autoincrement," +
                "game_id varchar not null default ''," +
                "card_id integer not null default 0," +
                "img varchar not null default ''," +
                "name varchar not null default ''," +
                "ename varchar not null default ''," +
                "series_name varchar not null default ''," +
                "min_price integer not null default 0," +
                "spu_url varchar not null default ''," +
                "warning integer not null default 0," +
                "scan_time integer not null default 0" +
                ");";
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        buildSql();
        db.execSQL(createSql);
    }

    /**
     * The version is 1 and this body is empty, so a schema change needs a new version and code
     * here.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
