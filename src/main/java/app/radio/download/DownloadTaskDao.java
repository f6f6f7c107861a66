/*
 * Gives SQLite access to download tasks stored in the listener table: it inserts, queries and
 * updates rows keyed by the radioId column. All instances share one static database handle, which
 * ensureDatabase opens lazily. Every database method locks on the class object, so calls from the
 * download thread and from other threads run one at a time. readTask turns a cursor row into a
 * DownloadTask, and fillValues does the reverse before an insert or update. DownloadThread relies
 * on findTask, updateProgress and updateState to report progress and notice state changes while it
 * downloads.
 */
package app.radio.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evvirel.iplaymtg.common.InitContentProvider;

import java.util.ArrayList;
import java.util.List;

public class DownloadTaskDao {
	public Context context;
	/**
	 * Static, so every DAO instance uses the same handle. closeDatabase nulls nothing, so
	 * ensureDatabase checks isOpen and reopens the handle after it has been closed.
	 */
	public static SQLiteDatabase database = null;
	/**
	 * A single ContentValues reused by every write, so each fill or update clears it first. It is
	 * only touched inside the lock.
	 */
	public ContentValues values = null;
	public DownloadDbHelper helper = null;
	/**
	 * Reused by getAllTasks: it is cleared and refilled on each call, so a list returned earlier
	 * changes when getAllTasks is called again.
	 */
	private List<DownloadTask> tasks = new ArrayList<DownloadTask>();
	/**
	 * Locking on the class object rather than this makes all DAO instances exclude each other.
	 */
	public Class lock = DownloadTaskDao.class;

	public DownloadTaskDao() {
		helper = DownloadDbHelper.getInstance();
		values = new ContentValues();
	}

	/**
	 * Has an empty body, so the calls to it throughout the class have no effect and resources are
	 * released only by the explicit cursor.close calls.
	 */
	public void release() {
	}

	/**
	 * Not synchronized on lock. DownloadThread calls it after a task completes, and the next DAO
	 * call reopens the handle through ensureDatabase.
	 */
	public static void closeDatabase() {
		if (database != null && database.isOpen()) {
			database.close();
		}
	}

	/**
	 * If a row with this radioId already exists, the stored row is read, deleted and inserted
	 * again, and the argument's values are discarded. Only a new id inserts the caller's data. The
	 * return value is the insert's row id cast to int; Android returns -1 if the insert fails.
	 */
	public int saveTask(DownloadTask task) {
		synchronized (lock) {
			ensureDatabase();
			int taskId = task.getId();
			DownloadTask downloadTask = new DownloadTask();
			Cursor cursor = database.rawQuery("select * from "
					+ DatabaseConstants.listenerTable + " where radioId = ?",
					new String[] { String.valueOf(taskId) });
			if (cursor.moveToNext()) {
				downloadTask = readTask(cursor, downloadTask);
				database.delete(DatabaseConstants.listenerTable,
						"radioId=?", new String[] { String.valueOf(task.getId()) });
				// From here on task refers to the copy read from the database, so fillValues
				// writes the old stored values back.
				task = downloadTask;
			}
			values = fillValues(values, task);
			long newTaskId = database.insert(DatabaseConstants.listenerTable,
					null, values);
			cursor.close();
			release();
			return (int) newTaskId;
		}
	}

	/**
	 * The id is an int, so it is concatenated directly into the SQL statement.
	 */
	public void deleteTask(DownloadTask task) {
		synchronized (lock) {
			ensureDatabase();
			database.execSQL("delete from " + DatabaseConstants.listenerTable
					+ " where " + " radioId = " + task.getId());
			release();
		}
	}

	/**
	 * Returns a new list each time, holding every row whose state is StorageUtil.stateCompleted,
	 * or an empty list if there are none.
	 */
	public List<DownloadTask> getCompletedTasks() {
		synchronized (lock) {
			ensureDatabase();
			List<DownloadTask> tasks = new ArrayList<DownloadTask>();
			Cursor cursor = database.rawQuery("select * from "
					+ DatabaseConstants.listenerTable
					+ " where radioDownState = ?", new String[] { String
					.valueOf(StorageUtil.stateCompleted) });
			while (cursor.moveToNext()) {
				DownloadTask task = new DownloadTask();
				task = readTask(cursor, task);
				tasks.add(task);
			}
			cursor.close();
			release();
			return tasks;
		}
	}

	/**
	 * Picks the queued task with the smallest radioDownLoadTime, so the oldest task comes first.
	 * It returns null when none is queued.
	 */
	public DownloadTask getNextQueuedTask() {
		synchronized (lock) {
			ensureDatabase();
			Cursor cursor = database.rawQuery("select * from "
					+ DatabaseConstants.listenerTable
					+ " where radioDownState = ? order by radioDownLoadTime asc limit 1",
					new String[] { String.valueOf(StorageUtil.stateQueued) });
			DownloadTask task;
			if (cursor.moveToNext()) {
				task = new DownloadTask();
				task = readTask(cursor, task);

			} else {

				task = null;
				release();
			}
			cursor.close();
			return task;
		}
	}

	/**
	 * Never returns null. When no row matches, the result is a blank task whose fields keep their
	 * defaults, for example id 0 and downLoadSize 0.
	 */
	public DownloadTask getTaskById(int taskId) {
		synchronized (lock) {
			ensureDatabase();
			DownloadTask task = new DownloadTask();
			Cursor cursor = database.rawQuery("select * from "
					+ DatabaseConstants.listenerTable + " where radioId = ?",
					new String[] { String.valueOf(taskId) });

			if (cursor.moveToNext()) {
				task = readTask(cursor, task);

			}
			cursor.close();
			release();
			return task;
		}
	}

	/**
	 * Picks the waiting task with the smallest radioDownLoadTime, or returns null.
	 * DownloadThread.run calls this to choose its next task. The finally block closes the cursor
	 * even on the early return from inside the try.
	 */
	public DownloadTask getNextWaitingTask() {
		synchronized (lock) {
			ensureDatabase();

			Cursor cursor = null;
			if (database.isOpen()) {
				cursor = database
						.rawQuery(
								"select * from "
										+ DatabaseConstants.listenerTable
										+ " where radioDownState = ?  order by radioDownLoadTime asc limit 1",
								new String[] { String
										.valueOf(StorageUtil.stateWaiting) });
			}
			if (cursor != null && !cursor.isClosed()) {
				try {
					if (cursor.moveToNext()) {
						DownloadTask task = new DownloadTask();
						task = readTask(cursor, task);
						return task;
					}
				} finally {
					cursor.close();
					release();
				}
			}
			return null;
		}

	}

	/**
	 * Returns 0 when the id is not found, because the blank task keeps its default state. 0 is not
	 * one of the state codes in StorageUtil.
	 */
	public int getDownState(int taskId) {
		synchronized (lock) {
			ensureDatabase();
			DownloadTask task = new DownloadTask();
			Cursor cursor = database.rawQuery("select * from "
					+ DatabaseConstants.listenerTable + " where radioId = ?",
					new String[] { String.valueOf(taskId) });

			if (cursor.moveToNext()) {
				task = readTask(cursor, task);
			}
			cursor.close();
			release();
			return task.getDownState();
		}
	}

	/**
	 * Returns every row in no particular order, in the shared list described above.
	 */
	public List<DownloadTask> getAllTasks() {
		synchronized (lock) {
			ensureDatabase();
			tasks.clear();

			Cursor cursor = database.rawQuery("select * from "
					+ DatabaseConstants.listenerTable, null);

			while (cursor.moveToNext()) {
				DownloadTask task = new DownloadTask();
				task = readTask(cursor, task);
				tasks.add(task);
			}
			cursor.close();
			release();
			return tasks;
		}
	}

	/**
	 * Unfinished means downloading, waiting, queued or paused. Completed, failed, cancelled,
	 * deleting, retry and timeout rows are left out.
	 */
	public List<DownloadTask> getUnfinishedTasks() {
		synchronized (lock) {
			ensureDatabase();
			List<DownloadTask> tasks = new ArrayList<DownloadTask>();
			Cursor cursor = database.rawQuery("select * from "
					+ DatabaseConstants.listenerTable
					+ " where radioDownState = ? or  radioDownState = ? or radioDownState = ? or radioDownState = ?",
					new String[] { String.valueOf(StorageUtil.stateDownloading),
							String.valueOf(StorageUtil.stateWaiting),
							String.valueOf(StorageUtil.stateQueued),
							String.valueOf(StorageUtil.statePaused) });
			while (cursor.moveToNext()) {
				DownloadTask task = new DownloadTask();
				task = readTask(cursor, task);
				tasks.add(task);
			}
			cursor.close();
			release();
			return tasks;
		}
	}

	/**
	 * Maps every persisted field to its column. extraInfo has no column here, and the shared
	 * values object is cleared first so that no key from an earlier write remains.
	 */
	public ContentValues fillValues(ContentValues values, DownloadTask task) {
		values.clear();
		values.put("uid", task.getUid());
		values.put("radioId", task.getId());
		values.put("radioLength", task.getLength());
		values.put("radioUrl", task.getUrl());
		values.put("radioCreated", task.getCreated());
		values.put("radioName", task.getName());
		values.put("radioNum", task.getNum());
		values.put("radioDownState", task.getDownState());
		values.put("radioTotalSize", task.getTotalSize());
		values.put("radioDownLoadSize", task.getDownLoadSize());
		values.put("radioDownLoadTime", task.getDownLoadTime());
		values.put("radioSavePath", task.getSavePath());
		values.put("radioParentPath", task.getParentPath());
		values.put("radioSha", task.getSha());
		values.put("radioSpeed", task.getSpeed());
		values.put("radioIcon", task.getIcon());
		values.put("radioTime", task.getTime());
		values.put("radioPlaying", task.getPlaying());
		values.put("radioIs", task.getIs());
		values.put("radioMark", task.getMark());
		return values;
	}

	/**
	 * 
	 * 填充任务数据，已下载大小加上 offset
	 */
	public ContentValues fillValuesWithOffset(ContentValues values,
			DownloadTask task, int offset) {
		values.clear();

		// For example, a stored size of 4096 and an offset of 2048 give 6144. The task object
		// itself is not changed; only the row receives the new total.
		long downLoadSize = task.getDownLoadSize() + offset;
		values.put("uid", task.getUid());
		values.put("radioId", task.getId());
		values.put("radioLength", task.getLength());
		values.put("radioUrl", task.getUrl());
		values.put("radioCreated", task.getCreated());
		values.put("radioName", task.getName());
		values.put("radioNum", task.getNum());
		values.put("radioDownState", task.getDownState());
		values.put("radioTotalSize", task.getTotalSize());
		values.put("radioDownLoadSize", downLoadSize);
		values.put("radioDownLoadTime", task.getDownLoadTime());
		values.put("radioSavePath", task.getSavePath());
		values.put("radioParentPath", task.getParentPath());
		values.put("radioSha", task.getSha());
		values.put("radioSpeed", task.getSpeed());
		values.put("radioIcon", task.getIcon());
		values.put("radioTime", task.getTime());
		values.put("radioPlaying", task.getPlaying());
		values.put("radioIs", task.getIs());
		values.put("radioMark", task.getMark());
		return values;
	}

	public List<DownloadTask> getTasksByUid(int uid) {
		synchronized (lock) {
			ensureDatabase();
			List<DownloadTask> tasks = new ArrayList<DownloadTask>();
			Cursor cursor = database.rawQuery("select * from "
					+ DatabaseConstants.listenerTable + " where uid = ?",
					new String[] { String.valueOf(uid) });
			while (cursor.moveToNext()) {
				DownloadTask task = new DownloadTask();
				task = readTask(cursor, task);
				tasks.add(task);
			}
			cursor.close();
			release();
			return tasks;
		}
	}

	/**
	 * True only if one row matches both the id and the uid.
	 */
	public boolean existsTask(int taskId, int uid) {
		synchronized (lock) {
			ensureDatabase();
			Cursor cursor = database.rawQuery("select * from "
					+ DatabaseConstants.listenerTable
					+ " where radioId = ? and uid = ?", new String[] {
					String.valueOf(taskId), String.valueOf(uid) });
			if (cursor.moveToNext()) {
				cursor.close();
				return true;
			}
			cursor.close();
			release();
			return false;
		}
	}

	/**
	 * True if at least one row belongs to the uid.
	 */
	public boolean hasTasksForUid(int uid) {
		synchronized (lock) {
			ensureDatabase();
			Cursor cursor = database.rawQuery("select * from "
					+ DatabaseConstants.listenerTable + " where uid = ?",
					new String[] { String.valueOf(uid) });
			if (cursor.moveToNext()) {
				cursor.close();
				return true;
			}
			cursor.close();
			release();
			return false;
		}
	}

	public boolean hasTaskById(int taskId) {
		synchronized (lock) {
			ensureDatabase();
			Cursor cursor = database.rawQuery("select * from "
					+ DatabaseConstants.listenerTable + " where radioId = ?",
					new String[] { String.valueOf(taskId) });
			if (cursor.moveToNext()) {
				cursor.close();
				return true;
			}
			cursor.close();
			release();
			return false;
		}
	}

	/**
	 * Called at the start of every database method. If the helper was never obtained, it first
	 * initializes the helper with the application context from InitContentProvider.
	 * getReadableDatabase is also used for the inserts, updates and deletes that follow.
	 */
	public void ensureDatabase() {
		if (database == null || !database.isOpen()) {
			if(helper == null){
				DownloadDbHelper.init(InitContentProvider.appContext);
				helper = DownloadDbHelper.getInstance();
			}
			database = helper.getReadableDatabase();
		}
	}

	/**
	 * Looks up each column by name with getColumnIndex. It works because every query here selects
	 * *, so all columns are present. extraInfo is left as it was on the passed task.
	 */
	public DownloadTask readTask(Cursor cursor, DownloadTask task) {
		task.setDownLoadSize(cursor.getLong(cursor
				.getColumnIndex("radioDownLoadSize")));
		task.setCreated(cursor
				.getLong(cursor.getColumnIndex("radioCreated")));
		task.setDownLoadTime(cursor.getLong(cursor
				.getColumnIndex("radioDownLoadTime")));
		task.setDownState(cursor.getInt(cursor
				.getColumnIndex("radioDownState")));
		task.setIcon(cursor.getString(cursor
				.getColumnIndex("radioIcon")));
		task.setId(cursor.getInt(cursor.getColumnIndex("radioId")));
		task.setIs(cursor.getInt(cursor.getColumnIndex("radioIs")));
		task.setLength(cursor.getInt(cursor
				.getColumnIndex("radioLength")));
		task.setMark(cursor.getString(cursor
				.getColumnIndex("radioMark")));
		task.setName(cursor.getString(cursor
				.getColumnIndex("radioName")));
		task.setNum(cursor.getInt(cursor.getColumnIndex("radioNum")));
		task.setParentPath(cursor.getString(cursor
				.getColumnIndex("radioParentPath")));
		task.setSavePath(cursor.getString(cursor
				.getColumnIndex("radioSavePath")));
		task.setPlaying(cursor.getInt(cursor
				.getColumnIndex("radioPlaying")));
		task.setTotalSize(cursor.getLong(cursor
				.getColumnIndex("radioTotalSize")));
		task.setSpeed(cursor.getString(cursor
				.getColumnIndex("radioSpeed")));
		task.setUrl(cursor.getString(cursor
				.getColumnIndex("radioUrl")));
		task.setUid(cursor.getInt(cursor
				.getColumnIndex("uid")));
		task.setSha(cursor.getString(cursor
				.getColumnIndex("radioSha")));
		task.setTime(cursor
				.getInt(cursor.getColumnIndex("radioTime")));
		return task;
	}

	/**
	 * Returns a fresh copy of the stored row with the same id as the argument, or null if the row
	 * is gone. The download loop calls this for each chunk so that a state change made elsewhere,
	 * such as a pause or delete, stops the transfer.
	 */
	public DownloadTask findTask(DownloadTask task) {
		synchronized (lock) {
			ensureDatabase();
			Cursor cursor = null;
			if (database.isOpen()) {
				cursor = database
						.rawQuery("select * from "
								+ DatabaseConstants.listenerTable
								+ " where radioId = ?",
								new String[] { String.valueOf(task.getId()) });
			}
			if (cursor != null && !cursor.isClosed()) {
				if (cursor.moveToNext()) {
					task = new DownloadTask();
					task = readTask(cursor, task);

					cursor.close();
					release();
					return task;
				}
				cursor.close();
			}
			release();
			return null;
		}
	}

	/**
	 * Overwrites every persisted column of the row with the same radioId. If no row matches,
	 * nothing changes.
	 */
	public void updateTask(DownloadTask task) {
		synchronized (lock) {
			ensureDatabase();
			values = fillValues(values, task);
			database
					.update(DatabaseConstants.listenerTable,
							values,
							"radioId = ?",
							new String[] { String.valueOf(task.getId()) });

			release();
		}

	}

	/**
	 * Writes the whole task with downLoadSize increased by writeRelativeOffset. Because the caller
	 * re-reads the task with findTask before each chunk, the increments add up. For example,
	 * chunks of 2048 and 1024 bytes written to a row starting at 0 leave 3072.
	 */
	public void updateProgress(DownloadTask task, int writeRelativeOffset) {
		synchronized (lock) {
			ensureDatabase();
			values = fillValuesWithOffset(values, task, writeRelativeOffset);
			database
					.update(DatabaseConstants.listenerTable,
							values,
							"radioId = ?",
							new String[] { String.valueOf(task.getId()) });
			release();
		}
	}

	/**
	 * Changes only the radioDownState column, so progress and other fields stay as stored.
	 */
	public void updateState(int taskId, int state) {
		synchronized (lock) {
			ensureDatabase();
			values.clear();
			values.put("radioDownState", state);
			database
					.update(DatabaseConstants.listenerTable,
							values,
							"radioId = ?",
							new String[] { String.valueOf(taskId) });
			release();
		}
	}

	/**
	 * Changes only the radioPlaying column of the matching row.
	 */
	public void updatePlaying(int radioId, int state) {
		synchronized (lock) {
			ensureDatabase();
			values.clear();
			values.put("radioPlaying", state);
			database
					.update(DatabaseConstants.listenerTable,
							values,
							"radioId = ?",
							new String[] { String.valueOf(radioId) });
			release();
		}
	}

	/**
	 * Changes only the radioIs column of the matching row.
	 */
	public void updateIsFlag(int radioId, int state) {
		synchronized (lock) {
			ensureDatabase();
			values.clear();
			values.put("radioIs", state);
			database
					.update(DatabaseConstants.listenerTable,
							values,
							"radioId = ?",
							new String[] { String.valueOf(radioId) });
			release();
		}
	}

}
