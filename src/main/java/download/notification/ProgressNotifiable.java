/*
 * Receives lifecycle events for a download's progress display; only cancellation carries no
 * download details.
 */
package download.notification;

import com.netease.cg.filedownload.model.DownloadInfo;

public interface ProgressNotifiable {
    void onFailed(DownloadInfo download);

    void onPaused(DownloadInfo download);

    void onProgress(DownloadInfo download);

    void onCancelled();

    void onFinished(DownloadInfo download);

    void onStarted(DownloadInfo download);
}
