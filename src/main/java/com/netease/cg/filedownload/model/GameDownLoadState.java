package com.netease.cg.filedownload.model;

/**
 * States of one game download, as DownloadInfo, DownloadManager and NotificationDispatcher use them.
 */
public enum GameDownLoadState {
    INIT,
    PENDING,
    DOWNLOADING,
    PAUSE,
    DOWNLOADED,
    FAILED,
    CANCEL
}
