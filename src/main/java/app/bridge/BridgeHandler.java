/*
 * Host-side actions that JsBridge delegates to when page script asks for installs, downloads, game
 * status, pages, images, titles, sharing or teardown. Boolean results tell JsBridge whether the
 * host handled the request; JsBridge then either falls back or returns that value to script.
 */
package app.bridge;

import app.callback2.ResultCallback;

import com.netease.cg.center.sdk.gamemanager.NCGGameInfo;
import com.netease.cg.center.sdk.gamemanager.NCGGameStatusInfo;

import app.share.ShareContent;
import app.share.ShareResult;

public interface BridgeHandler {
    void install(NCGGameInfo gameinfo);

    void uninstall(NCGGameInfo gameinfo);

    void startDownload(NCGGameInfo gameinfo);

    void pauseDownload(NCGGameInfo gameinfo);

    NCGGameStatusInfo getGameStatus(NCGGameInfo gameinfo);

    boolean openWebPage(String url);

    boolean openLiveActivity(String url, String title);

    boolean handlePermissions(String[] items, int position);

    void setTitle2(String title);

    void requestData(ShareContent shareContent, ResultCallback<ShareResult> callback);

    void onDestroy();
}
