/*
 * Builds a version-1 article database by hand, holding only the two expression tables, then opens
 * it through ArticleDbHelper so its upgrade path runs. It checks that the reading-position table
 * now exists and is empty.
 */
package app.database;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An article database from version 1 is brought up to the current one with every later table. */
@RunWith(RobolectricTestRunner.class)
public class ArticleDbHelperTest {
    @Test
    public void versionOneDatabaseGetsTheReadingPositionTable() {
        Application app = RuntimeEnvironment.getApplication();
        // The databases folder may not exist yet in a fresh test app, and openOrCreateDatabase
        // needs it in place.
        app.getDatabasePath(ArticleDbHelper.DB_NAME).getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath(ArticleDbHelper.DB_NAME), null);
        old.execSQL("create table expressionSeries(_id integer primary key autoincrement, id integer)");
        old.execSQL("create table expressionTable(_id integer primary key autoincrement, series integer)");
        old.setVersion(1);
        old.close();

        // Opening the database for writing runs the helper's upgrade from the stored version 1.
        SQLiteDatabase db = new ArticleDbHelper(app).getWritableDatabase();
        Cursor positions = db.rawQuery("select count(*) from articlePositionTable", null);
        positions.moveToFirst();
        assertEquals(0, positions.getInt(0));
        positions.close();
        db.close();
    }
}
