/*
 * Downloads tasks one after another on a background thread until none is left in the waiting
 * state. For each task it marks the row queued and then downloading, requests the URL starting
 * from the bytes already saved, and appends the data to the file at savePath. After each chunk it
 * re-reads the row, so another component can stop the transfer by changing the task's state. When
 * the stored size reaches totalSize, it marks the task completed, updates the playlist flag, posts
 * a toast on the main thread and closes the shared database.
 */
package app.radio.download;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.common.MyApplication;
import com.evvirel.iplaymtg.news.radio.radio_fragment.Radio_Vp_Fragment_PlayList;

import app.util3.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.List;

public class DownloadThread extends Thread {
	/**
	 * A DownloadTaskDao locks on its own class, so these calls are serialized with DAO use
	 * elsewhere in the app.
	 */
	private DownloadTaskDao dao = new DownloadTaskDao();
	private Class lock = DownloadThread.class;
	private DownloadTask currentTask;
	/**
	 * Set from the response for the current request. With a Range header this is the length of the
	 * remaining part, not of the whole file.
	 */
	public int contentLength;

	
	public DownloadThread() {

	}

	/**
	 * 
	 * 将当前任务的状态置为删除中
	 */
	private boolean cancelDownload() {
		// The loop and the size getters have no effect; only the state update below changes
		// anything. Setting stateDeleting makes the read loop in run stop at its next chunk.
		synchronized (lock) {
			List<DownloadTask> tasks = dao.getUnfinishedTasks();
			if (tasks != null) {
				for (DownloadTask task : tasks) {
					task.getTotalSize();
					task.getDownLoadSize();
				}
			}
			currentTask.getTotalSize();
		}
		dao.updateState(currentTask.getId(), StorageUtil.stateDeleting);
		return false;
	}

	@Override
	public void run() {
		while (true) {// 循环取出等待中的任务进行下载
			synchronized (lock) {// 取出等待中的任务并标记为排队
				currentTask = dao.getNextWaitingTask();
				if (currentTask == null) {// 当前列表中没有等待下载的文件，返回
					// Ends the thread, so a new DownloadThread is needed to process tasks added
					// later.
					return;
				}
				dao.updateState(currentTask.getId(), StorageUtil.stateQueued);
			}
			dao.updateState(currentTask.getId(), StorageUtil.stateDownloading);// 设置为开始下载
			URL targetUrl = null;
			try {
				targetUrl = new URL(currentTask.getUrl());
			} catch (MalformedURLException e1) {
				e1.printStackTrace();
				// The task stays in the downloading state, so getNextWaitingTask will not return
				// it again.
				continue;
			}
			HttpURLConnection urlConnection = null;
			InputStream inputStream = null;
			PrintStream printStream = null;
			try {
				urlConnection = (HttpURLConnection) targetUrl.openConnection();
				urlConnection.setRequestMethod("GET");
				// Resumes from the saved size. For example, 6144 bytes already stored gives
				// "bytes=6144-".
				urlConnection.setRequestProperty("Range", "bytes="
						+ currentTask.getDownLoadSize() + "-");// 从已下载的位置继续请求
				urlConnection.setRequestProperty("Connection", "Keep-Alive");
				urlConnection.setReadTimeout(5 * 1000);
				urlConnection.setConnectTimeout(5 * 1000);
				contentLength = urlConnection.getContentLength();
				byte[] b = new byte[2048];
				inputStream = urlConnection.getInputStream();
				File f = new File(currentTask.getParentPath());
				int len = 0;
				if (!f.exists()) {
					f.mkdirs();
				}
				// Appends when part of the file exists; otherwise a new FileOutputStream truncates
				// the file and starts it again.
				if (currentTask.getDownLoadSize() != 0) {
					printStream = new PrintStream(new FileOutputStream(
							currentTask.getSavePath(), true), true);
				} else {
					printStream = new PrintStream(new FileOutputStream(
							currentTask.getSavePath()));
				}

				while ((len = inputStream.read(b)) != -1) {
					// Re-reads the row before each write. A deleted row, or any state other than
					// downloading, ends the loop without writing the chunk.
					currentTask = dao.findTask(currentTask);
					if (currentTask==null || currentTask.getDownState() != StorageUtil.stateDownloading) {
						break;
					}
					printStream.write(b, 0, len);
					dao.updateProgress(currentTask, len);
					System.currentTimeMillis();
					
				}
				// The size is read again from the database because updateProgress does not change
				// currentTask's field.
				if (currentTask != null
						&& dao.getTaskById(currentTask.getId()).getDownLoadSize() == currentTask.getTotalSize()) {// 完成下载
					dao.updateState(currentTask.getId(),
							StorageUtil.stateCompleted);
					Activity currentActivity = MyApplication.getActivity();
					// The flag is false when there is no current activity or the download list
					// activity is showing, and true otherwise.
					if(currentActivity == null){
						Radio_Vp_Fragment_PlayList.isDownloadVisible = false;
					}else if(currentActivity.getLocalClassName().equals("news.radio.radio_activity.User_Radio_Download_Activity")){
						Radio_Vp_Fragment_PlayList.isDownloadVisible = false;
					}else{
						Radio_Vp_Fragment_PlayList.isDownloadVisible = true;
					}
					
					// The toast is shown on the main thread, so this thread goes on to the next task.
					new Handler(Looper.getMainLooper()).post(() -> ToastUtils.showToastWithAppContext(MyApplication.appContext.getResources().getString(R.string.program_download_complete)));
					// The next DAO call reopens the shared database through ensureDatabase.
					DownloadTaskDao.closeDatabase();
				}
			} catch (ProtocolException e) {
				// The exception is only printed, the task keeps its current state, and the loop
				// moves on to the next waiting task.
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (urlConnection != null) {
					urlConnection.disconnect();
				}
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (printStream != null) {
					printStream.close();
				}
			}
		}
	}
}
