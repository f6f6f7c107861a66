/*
 * Shows one status-bar notification per download, rebuilt from a custom RemoteViews layout on
 * every event. onStarted must run first: it creates the notification and its id, and every other
 * event does nothing while no notification exists. Progress repaints are throttled, and a progress
 * of 100% is shown as finished. After onCancelled, the failure, pause, progress and finish
 * handlers return at once. Tapping the notification sends the download back to the download
 * service.
 */
package download.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.netease.cg.filedownload.NCGGameDownloadService;
import com.netease.cg.filedownload.model.DownloadInfo;
import com.netease.cloudgame.filedownload.R;

import app.util4.Logger;
import ncg.sdk.core.SdkInitializer;

public final class ProgressNotification implements ProgressNotifiable {
    public static final String LOG_TAG = "NCGNotificationProgressBar";
    private static final int MAX_PROGRESS = 100;
    private static String CHANNEL_ID = "primary_notification_channel";
    /**
     * Stays -1 until onStarted derives it from the URL hash; it serves as both the notification id
     * and the PendingIntent request code.
     */
    private int notificationId = -1;
    private NotificationManager notificationManager;
    private Notification notification = null;
    /**
     * Time of the last progress repaint in milliseconds, used for the two-second throttle.
     */
    private long lastUpdateTime = 0L;
    /**
     * Set only by onCancelled, and only when a notification exists; never reset.
     */
    private volatile boolean cancelled = false;

    public ProgressNotification() {
        this.notificationManager = (NotificationManager) SdkInitializer.getSdk().getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannel();
        }
    }

    /**
     * Low importance with sound, lights and vibration turned off keeps frequent progress updates
     * silent. Every instance calls this with the same channel id.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void createChannel() {
        NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, "quanquan notification", NotificationManager.IMPORTANCE_LOW);
        notificationChannel.setSound(null, null);
        notificationChannel.enableLights(false);
        notificationChannel.setLightColor(Color.BLUE);
        notificationChannel.enableVibration(false);
        notificationManager.createNotificationChannel(notificationChannel);
    }

    private RemoteViews createRemoteViews(DownloadInfo download) {
        return buildRemoteViews(download, false);
    }

    /**
     * Progress is a percentage float: 42.6 puts the bar at 43 of 100 and shows "42.6%". The tip
     * line shows downloaded/total sizes while running, or the paused text when pause is true.
     */
    private RemoteViews buildRemoteViews(DownloadInfo download, boolean pause) {
        float value = download.getProgress();
        Logger.log("newRemoteViews value : " + value + ", isPause : " + pause);
        Context context = SdkInitializer.getSdk().getContext();
        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.notification_downloader_progress_bar);
        rv.setTextViewText(R.id.notification_text, download.getGameName());
        rv.setProgressBar(R.id.notification_progress, MAX_PROGRESS, Math.round(value), false);
        rv.setTextViewText(R.id.notification_text_progress, value + "%");
        String downloadFormat;
        if (!pause) {
            String progressStr = formatProgressText(download, true);
            if (TextUtils.isEmpty(progressStr)) {
                downloadFormat = "";
            } else {
                downloadFormat = context.getString(R.string.gamecenter_notification_bar_downloading);
                downloadFormat = String.format(downloadFormat, progressStr);
            }
        } else {
            downloadFormat = context.getString(R.string.gamecenter_notification_bar_pause);
        }
        rv.setTextViewText(R.id.notification_text_progress_tip, downloadFormat);
        return rv;
    }

    /**
     * Must run after contentView is replaced, since the click target is set on the current view.
     * Using notificationId as the request code keeps each download's intent separate, and
     * FLAG_UPDATE_CURRENT swaps in the latest download extras.
     */
    private void attachPendingIntent(DownloadInfo download) {
        Context context = SdkInitializer.getSdk().getContext();
        Intent startIntent = new Intent(context, NCGGameDownloadService.class);
        startIntent.putExtra("downloadInfo", download);
        PendingIntent pendingIntent = PendingIntent.getService(context, notificationId, startIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        notification.contentView.setOnClickPendingIntent(R.id.notification_panel, pendingIntent);
        notification.contentIntent = pendingIntent;
    }

    @Override
    public void onFailed(DownloadInfo download) {
        if (cancelled) {
            return;
        }
        Context context = SdkInitializer.getSdk().getContext();
        if (null != this.notification) {
            // Built as paused so no size line is formatted; the tip and percentage texts are then
            // overwritten with the failure state.
            this.notification.contentView = buildRemoteViews(download, true);
            attachPendingIntent(download);
            this.notification.contentView.setTextViewText(R.id.notification_text_progress_tip, context.getString(R.string.gamecenter_notification_bar_fail));
            this.notification.contentView.setTextViewText(R.id.notification_text_progress, "");
            this.notification.icon = android.R.drawable.stat_sys_warning;
            // Replaces all flags with auto-cancel, so tapping dismisses the failed notification.
            this.notification.flags = Notification.FLAG_AUTO_CANCEL;
            this.notificationManager.notify(this.notificationId, this.notification);
        }
    }

    @Override
    public void onPaused(DownloadInfo download) {
        if (cancelled) {
            return;
        }
        if (null != this.notification) {
            // The paused layout is used only if the download itself reports pause; otherwise the
            // running size line is shown.
            this.notification.contentView = buildRemoteViews(download, download.isDownloadPause());
            attachPendingIntent(download);
            this.notificationManager.notify(this.notificationId, this.notification);
        }
    }

    @Override
    public void onProgress(DownloadInfo download) {
        if (cancelled) {
            return;
        }

        // update the status bar at most once every two seconds
        if (System.currentTimeMillis() - lastUpdateTime < 2 * 1000) {
            return;
        }
        // The timestamp is taken before the null check, so an update arriving before onStarted
        // still starts a two-second wait.
        lastUpdateTime = System.currentTimeMillis();

        if (null != this.notification) {
            // A full progress bypasses the running layout and is shown as finished, but only when
            // the throttle lets the call through.
            if (download.getProgress() >= 100.0F) {
                onFinished(download);
                return;
            }
            this.notification.contentView = buildRemoteViews(download, download.isDownloadPause());
            attachPendingIntent(download);
            this.notificationManager.notify(this.notificationId, this.notification);
        }
    }

    @Override
    public void onCancelled() {
        if (null != this.notification) {
            // Without a notification the flag stays unset, so failure, pause, progress and finish
            // events still apply once onStarted runs.
            cancelled = true;
            this.notificationManager.cancel(this.notificationId);
        }
    }

    @Override
    public void onFinished(DownloadInfo download) {
        if (cancelled) {
            return;
        }

        Context context = SdkInitializer.getSdk().getContext();
        Intent startIntent = new Intent(context, NCGGameDownloadService.class);
        startIntent.putExtra("downloadInfo", download);
        PendingIntent pendingIntent = PendingIntent.getService(context, notificationId, startIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // A null intent skips the finished display entirely.
        if (null == pendingIntent) {
            return;
        }

        if (null != this.notification) {
            this.notification.contentView = createRemoteViews(download);
            attachPendingIntent(download);
            this.notification.contentView.setTextViewText(R.id.notification_text_progress_tip, context.getString(R.string.gamecenter_notification_bar_install));
            this.notification.icon = android.R.drawable.stat_sys_download_done;
            this.notification.contentIntent = pendingIntent;
            // ORs a flag into the existing ones, unlike onFailed, which replaces them.
            this.notification.flags |= 16;
            this.notificationManager.notify(this.notificationId, this.notification);
        }
    }

    @Override
    public void onStarted(DownloadInfo download) {
        // Only the first start creates the notification; repeated starts reuse its id and just
        // refresh the layout.
        if (null == this.notification) {
            this.notificationId = Math.abs(download.getUrl().hashCode());
            Context context = SdkInitializer.getSdk().getContext();
            this.notification = new NotificationCompat.Builder(context, CHANNEL_ID).setPriority(NotificationCompat.PRIORITY_LOW).build();
            this.notification.icon = android.R.drawable.stat_sys_download;
        }
        this.notification.contentView = buildRemoteViews(download, download.isDownloadPause());
        attachPendingIntent(download);
        this.notificationManager.notify(this.notificationId, this.notification);
    }

    /**
     * Converts byte counts to mebibytes with two decimals: 52428800 of 104857600 bytes gives
     * "50.00MB/100.00MB". Without formatSize, only the downloaded part is shown.
     */
    public String formatProgressText(DownloadInfo downloadInfo, boolean formatSize) {
        float downloadSize = downloadInfo.getDownloadSize() * 1.0f / (1024 * 1024);
        float fileSize = downloadInfo.getFileSize() * 1.0f / (1024 * 1024);
        if (formatSize) {
            return String.format("%.2fMB/%.2fMB", downloadSize, fileSize);
        }
        return String.format("%.2fMB", downloadSize);
    }
}
