/*
 * Caches task definitions in the iplaymtgtask table, keyed by the task's own id column. add
 * inserts a task, querytask rebuilds a UserTask from the stored row, and delete removes a task by
 * id after looking it up with querytask.
 */
package com.evvirel.iplaymtg.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.database.UserDatabaseHelper;

import com.evvirel.iplaymtg.user.bean.UserTask;

public class TaskDDBManager {
	private UserDatabaseHelper helper;
	private SQLiteDatabase db;

	public TaskDDBManager(Context context) {
		helper = new UserDatabaseHelper(context);
		db = helper.getWritableDatabase();
	}

	public void add(final UserTask t) {
		try {
			db.beginTransaction(); // 开始事务
			try {
				// Seven values follow the generated id in table column order: id, credits, fire,
				// frequency, count, title, url. Exceptions are swallowed.
				db.execSQL("INSERT INTO iplaymtgtask VALUES(null,?,?,?,?,?,?,?)",
						new Object[] { t.getId(), t.getCredits(),t.getFire(),t.getFrequency(),t.getCount(),t.getTitle(), t.getUrl() });

				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		} catch (Exception e) {
		}
	}

	public void delete(int id) {
		// querytask returns a UserTask on every path and never null, so the delete runs for any
		// id, whether or not a row exists.
		UserTask querytask = querytask(id);
		if (querytask != null) {
			db.delete("iplaymtgtask", "id like ?", new String[] { String.valueOf(id) });
		}
	}

	public UserTask querytask(int taskid) {
		UserTask task;
		try {
			// LIKE on the integer string matches the id exactly.
			Cursor c = db.query("iplaymtgtask", null, "id like ?", new String[] { String.valueOf(taskid) }, null, null,
					"_id");
			task = new UserTask();

			// If several rows share the id, each one overwrites the fields, so the last by _id
			// wins. With no rows, the UserTask keeps its default field values.
			while (c.moveToNext()) {
				task.setTitle(c.getString(c.getColumnIndex("title")));
				task.setCredits(c.getInt(c.getColumnIndex("credits")));
				task.setId(c.getInt(c.getColumnIndex("id")));
				task.setFire(c.getInt(c.getColumnIndex("fire")));
				task.setCount(c.getInt(c.getColumnIndex("count")));
				task.setFrequency(c.getInt(c.getColumnIndex("frequency")));
				task.setUrl(c.getString(c.getColumnIndex("url")));
			}
			c.close();
		} catch (Exception e) {
			// On any exception an empty UserTask is returned instead.
			task = new UserTask();
		}

		return task;
	}

	/**
	 * 执行完成后关闭数据库
	 */
	public void closeDB() {
		db.close();
	}
}
