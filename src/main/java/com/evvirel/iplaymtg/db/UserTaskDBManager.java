/*
 * Keeps per-uid task counters in the usertask table. add inserts one row, update overwrites one
 * chosen counter together with timestamp on every row of that uid, and query reads the newest row
 * back into a UserTaskByUid. add and query swallow exceptions, so failures show up as a missing
 * row or a null result.
 */
package com.evvirel.iplaymtg.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.database.UserDatabaseHelper;

import com.evvirel.iplaymtg.user.bean.UserTaskByUid;

public class UserTaskDBManager {
	private UserDatabaseHelper helper;
	private SQLiteDatabase db;
	private ContentValues cv;

	public UserTaskDBManager(Context context) {
		helper = new UserDatabaseHelper(context);
		db = helper.getWritableDatabase();
	}
	public void add(UserTaskByUid user,String uid){
		try {
			db.beginTransaction(); // 开始事务

			try {
					// There is no existence check, so each call adds a new row; query then reads
					// only the row with the highest _id.
					db.execSQL("INSERT INTO usertask VALUES(null,?,?,?,?,?,?,?)",
							new Object[] { uid,user.getLoginCount(),user.getReadCount(),user.getReviewCount(),user.getShareCount(),user.getSupportCount(),user.getTimeStamp()});
			
				db.setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交
			} finally {
				db.endTransaction(); // 处理完成
			}			
		} catch (Exception e) {
			
		}

	}
	//type：操作步骤 1：logincount; 2:ReadCount;3:SupportCount:4:ReviewCount;5:AharCount;
	public void update(String uid,int type,int data,long s) {
		// type picks the column: 1 login, 2 read, 3 support, 4 review, 5 share (aharecount). For
		// example, type 2 with data 7 sets readcount to 7.
		switch (type) {
		case 1:
			cv = new ContentValues();
			cv.put("logincount", data);
			break;
		case 2:
			cv = new ContentValues();
			cv.put("readcount", data);
			break;
		case 3:
			cv = new ContentValues();
			cv.put("supportcount", data);
			break;
		case 4:
			cv = new ContentValues();
			cv.put("reviewcount", data);
			break;
		case 5:
			cv = new ContentValues();
			cv.put("aharecount", data);
			break;

		default:
			break;
		}


		// The long timestamp is written into a text column, and query reads it back with
		// Long.valueOf.
		cv.put("timestamp", s);
		db.update("usertask", cv, "uid=?",new String[] { uid });
	}

	public UserTaskByUid query(Context context,String uid) {
		UserTaskByUid task = null;

		try {
			Cursor c = queryTheCursor(uid);
		    task = new UserTaskByUid();
			if (c.moveToNext()) {
				task.setLoginCount(c.getInt(c.getColumnIndex("logincount")));
				task.setReadCount(c.getInt(c.getColumnIndex("readcount")));
				task.setReviewCount(c.getInt(c.getColumnIndex("reviewcount")));
				task.setShareCount(c.getInt(c.getColumnIndex("aharecount")));
				task.setSupportCount(c.getInt(c.getColumnIndex("supportcount")));
				task.setTimeStamp(Long.valueOf(c.getString(c.getColumnIndex("timestamp"))));
			} else {
				// 没有该用户的记录
				task = null;
			}
			c.close();
		} catch (Exception e) {
			// A null cursor from queryTheCursor and a non-numeric timestamp both end here, so the
			// caller gets null, the same as for an unknown uid.
			task = null;
		}
		return task;
	}

	public Cursor queryTheCursor(String uid) {
		Cursor c = null;
		try {
			c = db.query("usertask", null, "uid like ?", new String[] {uid}, null, null, "_id desc");
		} catch (Exception e) {
		}
		// Null when the query throws, which query turns into a null result.
		return c;
	}

	public void closeDB() {
		db.close();
	}

}
