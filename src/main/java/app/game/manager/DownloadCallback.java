/*
 * Callback for download lifecycle events. Each one passes the affected DownloadInfo, except
 * onDownloadCancel, which takes no argument.
 */
package app.game.manager;

import com.netease.cg.filedownload.model.DownloadInfo;

public interface DownloadCallback {

    void onDownloadStart(DownloadInfo downloadInfo);

    void onDownloadPause(DownloadInfo downloadInfo);

    void onDownloadComplete(DownloadInfo downloadInfo);

    void onDownloadCancel();

    void onDownloadError(DownloadInfo downloadInfo);

    void onDownloadUpdate(DownloadInfo downloadInfo);

}
