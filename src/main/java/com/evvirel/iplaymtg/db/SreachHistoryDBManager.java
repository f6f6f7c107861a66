/*
 * Keeps the search history in usersearchtable. add stores each keyword with the current time,
 * queryTheCursor returns all keywords newest first, and deleteOldPerson clears the history.
 * Recency follows _id order, so the order of insertion decides it.
 */
package com.evvirel.iplaymtg.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.database.UserDatabaseHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SreachHistoryDBManager {
	private UserDatabaseHelper helper;
	private SQLiteDatabase db;

	public SreachHistoryDBManager(Context context) {
		helper = new UserDatabaseHelper(context);
		db = helper.getWritableDatabase();
	}

	public void add(String key) {
		try {
			db.beginTransaction(); // 开始事务
			try {
				// The first value is the current Unix time in whole seconds, as text. Exceptions
				// are swallowed, so a failed add leaves no trace.
				db.execSQL("INSERT INTO usersearchtable VALUES(null, ?,?)",
						new Object[] { String.valueOf(System.currentTimeMillis() / 1000), key });

				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		} catch (Exception e) {
		}

	}

	public long queryThecount() {
		Cursor cursor = db.rawQuery("select count(*) from usersearchtable", null);
		// count(*) always returns one row, so moveToFirst needs no check.
		cursor.moveToFirst();
		Long count = cursor.getLong(0);
		cursor.close();
		return count;
	}

	public List<HashMap<String, Object>> queryTheCursor() {
		List<HashMap<String, Object>> list = null;
		try {
			Cursor c = db.query("usersearchtable", null, null, null, null, null,
					"_id");
			ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();

			while (c.moveToNext()) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				// The keyword is read from the data2 column and exposed under the key ItemText.
				map.put("ItemText", c.getString(c.getColumnIndex("data2")));
				lstImageItem.add(map);

			}
			c.close();
			// Rows arrive oldest first by _id and are reversed here. Any exception makes the
			// method return null instead of a list.
			list = orderData(lstImageItem);
		} catch (Exception e) {
		}
		return list;
	}

	private List<HashMap<String, Object>> orderData(
			ArrayList<HashMap<String, Object>> lstImageItem) {
		ArrayList<HashMap<String, Object>> lstImageItem2 = new ArrayList<HashMap<String, Object>>();
		// Moves items from the end of the input to the output, which empties the input: [a, b, c]
		// yields [c, b, a] and leaves lstImageItem empty.
		while (lstImageItem.size() > 0) {
			lstImageItem2.add(lstImageItem.get(lstImageItem.size() - 1));
			lstImageItem.remove(lstImageItem.size() - 1);
		}
		return lstImageItem2;
	}

	public void deleteOldPerson() {
		db.delete("usersearchtable", null, null);
	}

	/**
	 * 执行完成后关闭数据库
	 */
	public void closeDB() {
		db.close();
	}
}
