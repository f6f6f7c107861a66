/*
 * Persists download tasks in the seeVideoHistoryDownloadTask SQLite table, keyed by videoId, and
 * converts between DownloadTask objects and rows. Every public query or write takes the class-wide
 * lock, calls ensureOpen to get the static shared database handle, runs its SQL, then calls
 * afterOperation. fillValues and fillValuesWithProgress turn a task into a ContentValues row and
 * readTask does the reverse, so the three must list the same columns. The reused values field and
 * the cachedTasks list are per-instance state touched inside the lock, while the database handle
 * is static and shared by every instance until closeDatabase closes it.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evvirel.iplaymtg.common.InitContentProvider;

import app.radio.download.DownloadDbHelper;
import app.radio.download.DownloadTask;

import java.util.ArrayList;
import java.util.List;

public class DownloadTaskDao {
    /**
     * Replaced in ensureOpen only when it is null; the constructor sets it from
     * DownloadDbHelper.getInstance().
     */
    public DownloadDbHelper dbHelper = null;
    /**
     * Scratch row reused by saveTask and the update methods; each clears it before filling, so no
     * column carries over from one write to the next.
     */
    public ContentValues values;
    /**
     * Static, so one connection serves every DAO instance; ensureOpen reopens it whenever it is
     * null or closed.
     */
    public static SQLiteDatabase database;
    /**
     * The class object is the same for every instance, so all instances serialize on one monitor,
     * matching the single static database handle.
     */
    public Class lock = DownloadTaskDao.class;
    public Context context;

    /**
     * Backing list handed out by getAllTasks, which clears and refills it on each call.
     */
    private List<DownloadTask> cachedTasks = new ArrayList<>();

    /**
     * Does not open the database; that happens lazily in ensureOpen on the first locked call.
     */
    public DownloadTaskDao() {
        dbHelper = DownloadDbHelper.getInstance();
        values = new ContentValues();
    }

    /**
     * Inserts the task as a new row and returns the row id from SQLiteDatabase.insert cast to int,
     * which is -1 when the insert fails. If a row with the same videoId already exists, that
     * stored row is read, deleted and reinserted in place of the caller's task, so for an existing
     * id the caller's fields are not written.
     */
    public int saveTask(DownloadTask downloadTask) {
        synchronized (lock) {
            ensureOpen();
            DownloadTask currentTask = new DownloadTask();
            Cursor cursor = database.rawQuery("select * from seeVideoHistoryDownloadTask where videoId = ?",
                    new String[]{String.valueOf(downloadTask.getId())});
            // Only the first matching row is read, but the delete below matches on videoId, so it
            // removes every row with that id before the single insert.
            if(cursor.moveToNext()) {
                currentTask = readTask(cursor, currentTask);
                database.delete("seeVideoHistoryDownloadTask",
                        "videoId = ?",
                        new String[]{String.valueOf(downloadTask.getId())});
                downloadTask = currentTask;
            }
            values = fillValues(values, downloadTask);
            long task = database.insert("seeVideoHistoryDownloadTask",null, values);
            cursor.close();
            afterOperation();
            return (int)task;
        }
    }

    /**
     * Removes every row whose videoId matches; when none does, nothing changes.
     */
    public void deleteTask(DownloadTask downloadTask) {
        synchronized (lock) {
            ensureOpen();
            database.execSQL("delete from seeVideoHistoryDownloadTask where  videoId = " +
                    downloadTask.getId());
            afterOperation();
        }
    }

    /**
     * Builds a new list of the rows whose state is 160; the list is empty when there are none.
     */
    public List<DownloadTask> getFinishedTasks() {
        synchronized (lock) {
            ensureOpen();
            List<DownloadTask> tasks = new ArrayList<>();
            Cursor cursor = database.rawQuery("select * from seeVideoHistoryDownloadTask where videoDownState = ?",
                    new String[]{String.valueOf(160)});
            while (cursor.moveToNext()) {
                DownloadTask downloadTask = new DownloadTask();
                downloadTask = readTask(cursor, downloadTask);
                tasks.add(downloadTask);
            }
            cursor.close();
            afterOperation();
            return tasks;
        }
    }

    /**
     * Unlike queryTask, returns a blank DownloadTask rather than null when no row matches, so
     * callers cannot test existence against null.
     */
    public DownloadTask getTaskById(int id) {
        synchronized (lock) {
            ensureOpen();
            DownloadTask downloadTask = new DownloadTask();

            Cursor cursor = database.rawQuery("select * from seeVideoHistoryDownloadTask where videoId = ?",
                    new String[]{String.valueOf(id)});
            if (cursor.moveToNext()) {
                downloadTask = readTask(cursor, downloadTask);
            }
            cursor.close();
            afterOperation();
            return downloadTask;
        }
    }
    // Oldest task in state 110, ordered by download time
    public DownloadTask getNextPendingTask() {
        synchronized (lock) {
            ensureOpen();
            Cursor cursor = null;
            // When the handle is not open the cursor stays null and the method falls through to
            // return null without querying.
            if (database.isOpen()) {
                cursor = database.rawQuery("select * from seeVideoHistoryDownloadTask where videoDownState = ?  order by videoDownLoadTime asc limit 1",
                        new String[]{String.valueOf(110)});
            }
            if (null != cursor && !cursor.isClosed()) {
                // The finally block closes the cursor on both the found and the not-found path,
                // and also when readTask throws.
                try {
                    if (cursor.moveToNext()) {
                        DownloadTask downloadTask = new DownloadTask();
                        downloadTask = readTask(cursor, downloadTask);
                        return downloadTask;
                    }
                } finally {
                    cursor.close();
                    afterOperation();
                }
            }
            return null;
        }
    }

    /**
     * Clears and refills the single cachedTasks list and returns that same instance each time, so
     * a list obtained earlier is emptied and refilled by the next call, including one from another
     * thread once the lock is released.
     */
    public List<DownloadTask> getAllTasks() {
        synchronized (lock) {
            ensureOpen();
            cachedTasks.clear();
            Cursor cursor = database.rawQuery("select * from seeVideoHistoryDownloadTask", null);
            while (cursor.moveToNext()) {
                DownloadTask downloadTask = new DownloadTask();
                downloadTask = readTask(cursor, downloadTask);
                cachedTasks.add(downloadTask);
            }
            cursor.close();
            afterOperation();
            return cachedTasks;
        }
    }

    /**
     * Collects the tasks whose state is any of 130, 110, 120 or 140 into a new list; with no ORDER
     * BY, rows come back in whatever order SQLite returns them.
     */
    public List<DownloadTask> getActiveTasks() {
        synchronized (lock) {
            ensureOpen();
            List<DownloadTask> tasks = new ArrayList<>();
            Cursor cursor = database.rawQuery("select * from seeVideoHistoryDownloadTask where videoDownState = ? " +
                            "or  videoDownState = ? or videoDownState = ? or videoDownState = ?",
                    new String[]{String.valueOf(130), String.valueOf(110)
                            , String.valueOf(120),String.valueOf(140)});
            while (cursor.moveToNext()) {
                DownloadTask downloadTask = new DownloadTask();
                downloadTask = readTask(cursor, downloadTask);
                tasks.add(downloadTask);
            }
            cursor.close();
            afterOperation();
            return tasks;
        }
    }

    /**
     * Clears the given map, copies every task field into it under its column name and returns that
     * same instance. A null extra info is stored as an empty string, mirroring readTask.
     */
    public ContentValues fillValues(ContentValues values, DownloadTask downloadTask){
        values.clear();
        values.put("uid", downloadTask.getUid());
        values.put("videoId", downloadTask.getId());
        values.put("videoLength", downloadTask.getLength());
        values.put("videoUrl", downloadTask.getUrl());
        values.put("videoCreated", downloadTask.getCreated());
        values.put("videoName", downloadTask.getName());
        values.put("videoNum", downloadTask.getNum());
        values.put("videoDownState", downloadTask.getDownState());
        values.put("videoTotalSize", downloadTask.getTotalSize());
        values.put("videoDownLoadSize", downloadTask.getDownLoadSize());
        values.put("videoDownLoadTime", downloadTask.getDownLoadTime());
        values.put("videoSavePath", downloadTask.getSavePath());
        values.put("videoParentPath", downloadTask.getParentPath());
        values.put("videoSha", downloadTask.getSha());
        values.put("videoSpeed", downloadTask.getSpeed());
        values.put("videoIcon", downloadTask.getIcon());
        values.put("videoTime", downloadTask.getTime());
        values.put("videoPlaying", downloadTask.getPlaying());
        values.put("videoIs", downloadTask.getIs());
        values.put("videoMark", downloadTask.getMark());
        values.put("screenDirection", (downloadTask.getExtraInfo() != null) ? downloadTask.getExtraInfo() : "");

        return values;
    }

    /**
     * Uses the same columns as fillValues, except that videoDownLoadSize is the task's stored size
     * plus progress, so 4096 and 1024 give 5120. The sum is a long, and the task object itself is
     * not changed.
     */
    public ContentValues fillValuesWithProgress(ContentValues values, DownloadTask downloadTask, int progress) {
        long downloadSize = downloadTask.getDownLoadSize() + progress;
        values.clear();
        values.put("uid", downloadTask.getUid());
        values.put("videoId", downloadTask.getId());
        values.put("videoLength", downloadTask.getLength());
        values.put("videoUrl", downloadTask.getUrl());
        values.put("videoCreated", downloadTask.getCreated());
        values.put("videoName", downloadTask.getName());
        values.put("videoNum", downloadTask.getNum());
        values.put("videoDownState", downloadTask.getDownState());
        values.put("videoTotalSize", downloadTask.getTotalSize());
        values.put("videoDownLoadSize", downloadSize);
        values.put("videoDownLoadTime", downloadTask.getDownLoadTime());
        values.put("videoSavePath", downloadTask.getSavePath());
        values.put("videoParentPath", downloadTask.getParentPath());
        values.put("videoSha", downloadTask.getSha());
        values.put("videoSpeed", downloadTask.getSpeed());
        values.put("videoIcon", downloadTask.getIcon());
        values.put("videoTime", downloadTask.getTime());
        values.put("videoPlaying", downloadTask.getPlaying());
        values.put("videoIs", downloadTask.getIs());
        values.put("videoMark", downloadTask.getMark());
        values.put("screenDirection", (downloadTask.getExtraInfo() != null) ? downloadTask.getExtraInfo() : "");

        return values;
    }

    /**
     * Returns the stored row for the argument's videoId as a fresh object, or null when the handle
     * is not open or no row matches; the argument is read only for its id.
     */
    public DownloadTask queryTask(DownloadTask downloadTask){
        synchronized (lock) {
            ensureOpen();
            DownloadTask currentTask;
            Cursor cursor = null;
            if (database.isOpen()) {
                cursor = database.rawQuery("select * from seeVideoHistoryDownloadTask where videoId = ?",
                        new String[]{String.valueOf(downloadTask.getId())});
            }
            if (null != cursor && !cursor.isClosed() && cursor.moveToNext()) {
                currentTask = new DownloadTask();
                currentTask = readTask(cursor, currentTask);
                cursor.close();
                afterOperation();
                return currentTask;
            }
            // Reached when the cursor exists but is empty, so it still has to be closed here.
            if (null != cursor) {
                cursor.close();
            }
            afterOperation();
            return null;
        }
    }

    /**
     * Returns true as soon as one row with this videoId exists.
     */
    public boolean hasTask(int uniqueId) {
        synchronized (lock) {
            ensureOpen();
            Cursor cursor = database.rawQuery("select * from seeVideoHistoryDownloadTask where videoId = ?",
                    new String[] { String.valueOf(uniqueId) });
            if (cursor.moveToNext()) {
                cursor.close();
                return true;
            }
            cursor.close();
            afterOperation();
            return false;
        }
    }

    /**
     * Rewrites the whole row from the task's current fields, not just the size, with progress
     * added to the download size; when the videoId is absent no row is updated and none is
     * inserted.
     */
    public void updateProgress(DownloadTask downloadTask, int progress) {
        synchronized (lock) {
            ensureOpen();
            values = fillValuesWithProgress(values, downloadTask, progress);
            database.update("seeVideoHistoryDownloadTask", values, "videoId = ?",
                    new String[]{String.valueOf(downloadTask.getId())});
            afterOperation();
        }
    }

    /**
     * Clearing values first makes the update touch only videoDownState, and every other column
     * keeps its stored value; updateTime, updatePlaying and updateIsFlag follow the same pattern
     * for their one column.
     */
    public void updateState(int videoId, int state) {
        synchronized (lock) {
            ensureOpen();
            values.clear();
            values.put("videoDownState", state);
            database.update("seeVideoHistoryDownloadTask", values, "videoId = ?",
                    new String[]{String.valueOf(videoId)});
            afterOperation();
        }
    }

    /**
     * This is the column getNextPendingTask sorts on in ascending order.
     */
    public void updateTime(int videoId, long videoTime){
        synchronized (lock) {
            ensureOpen();
            values.clear();
            values.put("videoDownLoadTime", videoTime);
            database.update("seeVideoHistoryDownloadTask", values, "videoId = ?",
                    new String[]{String.valueOf(videoId)});
            afterOperation();
        }
    }

    public void updatePlaying(int videoId, int playing) {
        synchronized (lock) {
            ensureOpen();
            values.clear();
            values.put("videoPlaying", playing);
            database.update("seeVideoHistoryDownloadTask", values, "videoId = ?",
                    new String[]{String.valueOf(videoId)});
            afterOperation();
        }
    }

    public void updateIsFlag(int videoId, int is) {
        synchronized (lock) {
            ensureOpen();
            values.clear();
            values.put("videoIs", is);
            database.update("seeVideoHistoryDownloadTask", values, "videoId = ?",
                    new String[]{String.valueOf(videoId)});
            afterOperation();
        }
    }

    /**
     * Called after each locked operation; its body is empty, so it has no effect.
     */
    public void afterOperation() {
    }

    /**
     * Not synchronized on lock. After it closes the shared handle, the next ensureOpen call in any
     * instance opens a new one.
     */
    public static void closeDatabase() {
        if (database != null && database.isOpen()) {
            database.close();
        }
    }

    /**
     * Returns at once while the shared handle is open. Otherwise it gets the handle from the
     * helper, first creating the helper with the application context from InitContentProvider when
     * dbHelper is null. Callers hold lock, since this method assigns the static field without
     * synchronizing.
     */
    public void ensureOpen() {
        if (database != null && database.isOpen()) {
            return;
        }

        if (dbHelper == null) {
            DownloadDbHelper.init(InitContentProvider.appContext);
            dbHelper = DownloadDbHelper.getInstance();
        }

        // The handle from getReadableDatabase is also used for the inserts, updates and deletes
        // above; SQLiteOpenHelper normally returns a writable database here unless storage
        // prevents it.
        database = dbHelper.getReadableDatabase();
    }

    /**
     * Copies each column of the cursor's current row into the given task and returns it, so the
     * cursor must already be positioned on a row. screenDirection maps to extra info, and a null
     * there is read as an empty string.
     */
    public DownloadTask readTask(Cursor cursor, DownloadTask currentTask){
        currentTask.setDownLoadSize(cursor.getLong(cursor.getColumnIndex("videoDownLoadSize")));
        currentTask.setCreated(cursor.getLong(cursor.getColumnIndex("videoCreated")));
        currentTask.setDownLoadTime(cursor.getLong(cursor.getColumnIndex("videoDownLoadTime")));
        currentTask.setDownState(cursor.getInt(cursor.getColumnIndex("videoDownState")));
        currentTask.setIcon(cursor.getString(cursor.getColumnIndex("videoIcon")));
        currentTask.setId(cursor.getInt(cursor.getColumnIndex("videoId")));
        currentTask.setIs(cursor.getInt(cursor.getColumnIndex("videoIs")));
        currentTask.setLength(cursor.getInt(cursor.getColumnIndex("videoLength")));
        currentTask.setMark(cursor.getString(cursor.getColumnIndex("videoMark")));
        currentTask.setName(cursor.getString(cursor.getColumnIndex("videoName")));
        currentTask.setNum(cursor.getInt(cursor.getColumnIndex("videoNum")));
        currentTask.setParentPath(cursor.getString(cursor.getColumnIndex("videoParentPath")));
        currentTask.setSavePath(cursor.getString(cursor.getColumnIndex("videoSavePath")));
        currentTask.setPlaying(cursor.getInt(cursor.getColumnIndex("videoPlaying")));
        currentTask.setTotalSize(cursor.getLong(cursor.getColumnIndex("videoTotalSize")));
        currentTask.setSpeed(cursor.getString(cursor.getColumnIndex("videoSpeed")));
        currentTask.setUrl(cursor.getString(cursor.getColumnIndex("videoUrl")));
        currentTask.setUid(cursor.getInt(cursor.getColumnIndex("uid")));
        currentTask.setSha(cursor.getString(cursor.getColumnIndex("videoSha")));
        currentTask.setTime(cursor.getInt(cursor.getColumnIndex("videoTime")));
        currentTask.setExtraInfo((cursor.getString(cursor.getColumnIndex("screenDirection")) != null) ? cursor.getString(cursor.getColumnIndex("screenDirection")
        ) : "");

        return currentTask;
    }
}
