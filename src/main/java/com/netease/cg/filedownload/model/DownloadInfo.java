/*
 * Describes one game download and the files it uses: a final path, a temporary path and a metadata
 * path. The static factory `create` checks that the game has a URL and a positive size. It then
 * fills in progress, size and state from whatever is already on disk. The game info stays fixed,
 * while the state, progress and size fields are changed later through the setters. The task
 * listener is transient, so it is not kept when the object is serialized.
 */
package com.netease.cg.filedownload.model;

import android.text.TextUtils;

import com.netease.cg.center.sdk.gamemanager.NCGGameInfo;

import app.download2.DownloadManager;
import app.download2.DownloadPathUtils;
import h.n.a.b.download.DownloadListener;

import java.io.File;
import java.io.Serializable;

/**
 * Game fields such as URL, size, MD5, id and name are read from the wrapped game info on each call
 * rather than copied.
 */
public class DownloadInfo implements Serializable {
  private final NCGGameInfo mGameInfo;
  private float mProgress;
  private long mDownloadSize;
  private String mDownloadTargetPath;
  private String mDownloadTempPath;
  private String mDownMetaPath;
  private GameDownLoadState mDownLoadState = GameDownLoadState.INIT;
  /**
   * Transient, so a deserialized instance has a null listener until a new object is built with
   * one.
   */
  private transient DownloadManager.TaskListener mListener;
  /**
   * Lazily filled cache for getKey; it is not serialized-exempt, so a restored object keeps its
   * computed key.
   */
  private String mKey;

  public DownloadInfo(
      NCGGameInfo cloudGameInfo,
      String targetPath,
      String tempPath,
      String metePath,
      DownloadManager.TaskListener listener) {
    mGameInfo = cloudGameInfo;
    mDownloadTargetPath = targetPath;
    mDownloadTempPath = tempPath;
    mDownMetaPath = metePath;
    mListener = listener;
  }

  /** 创建下载项 */
  public static DownloadInfo create(
      final NCGGameInfo gameInfo, final DownloadManager.TaskListener listener) {
    // Returns null rather than throwing, so callers must null-check; this check also ensures
    // getFileSize() is positive before buildDownloadInfo divides by it.
    if (TextUtils.isEmpty(gameInfo.getUrl()) || gameInfo.getFileSize() <= 0) {
      //  不存在可下载的apk
      return null;
    }

    final DownloadInfo downloadInfo =
        new DownloadInfo(
            gameInfo,
            DownloadPathUtils.getApkPath(gameInfo),
            DownloadPathUtils.getTempPath(gameInfo),
            DownloadPathUtils.getMetaPath(gameInfo),
            listener);
    // Must run after the paths are set, because it reads the target and meta paths to restore
    // state.
    buildDownloadInfo(downloadInfo);
    return downloadInfo;
  }

  /** 根据目标文件或元数据文件恢复下载进度、已下载大小和状态 */
  private static void buildDownloadInfo(DownloadInfo downloadInfo) {
    File targetApk = new File(downloadInfo.getDownloadTargetPath());
    File meta = new File(downloadInfo.getDownMetaPath());

    // A finished target file wins over any metadata: state becomes DOWNLOADED and the size is the
    // file's actual length, not the expected size.
    if (targetApk.exists()) {
      downloadInfo.setProgress(100);
      downloadInfo.setDownLoadState(GameDownLoadState.DOWNLOADED);
      downloadInfo.setDownloadSize(targetApk.length());
    } else if (meta.exists()) {
      long downloaded = DownloadPathUtils.readDownloadedSize(meta);
      // The percentage is truncated to an int before being stored as a float, e.g. 199 of 1000
      // bytes gives 19.9 and is stored as 19.
      downloadInfo.setProgress((int) (downloaded * 100f / downloadInfo.getFileSize()));
      // A partial download is restored as INIT rather than PAUSE, so it reads as not started even
      // though bytes exist.
      downloadInfo.setDownLoadState(GameDownLoadState.INIT);
      downloadInfo.setDownloadSize(downloaded);
    } else {
      downloadInfo.setProgress(0);
      downloadInfo.setDownloadSize(0);
      downloadInfo.setDownLoadState(GameDownLoadState.INIT);
    }
  }

  public GameDownLoadState getDownLoadState() {
    return mDownLoadState;
  }

  public String getDownMetaPath() {
    return mDownMetaPath;
  }

  public long getDownloadSize() {
    return mDownloadSize;
  }

  public String getDownloadTargetPath() {
    return mDownloadTargetPath;
  }

  public String getDownloadTempPath() {
    return mDownloadTempPath;
  }

  public long getFileSize() {
    return mGameInfo.getFileSize();
  }

  public String getGameId() {
    return mGameInfo.getGameId();
  }

  public NCGGameInfo getGameInfo() {
    return mGameInfo;
  }

  public String getGameName() {
    return mGameInfo.getGameName();
  }

  /**
   * Computes the key on first use through DownloadPathUtils and caches it in mKey, so later calls
   * return the same string.
   */
  public String getKey() {
    String key = mKey;
    if (key == null) {
      key = DownloadPathUtils.getKey(this);
    }
    mKey = key;
    return key;
  }

  public DownloadListener getListener() {
    return mListener;
  }

  public String getMd5() {
    return mGameInfo.getMd5();
  }

  public float getProgress() {
    return mProgress;
  }

  public String getUrl() {
    return mGameInfo.getUrl();
  }

  public boolean isDownloadError() {
    return mDownLoadState == GameDownLoadState.FAILED;
  }

  public boolean isDownloadFinish() {
    return mDownLoadState == GameDownLoadState.DOWNLOADED;
  }

  public boolean isDownloadPause() {
    return mDownLoadState == GameDownLoadState.PAUSE;
  }

  /**
   * True for both queued and running tasks; PAUSE, FAILED, DOWNLOADED and INIT all return false.
   */
  public boolean isDownloadPendingOrWorking() {
    return mDownLoadState == GameDownLoadState.PENDING
        || mDownLoadState == GameDownLoadState.DOWNLOADING;
  }

  /**
   * Stricter than the check in create: it also requires non-empty temp and target paths.
   */
  public boolean isValid() {
    return !TextUtils.isEmpty(mGameInfo.getUrl())
        && mGameInfo.getFileSize() > 0
        && !TextUtils.isEmpty(mDownloadTempPath)
        && !TextUtils.isEmpty(mDownloadTargetPath);
  }

  public void setDownLoadState(GameDownLoadState downLoadState) {
    mDownLoadState = downLoadState;
  }

  public void setDownloadSize(long downloadSize) {
    mDownloadSize = downloadSize;
  }

  public void setProgress(float progress) {
    mProgress = progress;
  }
}
