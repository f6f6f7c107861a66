/*
 * Contract for a download backend that checks whether a game can be downloaded and queues or
 * cancels downloads, each call returning a boolean.
 */
package download.callback;

import android.app.Application;

import com.netease.cg.center.sdk.gamemanager.NCGGameInfo;
import com.netease.cg.filedownload.model.DownloadInfo;

import java.util.List;

public interface DownloadHandler {
    boolean canDownload(NCGGameInfo info);

    boolean enqueueAll(Application application, List<DownloadInfo> downloads);

    boolean enqueue(Application application, DownloadInfo download);

    boolean cancel(Application application, DownloadInfo download);
}
