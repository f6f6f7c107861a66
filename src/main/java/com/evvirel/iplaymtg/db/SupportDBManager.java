/*
 * Records likes in the usersupport table, one row per user, article and reply id. It can check
 * whether a user has liked a particular reply, or has any like at all. add does not check for
 * duplicates; the checks only test whether a matching row exists.
 */
package com.evvirel.iplaymtg.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.database.UserDatabaseHelper;

public class SupportDBManager {
	private UserDatabaseHelper helper;
	private SQLiteDatabase db;

	public SupportDBManager(Context context) {
		helper = new UserDatabaseHelper(context);
		db = helper.getWritableDatabase();
	}

	public void add(int aid, int uid,int rid,long timestamp) {
		try {
			db.beginTransaction(); // 开始事务
			try {
				// Values follow the generated id in table column order: uid, article id, reply id
				// and timestamp, all as text. An IllegalStateException is swallowed and the like
				// is not stored.
				db.execSQL("INSERT INTO usersupport VALUES(null,?,?,?,?)",
						new Object[] {String.valueOf(uid),String.valueOf(aid),String.valueOf(rid),String.valueOf(timestamp) });
				db.setTransactionSuccessful();
			} finally {

				db.endTransaction();
			}
		} catch (IllegalStateException e) {

		}
	}

	public void deleteOldPerson(int person, int articleId) {
		// Removes this user's rows for the article across every reply id.
		db.delete("usersupport", "uid like ? and articleid like ?", new String[] {String.valueOf(person),String.valueOf(articleId)});
	}
	
	public boolean queryIsCollect(int uid, int articleId, int replayid) {
		boolean isCollect = false;
		Cursor c = null;
		try {
			// LIKE on plain integer strings acts as an equality match, and all three columns must
			// match.
			c = db.query("usersupport", null, "uid like ? and articleid like ? and replayid like ?", new String[] {String.valueOf(uid),String.valueOf(articleId),String.valueOf(replayid)}, null, null, "_id");
			while (c.moveToNext()) {
				isCollect = true;
			}
			if (c!=null && !c.isClosed()) {
				c.close();
			}
		} catch (IllegalStateException e) {
			// An IllegalStateException is reported as not liked.
			isCollect = false;
		}
		return isCollect;
	}
	
	public boolean queryIsCollect(int uid) {
		boolean isShuc = false;
		try {
			// Limit 1 is enough, because the result only says whether the user has any like.
			Cursor c = db.query("usersupport", null, "uid like ?", new String[] {String.valueOf(uid) }, null, null, "_id", "1");
			while (c.moveToNext()) {
				isShuc = true;
			}
			c.close();
		} catch (IllegalStateException e) {
			isShuc = false;
		}

		return isShuc;
	}
	
	/**
	 * 执行完成后关闭数据库
	 */
	public void closeDB() {
		db.close();
	}
}
