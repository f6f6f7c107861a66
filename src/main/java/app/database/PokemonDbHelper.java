/*
 * Creates the local pm.db SQLite database with two tables, pokemon_genius and pokemon_genius_move,
 * through SQLiteOpenHelper. onCreate first fills the two statement strings with buildSchemaSql and
 * then runs them. onUpgrade does nothing when the version changes.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class PokemonDbHelper extends SQLiteOpenHelper {

    public final static String DATABASE_NAME = "pm" + ".db";

    /**
     * When this is raised, SQLiteOpenHelper calls onUpgrade for databases created under an earlier
     * version instead of onCreate.
     */
    public final static int DATABASE_VERSION = 1;

    /**
     * Both stay null until buildSchemaSql runs; chatTableSql holds the pokemon_genius statement.
     */
    private String chatTableSql, moveTableSql;

    public PokemonDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public void buildSchemaSql() {
        // Every column is not null with a default, so an insert may leave any column out. if not
        // exists makes running the statement again harmless.
        chatTableSql = "create table if not exists pokemon_genius( " + "_id integer primary key autoincrement,"
                + "id integer not null default 0," + "cName varchar not null default ''," + "eName varchar not null default ''," + "cType varchar not null default ''," + "eType varchar not null default ''," + "dex varchar not null default ''," + "weight float not null default 0," + "height float not null default 0,"
                + "maxCP integer not null default 0," + "baseAttack integer not null default 0," + "baseDefense integer not null default 0," + "baseStamina integer not null default 0," + "captureRate integer not null default 0," + "uptime integer not null default 0," + "fleeRate integer not null default 0,"
                + "clazz varchar not null default ''," + "firstMoves varchar not null default ''," + "secondMoves varchar not null default ''," + "img varchar not null default ''," + "thumbnail varchar not null default '');";

        moveTableSql = "create table if not exists pokemon_genius_move( " + "_id integer primary key autoincrement,"
                + "id integer not null default 0," + "damage integer not null default 0," + "energy integer not null default 0," + "cName varchar not null default '',"
                + "eName varchar not null default '',"+ "cType varchar not null default '',"+ "eType varchar not null default ''," + "cd float not null default 0," + "dps float not null default 0);";
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Must come first, since both execSQL calls would otherwise receive null strings.
        buildSchemaSql(); // create sql

        db.execSQL(chatTableSql);
        db.execSQL(moveTableSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
