/*
 * Background worker that downloads queued tasks one at a time. For each task it reads the task
 * from the DAO, marks it 120 and then 130, and streams the HTTP response into the task's save
 * path. A resumed download sends a Range header starting at the stored downloaded size and appends
 * to the existing file. Before each chunk is written the task is reread, so a state change made
 * elsewhere, such as pauseAll setting 180, stops the copy loop. When the stored size equals the
 * total the task becomes 160 and a toast is posted, and the thread ends once no pending task is
 * left.
 */
package app.radio.download;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.common.MyApplication;
import com.evvirel.iplaymtg.news.radio.radio_fragment.Video_Vp_Fragment_PlayList;

import app.database.DownloadTaskDao;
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

public class DownloadThread2 extends Thread {

    /**
     * The class object serves as the lock, so every instance of this thread shares it.
     */
    private Class lock = DownloadThread2.class;
    private DownloadTask currentTask;
    private DownloadTaskDao taskDao;

    public DownloadThread2() {
        taskDao = new DownloadTaskDao();
    }

    /**
     * Marks the current task 180 and always returns false. currentTask must be set when this is
     * called, since it is dereferenced without a null check.
     */
    private boolean pauseAll() {
        synchronized (lock) {
            List<DownloadTask> activeTasks = taskDao.getActiveTasks();
            if (activeTasks != null) {
                for (DownloadTask task : activeTasks) {
                    long totalSize = task.getTotalSize();
                    long downLoadSize = task.getDownLoadSize();
                }
            }
            long totalSize = currentTask.getTotalSize();
        }
        // 180: 暂停状态
        taskDao.updateState(currentTask.getId(), 180);
        return false;
    }

    @Override
    public void run() {

        URL url;
        while (true) {
            //一个循环一个任务
            synchronized (lock) {
                // 从数据库中读取下一个待下载的任务

                currentTask = taskDao.getNextPendingTask();

                // Fetching the task and marking it 120 happen inside one lock, so another instance
                // cannot call getNextPendingTask in between.
                if (currentTask != null) {
                    taskDao.updateState(currentTask.getId(), 120);
                } else {
                    // An empty queue ends run, and with it the thread.
                    return;
                }
            }

            long starttime = 0;
            // 130: 正在下载，下载循环中只在此状态下继续写入
            taskDao.updateState(currentTask.getId(), 130);
            try {
                url = new URL(currentTask.getUrl());
            } catch (MalformedURLException e) {
                e.printStackTrace();
                // The task stays at 130 and the loop moves on to the next pending task.
                continue;
            }

            HttpURLConnection connection = null;
            PrintStream outStream = null;
            InputStream inStream = null;
            try {
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                // With 4096 bytes already saved, this asks for "bytes=4096-", which is the rest of
                // the file from that offset.
                connection.setRequestProperty("Range", "bytes=" + currentTask.getDownLoadSize() + "-");
                connection.setRequestProperty("Connection", "Keep-Alive");
                connection.setReadTimeout(5000);
                connection.setConnectTimeout(5000);

                connection.getContentLength();
                byte[] buffer = new byte[2048];
                int len;
                inStream = connection.getInputStream();

                File fileParent = new File(currentTask.getParentPath());
                if (!fileParent.exists()) {
                    fileParent.mkdirs();
                }

                // A downloaded size of zero opens the file without append, so any old file at the
                // save path is truncated.
                if (currentTask.getDownLoadSize() != 0) {
                    // 断点续传时追加到已下载的文件末尾
                    outStream = new PrintStream(new FileOutputStream(currentTask.getSavePath(), true), true);
                } else {
                    outStream = new PrintStream(new FileOutputStream(currentTask.getSavePath()));
                }

                starttime = System.currentTimeMillis();
                long temptime = currentTask.getDownLoadSize();
                while ((len = inStream.read(buffer)) != -1) {

                    // Rereading the task on every 2048-byte read lets a pause or delete take
                    // effect within one chunk. The chunk read after the change is dropped, not
                    // written.
                    currentTask = taskDao.queryTask(currentTask);
                    if (currentTask != null && currentTask.getDownState() == 130) {
                        outStream.write(buffer, 0, len);
                        taskDao.updateProgress(currentTask, len);
                        long endtime = System.currentTimeMillis();
                    } else {
                        break;
                    }
                }
                //判断为回正常完成
                if (currentTask != null) {
                    DownloadTask ntask = taskDao.getTaskById(currentTask.getId());
                    // Compares the freshly stored size with the total. With a total of 1000000 and
                    // 1000000 stored, the task becomes 160; a paused task stops short and keeps
                    // the state set elsewhere.
                    if (ntask.getDownLoadSize() == currentTask.getTotalSize()) {
                        // 160: 下载完成
                        taskDao.updateState(currentTask.getId(), 160);
                        // 下載完成了通知消息
                        Activity activity = MyApplication.getActivity();
                        // The red point is raised unless the user is already on the download list
                        // activity.
                        if (activity != null && !activity.getLocalClassName().equals("news.radio.radio_activity.User_Radio_Download_Activity")) {
                            Video_Vp_Fragment_PlayList.redPoint = true;
                        }
                        // The toast is shown on the main thread, so this thread goes on to the next
                        // task.
                        new Handler(Looper.getMainLooper()).post(() -> ToastUtils.showToastWithAppContext(MyApplication.appContext.getResources().getString(R.string.video_download_complelte)));
                        DownloadTaskDao.closeDatabase();
                    }
                }
            } catch (ProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Runs on every path, including a break out of the read loop.
                if (connection != null) {
                    connection.disconnect();
                }
                if (inStream != null) {
                    try {
                        inStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (outStream != null) {
                    outStream.close();
                }
            }
        }
    }
}
