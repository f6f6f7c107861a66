/*
 * Caches a user's comment records. add stores a batch in one transaction and skips any whose
 * commentid is already present. query rebuilds the uid's rows as UserComment objects, highest
 * commentid first. Both methods swallow IllegalStateException, so a closed database means no
 * insert, or an empty or partial list, rather than an error.
 */
package com.evvirel.iplaymtg.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.database.UserDatabaseHelper;

import com.evvirel.iplaymtg.model.UserComment;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the usercomment table through its own UserDatabaseHelper. The database stays open
 * until closeDB is called.
 */
public class UserCommentDBManager {
	private UserDatabaseHelper helper;
	private SQLiteDatabase db;

	public UserCommentDBManager(Context context) {
		helper = new UserDatabaseHelper(context);
		db = helper.getWritableDatabase();
	}
	public void add(List<UserComment> comments,String uid){
			// 采用事务处理,确保数据完整性
			try {
			db.beginTransaction(); // 开始事务
			
				try {
				// Iterating from the end inserts the last comment first, so earlier list entries
				// get higher _id values.
				for (int i = comments.size()-1 ; i >= 0; i--) {
					// 增加时,不存在就添加
					UserComment comment = comments.get(i);
					String s = "select * from usercomment where commentid = ?";
					// The duplicate check looks at commentid in any uid's rows, not only this
					// uid's.
					Cursor c = db.rawQuery(s, new String[]{String.valueOf(comment.getCommentid())});
					// The fifteen positional values after the null _id must stay in the table's
					// column order; reordering the getters here swaps columns without any error.
					if(!c.moveToNext())
					db.execSQL("INSERT INTO usercomment VALUES(null, ?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
							new Object[] {uid,comment.getArticleid(),comment.getArticlecontent(),comment.getArticletitle(),comment.getArticletime(),
									comment.getCommentcontent(),comment.getCommenttype(),comment.getCommentcreated(),comment.getCommentid(),comment.getComcommentcontent(),
									comment.getComcommentcreated(),comment.getUserid(),comment.getUsercreated(),comment.getUsericon(),comment.getUsername()});
					// The cursor is closed on every pass, whether or not a row was inserted, so
					// none is left open per comment.
					c.close();
			
				}
				db.setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交
			} finally {
				db.endTransaction(); // 处理完成
			}
			} catch (IllegalStateException e) {
			}

	}

	public void deleteOldPerson(UserComment person) {
		db.delete("usercomment", null, null);

	}

	public List<UserComment> query(Context context,String uid,long m) {
		 List<UserComment> comment = null;

		try {
			// The list is created before the query, so the method returns a non-null list even
			// when the catch runs.
			comment = new ArrayList<UserComment>();
			Cursor	c = queryTheCursor(uid,m);
			while (c.moveToNext()) {
				UserComment comments = new UserComment(context);
				comments.setArticleid(c.getString(c.getColumnIndex("articleid")));
				comments.setArticlecontent(c.getString(c.getColumnIndex("articleContent")));
				comments.setArticletitle(c.getString(c.getColumnIndex("articleTitle")));
				comments.setArticletime(c.getString(c.getColumnIndex("articleTime")));
				comments.setCommentcontent(c.getString(c.getColumnIndex("commentcontent")));
				comments.setCommenttype(c.getInt(c.getColumnIndex("commenttype")));
				comments.setCommentcreated(c.getString(c.getColumnIndex("commentcreated")));
				comments.setCommentid(c.getInt(c.getColumnIndex("commentid")));
				comments.setComcommentcontent(c.getString(c.getColumnIndex("comcommentcontent")));
				comments.setComcommentcreated(c.getString(c.getColumnIndex("comcommentcreated")));
				comments.setUserid(c.getString(c.getColumnIndex("userid")));
				comments.setUsercreated(c.getString(c.getColumnIndex("usercreated")));
				comments.setUsericon(c.getString(c.getColumnIndex("usericon")));
				comments.setUsername(c.getString(c.getColumnIndex("username")));
				comment.add(comments);
			}
			c.close();
		} catch (IllegalStateException e) {
		}
		return comment;
	}

	public Cursor queryTheCursor(String uid,long m) {
		// Matches uid by equality and sorts by commentid descending; the caller must close the
		// cursor.
		Cursor c = db.query("usercomment", null, "uid = ? ", new String[] {uid}, null, null, "commentid desc");
		return c;
	}
	
	/**
	 * queryThecount
	 * 
	 * @param uid
	 * @return
	 */
	public boolean queryThecount(String uid) {
		// Returns true when the uid has at least one row; the loop still walks every row before
		// closing.
		Cursor cursor = db.query("usercomment", null, "uid like ? ", new String[] {uid}, null, null, "_id");
		  boolean found = false;
		while (cursor.moveToNext()) {
			found = true;
		}
		cursor.close();
		return found;
	}

	public void closeDB() {
		db.close();
	}

}
