/*
 * Toggles a game download from a start intent carrying a DownloadInfo: finished downloads go to
 * the APK installer, pending or running ones are paused, and paused or failed ones are queued
 * again. onStartCommand passes every intent to handleIntent, which first drops a repeat for the
 * same game within 1.5 seconds using the two tracking fields.
 */
package com.netease.cg.filedownload;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.Toast;

import com.netease.cg.filedownload.model.DownloadInfo;
import com.netease.cg.filedownload.model.GameDownLoadState;

import app.download2.DownloadManager;
import download.notification.NotificationDispatcher;
import download.util.DownloadUtils;

import java.io.File;

public class NCGGameDownloadService extends Service {
    public static final String EXTRA_DOWNLOAD_INFO = "downloadInfo";
    private long lastClickTime;
    private String lastGameId;

    // Ignores repeated requests for the same game within 1.5 seconds.
    private boolean isTooFrequent(DownloadInfo downloadInfo) {
        // The previous values are saved before being overwritten, so even a rejected request
        // restarts the window; taps on one game at 0, 1000 and 2000 ms reject the second and
        // third, each 1000 ms after the one before.
        long temp = lastClickTime;
        String tempId = lastGameId;
        lastGameId = downloadInfo.getGameId();
        lastClickTime = System.currentTimeMillis();
        if (lastClickTime - temp < 1500 && TextUtils.equals(lastGameId, tempId)) {
            Toast.makeText(this, "不要点击太快哦！", Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }

    private void handleFinishedDownload(DownloadInfo downloadInfo) {
        try {
            DownloadUtils.installApk(NCGGameDownloadService.this, new File(downloadInfo.getDownloadTargetPath()));
            DownloadUtils.closeNotificationPanel(getApplicationContext());
            // Only reached if installApk returns normally; a throw skips the state change and the
            // dispatcher update, and is only printed below.
            downloadInfo.setDownLoadState(GameDownLoadState.CANCEL);
            NotificationDispatcher.getInstance().onDownloadUpdated(downloadInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public DownloadManager getDownloadManager() {
        return DownloadManager.getInstance();
    }

    public void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        DownloadInfo info = (DownloadInfo) intent.getSerializableExtra(EXTRA_DOWNLOAD_INFO);
        // A missing extra is ignored without touching the throttle fields.
        if (info != null && !isTooFrequent(info)) {
            if (info.isDownloadFinish()) {
                handleFinishedDownload(info);
            } else if (info.isDownloadPendingOrWorking()) {
                getDownloadManager().pauseDownload(info.getKey());
            } else if (info.isDownloadPause() || info.isDownloadError()) {
                getDownloadManager().enqueueDownload(info.getKey());
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int res = super.onStartCommand(intent, flags, startId);
        handleIntent(intent);
        return res;
    }
}
