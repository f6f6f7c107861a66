/*
 * Creates and opens the local SQLite file that stores the old info page's channel list in a single
 * table. Version 1 creates that table, and an upgrade re-runs the same create statement.
 */
package com.evvirel.iplaymtg.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens database.db, which holds the channel table of the old info page (user channels with
 * selected = 1, the others with 0, each in orderId order).
 */
public class SQLHelper extends SQLiteOpenHelper {
	public static final String DB_NAME = "database.db";
	public static final int VERSION = 1;
	public static final String TABLE_CHANNEL = "channel";
	public static final String ID = "id";
	public static final String NAME = "name";
	public static final String NICKNAME = "nickname";
	public static final String WEIGHT = "weight";
	public static final String ORDERID = "orderId";
	public static final String SELECTED = "selected";

	public SQLHelper(Context context) {
		super(context, DB_NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// _id is the row's own autoincrement key, apart from the server id column, so two rows may
		// share one id value.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_CHANNEL + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ ID + " INTEGER, " + NAME + " TEXT, " + NICKNAME + " TEXT, " + WEIGHT + " INTEGER, "
				+ ORDERID + " INTEGER, " + SELECTED + " INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// IF NOT EXISTS makes this a no-op when the table is there, so an upgrade keeps the table
		// and its rows as they are.
		onCreate(db);
	}
}
