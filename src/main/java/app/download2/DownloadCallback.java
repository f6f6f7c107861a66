/*
 * Receives download events for one game: start with its stored progress, progress updates, finish,
 * failure with a message, and pending.
 */
package app.download2;

import com.netease.cg.center.sdk.gamemanager.NCGGameInfo;

public interface DownloadCallback {

    void onStart(NCGGameInfo gameInfo, float progress);

    void onFinish(NCGGameInfo gameInfo);

    void onProgress(NCGGameInfo gameInfo, float progress);

    void onFailure(NCGGameInfo gameInfo, String message);

    void onPending(NCGGameInfo gameInfo);
}
