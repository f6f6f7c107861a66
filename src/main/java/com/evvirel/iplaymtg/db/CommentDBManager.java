/*
 * Caches comments in the comment table, grouped by the uid column, and tracks a per-comment tag
 * that queryNoRead treats as unread when it is 1 and that the update methods reset to 0. add fills
 * the cache inside one transaction and skips comment ids already stored. query, built on
 * queryTheCursor, reads one uid's rows back with the highest commentid first. queryNoRead,
 * queryisRead and the two update methods read and clear the tag.
 */
package com.evvirel.iplaymtg.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.database.UserDatabaseHelper;

import com.evvirel.iplaymtg.model.UserComment;

import java.util.ArrayList;
import java.util.List;

public class CommentDBManager {
	private UserDatabaseHelper helper;
	private SQLiteDatabase db;

	public CommentDBManager(Context context) {
		helper = new UserDatabaseHelper(context);
		db = helper.getWritableDatabase();
	}
	/**
	 * 批量添加评论，已存在的评论跳过
	 * @param comments
	 * @param postion	用户id
	 */
	public void add(List<UserComment> comments,String postion) {
		db.beginTransaction(); // 开始事务
		try {
			// Walks the list from its last element to its first, so the last comment is stored
			// first.
			int size = comments.size()-1;
			// 循环插入数据
			for(int i=size;i >= 0;i--){
				Cursor c = null;
				UserComment comment = comments.get(i);
				// The lookup runs inside the same transaction and sees earlier inserts, so a
				// commentid repeated within the list is stored only once: the occurrence nearest
				// the end of the list is the one stored.
				c = db.rawQuery("select * from comment where commentid = ?", new String[] { String.valueOf(comment.getCommentid()) });
				if(!c.moveToNext()){
					// The VALUES list is positional: seventeen values follow the null id in the
					// table's column order. postion comes first, which is the value the uid
					// filters elsewhere compare against. tag is bound as text.
					db.execSQL("INSERT INTO comment VALUES(null,?,?, ?, ?,?, ?, ?,?,?, ?, ?,?, ?, ?,?,?,?)",
							new Object[] { postion, comment.getArticleid(),comment.getArticlecontent(), comment.getArticletitle(), comment.getArticletime(),comment.getCommentcontent(),
							comment.getCommenttype(), comment.getCommentcreated(), comment.getCommentid(), comment.getComcommentcontent(), comment.getComcommentcreated(),comment.getUserid(),comment.getUsercreated(),comment.getUsericon(),
							String.valueOf(comment.getTag()),comment.getUsername(),comment.getUserlevel()});
				}
				// Closing on each pass keeps only one cursor open at a time, even for a long list.
				c.close();
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
	
	/**
	 * 删除指定用户的评论
	 * @param person  用户Id
	 */
	public void deleteOldPerson(int person) {
		db.execSQL("delete from comment where uid = ? ", new Object[] { person });
	}
	
	/**
	 * 查询评论列表
	 * @param context
	 * @param postion	用户id
	 * @param userid
	 * @return
	 */
	public List<UserComment> query(Context context,String postion,String userid) {
		ArrayList<UserComment> userComments = new ArrayList<UserComment>();
		// The Context is passed to each UserComment; the cursor is closed below once every row has
		// been copied.
		Cursor c = queryTheCursor(postion,userid);
		while (c.moveToNext()) {
			UserComment comment = new UserComment(context);
			comment.setArticleid(c.getString(c.getColumnIndex("articleid"))); 
			comment.setArticlecontent(c.getString(c.getColumnIndex("articleContent")));
			comment.setArticletitle(c.getString(c.getColumnIndex("articleTitle")));
			comment.setArticletime(c.getString(c.getColumnIndex("articleTime")));
			comment.setCommentcontent(c.getString(c.getColumnIndex("commentcontent")));
			comment.setCommenttype(c.getInt(c.getColumnIndex("commenttype")));
			comment.setCommentcreated(c.getString(c.getColumnIndex("commentcreated"))); 
			comment.setCommentid(c.getInt(c.getColumnIndex("commentid"))); 
			comment.setComcommentcontent(c.getString(c.getColumnIndex("comcommentcontent"))); 
			comment.setComcommentcreated(c.getString(c.getColumnIndex("comcommentcreated")));
			comment.setUserid(c.getString(c.getColumnIndex("userid")));
			comment.setUsercreated(c.getString(c.getColumnIndex("usercreated")));
			comment.setUsericon(c.getString(c.getColumnIndex("usericon")));
			comment.setUsername(c.getString(c.getColumnIndex("username")));
			comment.setTag(c.getInt(c.getColumnIndex("tag")));
			comment.setUserlevel(c.getString(c.getColumnIndex("userlevel")));
			userComments.add(comment);
		}
		c.close();
		return userComments;
	}

	/**
	 * 返回指定用户的所有评论
	 * @param postion	用户id
	 * @param userid
	 * @return
	 */
	public Cursor queryTheCursor(String postion,String userid) {
		// The caller owns the returned cursor and must close it. Only postion filters the rows.
		Cursor c = db.query("comment", null, "uid = ? ", new String[] { postion }, null, null, "commentid desc");
		return c;
	}
	
	/**
	 * 返回评论总数
	 * @return
	 */
	public long queryThecount() {
		// Counts rows for all users, not one.
		Cursor cursor = db.rawQuery("select count(*) from comment", null);
		Long count = (long) 0;
		if (cursor.moveToFirst()) {
			count = cursor.getLong(0);
		}
		cursor.close();
		return count;
	}
	
	/**
	 * 查询该用户评论中的最大值
	 * @param userid	用户id
	 * @return
	 */
	public int selectMaxId(int userid){	
			// Filters on the userid column rather than uid. Max yields one row even when nothing
			// matches.
			Cursor cursor = db.rawQuery("select Max(commentid) from comment where userid = ?",new String[]{String.valueOf(userid)});
			int max = 0;
			if (cursor.moveToNext()) {
				max = cursor.getInt(0);
			}
			cursor.close();
			return max;
	}
	
	/**
	 * 查询指定用户是否有评论
	 * @param uid		用户id
	 * @return
	 */
	public boolean queryThecount(String uid) {
		Cursor cursor = db.query("comment", null, "uid like ? ", new String[] { uid }, null, null, "_id");
		boolean isCount = false;
		if(cursor.moveToNext()){
			isCount = true;
		}
		cursor.close();
		return isCount;
	}
	
	/**
	 * 查询是否有未读的评论
	 * @param postion 当前用户id
	 * @return
	 */
	public boolean queryNoRead(int postion) {
		// Scans every row for this uid even after finding one; the result is true if any row has
		// tag 1.
		Cursor c = db.query("comment", new String[]{"tag"}, "uid like ?", new String[] { String.valueOf(postion) }, null, null, "_id desc");
		boolean hasNoreadComment = false;
		while (c.moveToNext()) {
			int int1 = c.getInt(0);
			if(int1==1){
				hasNoreadComment = true;
			}
		}
		c.close();
		return hasNoreadComment;
		
	}
	
	/**
	 * 查询该评论的tag标记
	 * @param commentId		评论id
	 * @return
	 */
	public int queryisRead(int commentId){
		Cursor c = db.query("comment", new String[]{"tag"}, "commentid = ?", new String[] { String.valueOf(commentId) }, null, null, "_id desc");
		// Returns 1 when no row has this commentid or the newest matching row has tag 1, and 0 for
		// any other tag value.
		int isRead = 1 ; 
		if (c.moveToNext()) {
			int int1 = c.getInt(0);
			if(int1==1){
				isRead = 1;
			}else{
				isRead = 0;
			}
		}
		c.close();
		return isRead;
	}
	
	/**
	 * 将该评论的标记改为已读
	 * @param userId		当前用户id 
	 * @param commentTime	时间戳
	 */
	public void update(int userId, String commentTime){
		ContentValues values = new ContentValues();
		values.put("tag", 0);
		// Only rows whose commentcreated text equals commentTime exactly are changed.
		db.update("comment", values, "uid=? and commentcreated = ?", new String[]{String.valueOf(userId),commentTime});
	}
	
	/**
	 * 将数据库所有未读标记改为已读
	 * @param userId		当前用户id 
	 */
	public void update(int userId){
		ContentValues values = new ContentValues();
		values.put("tag", 0);
		// Both updates ignore userId and reset tag to 0 on every row of comment and of usertoast.
		db.update("comment", values, null, null);
		db.update("usertoast", values, null, null);
	}
	
	/**
	 * 执行完毕后关闭数据库
	 */
	public void closeDB() {
		db.close();
		}
}
