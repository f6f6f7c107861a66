/*
 * Records which articles a user has read in the userread table and answers whether a given user
 * has read a given article. The helper, database and instance live in static fields, so every
 * instance shares the connection opened most recently by any constructor or by getIntance. closeDB
 * on any instance closes that connection for all of them.
 */
package com.evvirel.iplaymtg.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.database.UserDatabaseHelper;

public class ReadDBManager {
	private static UserDatabaseHelper helper;
	private static SQLiteDatabase db;
	private static ReadDBManager dbManager;
	
	/**
	 * Each call replaces the shared static helper and database, so instances created earlier
	 * switch to the new connection.
	 */
	public ReadDBManager  (Context context) {
		helper = new UserDatabaseHelper(context);
		db = helper.getWritableDatabase();
	}

	/**
	 * Only the first call builds the instance and then reopens the connection with a fresh helper.
	 * Later calls return the same instance and ignore their context.
	 */
	public static ReadDBManager getIntance(Context context) {
		if (dbManager == null) {
			dbManager = new ReadDBManager(context);
			helper.close();
			helper = new UserDatabaseHelper(context);
			db = helper.getWritableDatabase();
		}
		return dbManager;
	}

	/**
	 * 记录已读的帖子
	 * @param aid			已读的帖子id
	 * @param uid			用户id
	 * @param timestamp		浏览时间
	 */
	public void add(final int aid, String uid, long timestamp) {
		try {
			db.beginTransaction(); // 开始事务
			try {
				db.execSQL(
						"INSERT INTO userread VALUES(null,?,?,?)",
						new Object[] {uid,String.valueOf(aid), String.valueOf(timestamp)});
				db.setTransactionSuccessful();
			} finally {
				
				db.endTransaction();
			}
		} catch (Exception e) {
			// If an exception escapes while the transaction is still open, it is ended here. The
			// error is then dropped and nothing is recorded.
			if (db.inTransaction()) {
				db.endTransaction();
			}
		}
	}

	/**
	 * 删除指定用户历史浏览记录
	 * @param person		用户id
	 */
	public void deleteOldPerson(int person) {
		db.delete("userread", "uid like ?", new String[] {String.valueOf(person)});
	}
	
	/**
	 * 查询该帖子是否被当前用户阅读过
	 * @param userId			用户id
	 * @param articleId			浏览的帖子id
	 * @return
	 */
	public boolean queryIsRead(int userId, int articleId) {
		boolean isRead = false;
		try {
			// Any matching row gives true; an exception from the query is reported as not read.
			Cursor c = db.query("userread", null, "uid like ? and articleid like ?", new String[] {String.valueOf(userId), String.valueOf(articleId)}, null, null, "_id");
			while (c.moveToNext()) {
				isRead = true;
			}
			c.close();
		} catch (Exception e) {
			isRead = false;
		}
		return isRead;
	}

	/**
	 * 执行完成后关闭数据库
	 */
	public void closeDB() {
		db.close();
	}
}
