/*
 * Callbacks through which a segmented download reports progress in bytes, completion, errors
 * (md5Check true marks a hash mismatch) and failure.
 */
package h.n.a.b.download;

import com.netease.cg.filedownload.model.DownloadInfo;

public interface DownloadListener {
    void onPaused(DownloadInfo info);

    void onProgress(DownloadInfo info, long downloadedLength);

    void onComplete(DownloadInfo info, boolean success);

    void onError(DownloadInfo info, Exception ex, boolean md5Check);
    
    void onFailed(DownloadInfo info);
}
