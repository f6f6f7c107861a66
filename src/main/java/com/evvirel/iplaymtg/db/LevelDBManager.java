/*
 * Stores level titles in the usergroup table, each with a credit range from minc to maxc, and
 * finds the title whose range holds a given number. The table is refilled by calling deleteDB and
 * then add once per level; query reads it back.
 */
package com.evvirel.iplaymtg.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evvirel.iplaymtg.user.bean.LevelBean;

import app.database.UserDatabaseHelper;

public class LevelDBManager {
	private UserDatabaseHelper helper;
	private SQLiteDatabase db;

	public LevelDBManager(Context context) {
		helper = new UserDatabaseHelper(context);
		db = helper.getWritableDatabase();
	}
	/**
	 * 添加等级称号
	 * @param level
	 */
	public void add(LevelBean level) {
		// An IllegalStateException from the transaction is swallowed, so the level is then not
		// stored and the caller is not told.
		try {
			db.beginTransaction(); // 开始事务
			try {
					// The last column is always written as the text 0.
					db.execSQL(
						"INSERT INTO usergroup VALUES(null,?,?,?,?,?,?)",
						new Object[] {level.getId(),level.getLevel(), level.getMaxc(),level.getMinc(),level.getTitle(),String.valueOf(0)});
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		} catch (IllegalStateException e) {

		}
	}
	
	/**
	 * 清空等级称号表
	 */
	public void deleteDB(){
		db.delete("usergroup", null, null);
	}
	/**
	 * 查询等级称号
	 * @param connum  	用户门神
	 * @return String
	 */
	public String query(int connum) {
		Cursor c = null;
		String title = null;
		try {
			// The range is half-open. With connum 150, a row with minc 100 and maxc 200 matches,
			// but one with maxc 150 does not. If ranges overlap, the lowest _id wins.
			c = db.query("usergroup", null, "maxc > ? and minc <= ?", new String[] { String.valueOf(connum),String.valueOf(connum) }, null, null, "_id");

			if(c.moveToNext()) {
				title = c.getString(c.getColumnIndex("title"));
				}else{
				c.close();
			}
		} catch (Exception e) {
		} finally {
			if (c != null) {
				c.close();
			}
		}
		
		// Null when no range matches or the query throws.
		return title;
	}
	
	/**
	 * 执行完成后关闭数据库
	 */
	public void closeDB() {
		db.close();
	}
}
