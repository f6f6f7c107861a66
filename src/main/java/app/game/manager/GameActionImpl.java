/*
 * Implements the game-center actions by delegating to PackageUtils, DownloadManager and
 * DownloadPathUtils and by starting activities from the given context. Each install, uninstall and
 * download action first records its game in gameInfo. getGameStatus combines the installed state
 * with the download progress to choose a status. setTitle2 casts the context to Activity without
 * checking, so it needs an Activity context. onDestroy finishes the context only when it is an
 * Activity.
 */
package app.game.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.content.FileProvider;

import app.bridge.BridgeHandler;
import app.callback2.ResultCallback;

import com.evvirel.iplaymtg.gamecenter.carddetail.CommonWebViewActivity;
import com.evvirel.iplaymtg.gamecenter.carddetail.NewLiveActivity;
import com.netease.cg.center.sdk.gamemanager.NCGGameInfo;
import com.netease.cg.center.sdk.gamemanager.NCGGameStatusInfo;

import app.download2.utils.PackageUtils;

import app.download2.DownloadManager;
import app.download2.DownloadPathUtils;
import ncg.sdk.core.GameCenterConfig;
import app.share.ShareContent;
import app.share.ShareResult;

import java.io.File;

/**
 * NcgGameSdk接口实现类
 */

public class GameActionImpl implements GameActionHandler, BridgeHandler {
    private Context context;
    /**
     * Last game passed to install, uninstall, startDownload or pauseDownload.
     */
    private NCGGameInfo gameInfo;

    public GameActionImpl(Context context){
        this.context=context;

    }

    @Override
    public void install(NCGGameInfo ncgGameInfo) {
        //安装游戏
        this.gameInfo=ncgGameInfo;
        // Installs only when the package is missing, from the APK path that DownloadPathUtils
        // gives for this game. An installed game is left alone.
        if(!PackageUtils.isInstalled(GameCenterConfig.getApplication(),ncgGameInfo.getPackageName())){
            File apkFile=new File(DownloadPathUtils.getApkPath(ncgGameInfo));
            installApk(context,apkFile);
        }
    }

    @Override
    public void uninstall(NCGGameInfo ncgGameInfo) {
        //卸载游戏
        this.gameInfo=ncgGameInfo;
        // Uninstalls only when the package is present. Otherwise nothing happens.
        if(PackageUtils.isInstalled(GameCenterConfig.getApplication(),ncgGameInfo.getPackageName())){
            PackageUtils.uninstall(GameCenterConfig.getApplication(),ncgGameInfo.getPackageName());
        }
    }

    @Override
    public void startDownload(NCGGameInfo ncgGameInfo) {
        //开始下载
        this.gameInfo=ncgGameInfo;
        DownloadManager.getInstance().startDownload(GameCenterConfig.getApplication(),ncgGameInfo);
    }

    @Override
    public void pauseDownload(NCGGameInfo ncgGameInfo) {
        //暂停下载
        this.gameInfo=ncgGameInfo;
        DownloadManager.getInstance().pauseGame(ncgGameInfo);
    }

    @Override
    public NCGGameStatusInfo getGameStatus(NCGGameInfo ncgGameInfo) {
        //获取游戏安装状态
        NCGGameStatusInfo statusInfo=new NCGGameStatusInfo(ncgGameInfo.getPackageName());
        // Checks installation against this context, while install and uninstall check against
        // GameCenterConfig's application.
        if(PackageUtils.isInstalled(context,ncgGameInfo.getPackageName())){
            statusInfo.setStatus(NCGGameStatusInfo.GameStatus.GameInstalledStatus);
        }else{
            //判断文件下载进度
            float process= DownloadPathUtils.getDownloadProgress(ncgGameInfo);
            statusInfo.setProgress(process);
            // Progress is compared as a percentage with exact equality. Example: 0 maps to
            // uninstalled, 100 to downloaded, and 42.5 or 99.9 to paused.
            if(process==0){
                statusInfo.setStatus(NCGGameStatusInfo.GameStatus.GameUnInstalledStatus);
            }else if(process==100){
                statusInfo.setStatus(NCGGameStatusInfo.GameStatus.GameDownloadedStatus);
            }else{
                statusInfo.setStatus(NCGGameStatusInfo.GameStatus.GameDownloadPauseStatus);
            }
        }
        return statusInfo;
    }

    @Override
    public boolean openWebPage(String url) {
        Log.i("111111111111112nn","633"+url);
        CommonWebViewActivity.start(context,url);
        return true;
    }

    @Override
    public boolean openLiveActivity(String url,String title) {
        // Passes url and title to NewLiveActivity as the "url" and "title" extras.
        Intent intent=new Intent(context, NewLiveActivity.class);
        Bundle bundle=new Bundle();
        bundle.putString("url",url);
        bundle.putString("title",title);
        intent.putExtras(bundle);
        context.startActivity(intent);
        return false;
    }

    @Override
    public boolean handlePermissions(String[] strings, int i) {
        // Requests no permissions and returns false.
        return false;
    }

    @Override
    public void requestData(ShareContent requestData, ResultCallback<ShareResult> resultCallback) {

    }

    /*设置顶部title*/
    @Override
    public void setTitle2(String title) {
        ((Activity)context).setTitle(title);
    }


    //主动安装APK
    public void installApk(Context context, File file){
        Intent intent=new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets the installer start from a context that is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
            Uri uri=FileProvider.getUriForFile(context.getApplicationContext(),"com.evvirel.iplaymtg.fileprovider",file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri,"application/vnd.android.package-archive");
        }else{
            intent.setDataAndType(Uri.fromFile(file),"application/vnd.android.package-archive");
        }
        context.startActivity(intent);
    }

    @Override
    public void onDestroy() {
        // Finishes the context only when it is an Activity. Otherwise the call does nothing.
        if(context instanceof Activity){
            ((Activity)context).finish();
        }
    }
}
