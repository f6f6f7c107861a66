/*
 * Declares the actions a game-center host provides: installing, uninstalling, starting and pausing
 * downloads, reporting a game's status, opening web and live pages, handling permission requests,
 * forwarding share requests with a ResultCallback, and setting a title.
 */
package app.game.manager;

import app.callback2.ResultCallback;

import com.netease.cg.center.sdk.gamemanager.NCGGameInfo;
import com.netease.cg.center.sdk.gamemanager.NCGGameStatusInfo;

import app.share.ShareContent;
import app.share.ShareResult;

/**
 * 游戏安装、卸载、下载、暂停、状态查询等方法回调接口
 */

public interface GameActionHandler {

    void install(NCGGameInfo ncgGameInfo);//安装
    void uninstall(NCGGameInfo ncgGameInfo);//卸载
    void startDownload(NCGGameInfo ncgGameInfo);//开始下载
    void pauseDownload(NCGGameInfo ncgGameInfo);//暂停下载
    NCGGameStatusInfo getGameStatus(NCGGameInfo ncgGameInfo);//获取游戏安装状态信息
    boolean openWebPage(String url);//打开H5页面
    boolean openLiveActivity(String url,String ititle);//打开直播页面
    boolean handlePermissions(String[] permissions, int requestCode);
    void requestData(ShareContent requestData, ResultCallback<ShareResult> resultCallback);
    void setTitle2(String title);//设置标题
}
