/*
 * Keeps toast notifications in the usertoast table, which is opened writable once in the
 * constructor and held until closeDB. add inserts a batch in one transaction and skips any toast
 * whose id is already stored. query reads one uid's rows back newest first. The update methods and
 * queryNoRead work on the tag column, which queryNoRead treats as 1 for unread.
 */
package com.evvirel.iplaymtg.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.database.UserDatabaseHelper;

import com.evvirel.iplaymtg.model.UserComment;
import com.evvirel.iplaymtg.model.UserToast;

import java.util.ArrayList;
import java.util.List;

public class ToastDBManager {
	private UserDatabaseHelper helper;
	private SQLiteDatabase db;

	public ToastDBManager(Context context) {
		helper = new UserDatabaseHelper(context);
		db = helper.getWritableDatabase();
	}
	public void add(List<UserToast> ut,String uid){
		// 采用事务处理,确保数据完整性
		db.beginTransaction(); // 开始事务
		try {
			// The list is walked backwards so its first element gets the highest _id: for [A,B,C]
			// the inserts run C,B,A, and query's _id desc order returns A,B,C again.
			for (int i = ut.size()-1; i >=0; i--) {
				// 增加时,不存在就添加
				UserToast toast = ut.get(i);
				// The check matches on id alone across every uid, so a toast already stored for
				// one user is not inserted for another.
				boolean qureyTheEx = qureyTheEx(toast.getId());
				// Values are positional: null lets _id autoincrement, the rest must follow the
				// table's column order, and created is stored as text.
				if(!qureyTheEx)
					db.execSQL("INSERT INTO usertoast VALUES(null,?,?," +
							" ?,?,?,?,?)",
						new Object[] { uid,toast.getContent(),toast.getCreated()+"", toast.getId(),toast.getTitle(),toast.getTag(),toast.getUrl()});
			}
			db.setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交
		} finally {
			db.endTransaction(); // 处理完成
		}
	}

	public void deleteOldPerson(UserComment person) {
		db.delete("usertoast", null, null);

	}

	public List<UserToast> query(Context context,String uid) {
		ArrayList<UserToast> comments = new ArrayList<UserToast>();

			Cursor c = queryTheCursor(uid);
			while (c.moveToNext()) {
				UserToast comment = new UserToast();
				comment.setId(c.getInt(c.getColumnIndex("id")));
				comment.setTag(c.getInt(c.getColumnIndex("tag")));
				comment.setTitle(c.getString(c.getColumnIndex("title")));
				// created comes back as text and is parsed with Long.valueOf, which throws
				// NumberFormatException on non-numeric text.
				comment.setCreated(Long.valueOf(c.getString(c.getColumnIndex("created"))));
				comment.setContent(c.getString(c.getColumnIndex("content")));
				comment.setUrl(c.getString(c.getColumnIndex("url")));
				comments.add(comment);
			}
			c.close();

		return comments;
	}

	public Cursor queryTheCursor(String uid) {
		String []s= new String[1];
		s[0]=uid;
		Cursor c = db.query("usertoast", null, "uid like ?", s, null, null,"_id desc");
		return c;
	}

	/**
	 * update change the state of old to 0
	 * 
	 * @param uid
	 */
	public void update(int uid,int id) {
		ContentValues cv = new ContentValues();
	    cv.put("tag", 0);
	 	db.update("usertoast", cv, "uid like ? and id like ?", new String[] { String.valueOf(uid), String.valueOf(id) });
	}
	
	/**
	 * 查询是否存在
	 * */
	public boolean qureyTheEx(int id) {
		Cursor c = db.query("usertoast", null, "id like ?", new String[] { String.valueOf(id) }, null, null,null);
		boolean exists = c.moveToNext();
		c.close();
		return exists;
	}
	
	
	public void update(int uid) {
		ContentValues cv = new ContentValues();
		cv.put("tag", 0);
		// There is no where clause, so tag is reset to 0 on every row of the table.
		db.update("usertoast", cv, null, null);
	}

	/**
	 * queryTheCount
	 * 
	 * @return
	 */
	public long queryThecount() {
		String sql = "select count(*) from usertoast";
		Cursor cursor = db.rawQuery(sql, null);
		cursor.moveToFirst();
		// count(*) always yields exactly one row, so moveToFirst cannot leave the cursor empty;
		// the count covers all uids.
		Long count =	cursor.getLong(0);
		cursor.close();
		return count;
	}
	
	/**
	 * return boolean is newMessage 
	 * 
	 * @param uid
	 * @return true if any message is still unread (tag == 1)
	 */
	public boolean queryNoRead(int uid) {
		 boolean hasUnread = false;
		try {
			Cursor c = db.query("usertoast",new String[] { "tag" }, "uid like ?", new String[] { String.valueOf(uid) }, null,
					null,"_id desc");
			while (c.moveToNext()) {
				int tag = c.getInt(0);
			    if(tag==1)
			    	hasUnread=true;
			}
			if (c != null && !c.isClosed())
				c.close();
		  return hasUnread;
		} catch (IllegalStateException e) {
			// A closed database raises IllegalStateException, and it is reported as no unread
			// messages.
			hasUnread=false;
		}
		return hasUnread;	
	}



	public void closeDB() {
		db.close();
	}

}
