/*
 * Opens provinces.db and creates its single provinces table. One shared instance is made by init
 * and returned by getInstance, which yields null before init has run. Every column except _id is a
 * non-null varchar that defaults to an empty string.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ProvinceDatabaseHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "provinces.db";
    public static final int DATABASE_VERSION = 1;
    private static ProvinceDatabaseHelper instance;

    public static ProvinceDatabaseHelper getInstance() {
        return instance;
    }

    public ProvinceDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public static void init(Context context){
        // This check is not synchronized. The context from the first call is the one kept.
        if (instance == null) {
            instance = new ProvinceDatabaseHelper(context);
        }
    }

    private String createSql;
    public void buildSql(){
        createSql = "create table if not exists provinces(" +
                " _id integer primary key autoincrement," +
                "id varchar not null default ''," +
                "zipcode varchar not null default ''," +
                "name varchar not null default ''," +
                "areacode varchar not null default ''," +
                "parentid varchar not null default ''," +
                "parentname varchar not null default ''," +
                "depth varchar not null default ''" +
                ");";
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        buildSql();
        db.execSQL(createSql);
    }

    /**
     * The version is 1 and this body is empty, so raising DATABASE_VERSION alone would not change
     * the table.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
