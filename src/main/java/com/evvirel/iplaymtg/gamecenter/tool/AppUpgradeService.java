/*
 * Downloads an APK from the URL in the start intent, shows its progress in a custom notification,
 * and opens the system installer when it finishes. onStartCommand first installs an APK already
 * downloaded and still parsable; otherwise it builds the notification and starts DownloadThread,
 * which calls FileDownloader with downloadListener. The listener updates the shared notification
 * and posts MSG_SUCCESS or MSG_FAILED to handler, whose thread shows the toast, installs and
 * cancels the notification. downloadDir, apkFile and apkName are set in onStartCommand or the
 * thread and read later by the listener and handler.
 */
package com.evvirel.iplaymtg.gamecenter.tool;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.evvirel.iplaymtg.R;

import app.download.FileDownloader;
import app.util3.ToastUtils;

import java.io.File;

public class AppUpgradeService extends Service {
    /**
     * The same ID is used for every notify and cancel, so progress updates replace one
     * notification entry.
     */
    public static final int NOTIFICATION_ID = 111;
    /**
     * Appended to getExternalFilesDir(null), giving a folder inside the app's own external storage
     * area.
     */
    public static final String DOWNLOAD_DIR = "/iplaymtg/download";
    private static final int MSG_SUCCESS = 0;
    private static final int MSG_FAILED = -1;

    private String downloadUrl;
    private NotificationManager notificationManager = null;
    private Notification notification = null;
    private PendingIntent contentIntent = null;
    private File downloadDir = null;
    private File apkFile = null;
    /**
     * Default file name, kept when the URL does not end in ".apk".
     */
    private String apkName = "kk.apk";
    /**
     * Counts the file as a valid APK when PackageManager can read its package info; a null result
     * or any exception gives false, so callers never install a partial or corrupt download.
     */
    public boolean isApkParsable(String apkFilePath) {
        boolean parsable = false;
        try {
            PackageManager pm = getPackageManager();
            PackageInfo info = pm.getPackageArchiveInfo(apkFilePath, PackageManager.GET_ACTIVITIES);
            if (info != null) {
                //判断这个apk是否能被解析
                parsable = true;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return parsable;
    }
    /**
     * From Android N the file must be passed as a content URI through FileProvider under the
     * authority shown, with read permission granted to the installer; earlier versions take a
     * plain file URI. FLAG_ACTIVITY_NEW_TASK is needed because a service is not an activity
     * context.
     */
    public void installApk(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri uriForFile = FileProvider.getUriForFile(getApplicationContext(), "com.evvirel.iplaymtg.fileprovider", file);
            //授权给程序该ur的操作权限
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uriForFile, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        this.startActivity(intent);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system can restart the service with a null intent; there is no URL then, so it stops
        // at once.
        if (intent == null) {
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }
        downloadUrl = intent.getStringExtra("mDownloadUrl");
        if (downloadUrl.endsWith(".apk")) {
            // The substring starts at the last slash, so for ".../files/game.apk" apkName becomes
            // "/game.apk", slash included.
            apkName = downloadUrl.substring(downloadUrl.lastIndexOf("/"));
        }
        // All download work needs mounted external storage; when it is not mounted the method
        // returns without downloading.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            downloadDir = new File(getExternalFilesDir(null).getAbsolutePath() + DOWNLOAD_DIR);
            if (downloadDir.exists()) {
                File dFile = new File(downloadDir.getPath() + "/" + apkName);
                // A complete, parsable APK from an earlier run is installed at once and no
                // download starts.
                if (dFile.exists() && dFile.isFile() && isApkParsable(dFile.getPath())) {
                    installApk(dFile);
                    stopSelf();
                    return super.onStartCommand(intent, flags, startId);
                }
            }
            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notification = new Notification();
            // Tapping the notification brings the app's launch activity forward; SINGLE_TOP avoids
            // stacking a second copy, and Android 12 and later require an explicit mutability flag
            // such as FLAG_IMMUTABLE.
            Intent completingIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            completingIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            contentIntent = PendingIntent.getActivity(this, R.string.app_name, completingIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            notification.icon = R.mipmap.ic_launcher;
            notification.tickerText = getString(R.string.start_download);
            notification.contentIntent = contentIntent;
            // The custom layout starts at 0 of 100 with a 0% label; onProgress later fills in the
            // same views.
            notification.contentView = new RemoteViews(getPackageName(), R.layout.softupdate_progress2);
            notification.contentView.setProgressBar(R.id.update_progress, 100, 0, false);
            notification.contentView.setTextViewText(R.id.tv_download_title, getString(R.string.downloading) + "...");
            notification.contentView.setTextViewText(R.id.tv_download_progress, getString(R.string.now_progress) + "：0%");
            // Cancelling first clears any notification left from an earlier start before the new
            // one is posted.
            notificationManager.cancel(NOTIFICATION_ID);
            notificationManager.notify(NOTIFICATION_ID, notification);
            new DownloadThread().start();//启动线程开始执行下载任务
        }
        return super.onStartCommand(intent, flags, startId);
    }

    public void onTaskResult(Object result) {

    }

    public void onTaskError(Object error) {

    }

    public class DownloadThread extends Thread {
        @Override
        public void run() {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                // downloadDir is normally set in onStartCommand before the thread starts; this
                // fallback builds it the same way.
                if (downloadDir == null)
                    downloadDir = new File(getExternalFilesDir(null).getAbsolutePath() + DOWNLOAD_DIR);
                // The file is only used when the folder exists or can be made; otherwise run goes
                // straight to stopSelf.
                if (downloadDir.exists() || downloadDir.mkdirs()) {
                    apkFile = new File(downloadDir.getPath() + "/" + apkName);
                    if (apkFile.exists() && apkFile.isFile() && isApkParsable(apkFile.getPath())) {
                        //如果文件存在，那么我们就直接安装
                        installApk(apkFile);
                    } else {
                        try {
                            // An exception becomes MSG_FAILED, so the user still gets the failure
                            // toast and the notification is removed on the handler's thread.
                            FileDownloader.download(downloadUrl, apkFile, false, downloadListener);
                        } catch (Exception exception) {
                            Message msg = handler.obtainMessage();
                            msg.what = MSG_FAILED;
                            handler.sendMessage(msg);
                            exception.printStackTrace();
                        }
                    }
                }
            }
            // Every path through run ends here, including the direct install and the failure
            // branch.
            stopSelf();
        }
    }

    /**
     * Built with the no-argument constructor while the service is created, so it uses that
     * thread's Looper; messages sent from DownloadThread or the listener are handled there, not on
     * the download thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SUCCESS:
                    ToastUtils.showToastWithAppContext(getResources().getString(R.string.download_success));
                    // The installer is opened first, then the progress notification is removed.
                    installApk(apkFile);
                    notificationManager.cancel(NOTIFICATION_ID);
                    break;
                case MSG_FAILED:
                    ToastUtils.showToastWithAppContext(getResources().getString(R.string.download_failed));
                    notificationManager.cancel(NOTIFICATION_ID);
                    break;
            }
        }
    };
    private FileDownloader.DownloadListener downloadListener = new FileDownloader.DownloadListener() {
        @Override
        public void onComplete() {
            // Hides the bar, sets sound defaults and re-posts with the completed title before
            // checking the file; the cancel at the end of this method then removes the entry.
            notification.contentView.setViewVisibility(R.id.update_progress, View.GONE);
            notification.defaults = Notification.DEFAULT_SOUND;
            notification.contentIntent = contentIntent;
            notification.contentView.setTextViewText(R.id.tv_download_title, getString(R.string.download_complete));
            notificationManager.notify(NOTIFICATION_ID, notification);
            // The downloaded file must still pass isApkParsable; an incomplete or invalid file
            // reports MSG_FAILED instead of installing.
            if (apkFile.exists() && apkFile.isFile() && isApkParsable(apkFile.getPath())) {
                Message msg = handler.obtainMessage();
                msg.what = MSG_SUCCESS;
                handler.sendMessage(msg);
            } else {
                Message msg = handler.obtainMessage();
                msg.what = MSG_FAILED;
                handler.sendMessage(msg);
            }
            notificationManager.cancel(NOTIFICATION_ID);
        }

        @Override
        public void onProgress(int progress) {
            System.out.println(progress);
            // progress is a percentage against a maximum of 100; for 42 the bar shows 42/100 and
            // the label gets "：42%" after the now_progress text, then re-posting the same ID
            // refreshes the entry.
            notification.contentView.setProgressBar(R.id.update_progress, 100, progress, false);
            notification.contentView.setTextViewText(R.id.tv_download_progress, getString(R.string.now_progress) + "：" + progress + "%");
            notificationManager.notify(NOTIFICATION_ID, notification);
        }
    };
}
