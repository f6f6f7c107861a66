/*
 * Decides whether a game download may start, based on the network, and asks the user through a
 * dialog when it can't decide alone. canDownload and enqueue don't show the dialog directly. They
 * pack the message, button titles and a callback into a Bundle and post it to a Handler on the
 * main looper. handleMessage then unpacks the Bundle and shows the one shared dialog. The buttons
 * call the callback, which either queues the game on DownloadManager or registers it without
 * queueing.
 */
package com.netease.cg.filedownload.net;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.netease.cg.center.sdk.gamemanager.NCGGameInfo;
import com.netease.cg.filedownload.model.DownloadInfo;
import com.netease.cloudgame.filedownload.R;

import app.download2.DownloadManager;
import download.callback.DownloadHandler;
import lib.cloudgame.sdk.download.util.FileSizeUtils;
import lib.cloudgame.sdk.download.util.FileUtils;
import lib.cloudgame.sdk.download.util.NetworkUtils;

import java.io.File;
import java.io.Serializable;
import java.util.List;

/**
 * Uses itself as the Handler.Callback, so every posted message reaches handleMessage on the main
 * thread.
 */
public class NCGNetFriendProxy implements DownloadHandler, Handler.Callback {

  private static final String KEY_CONTENT = "content";
  private static final String KEY_POSITIVE = "positive";
  private static final String KEY_NEGATIVE = "negative";
  private static final String KEY_CALLBACK = "callback";

  private Context context;
  private NCGFriendDialog dialog;
  private Handler handler;

  public NCGNetFriendProxy(Context context) {
    this.context = context;
    this.dialog = new DefaultDialog(context);
    this.handler = new Handler(Looper.getMainLooper(), this);
  }

  public NCGNetFriendProxy(Context context, NCGFriendDialog dialog) {
    this.context = context;
    this.dialog = dialog;
    this.handler = new Handler(Looper.getMainLooper(), this);
  }

  /** 构建message */
  private Message buildMessage(
      String content, String positive, String negative, FriendCallBack callback) {
    Message message = Message.obtain();
    Bundle data = new Bundle();
    data.putString(KEY_CONTENT, content);
    data.putString(KEY_POSITIVE, positive);
    data.putString(KEY_NEGATIVE, negative);
    // The callback travels through the Bundle as a Serializable, which is why FriendCallBack
    // extends Serializable.
    data.putSerializable(KEY_CALLBACK, callback);
    message.setData(data);
    return message;
  }

  @Override
  public boolean canDownload(final NCGGameInfo ncgGameInfo) {

    if (context == null || ncgGameInfo == null) {
      return false;
    }
    FriendCallBack callback =
        new FriendCallBack() {
          @Override
          public void doOk(Object o) {
            DownloadManager.getInstance().queueGame(ncgGameInfo);
          }

          @Override
          public void doCancel(Object o) {
            // do nothing
          }
        };
    String content =
        String.format(
            context.getString(R.string.gamecenter_dialog_broken_download), ncgGameInfo.getGameName());
    // Returns true as soon as the message is posted; the user's choice arrives later, on the main
    // thread, through the callback.
    handler.sendMessage(buildMessage(content, "重新下载", "取消", callback));
    return true;
  }

  @Override
  public boolean enqueueAll(Application application, final List<DownloadInfo> downloadInfos) {
    if (context == null || downloadInfos == null || downloadInfos.size() == 0) {
      return false;
    }
    // Queues every item only on Wi-Fi. Off Wi-Fi nothing is queued, but the method still returns
    // true.
    if (NetworkUtils.isWifiConnected(application)) {
      retryDownloads(downloadInfos);
    }
    return true;
  }

  private void registerGames(List<DownloadInfo> downloadInfos) {
    if (downloadInfos == null || downloadInfos.size() == 0) {
      return;
    }
    for (DownloadInfo info : downloadInfos) {
      NCGGameInfo gameInfo = info.getGameInfo();
      DownloadManager.getInstance().registerGame(gameInfo);
    }
  }

  /** 继续下载 */
  private void retryDownloads(List<DownloadInfo> downloadInfos) {
    if (downloadInfos == null || downloadInfos.size() == 0) {
      return;
    }
    for (DownloadInfo info : downloadInfos) {
      NCGGameInfo gameInfo = info.getGameInfo();
      DownloadManager.getInstance().queueGame(gameInfo);
    }
  }

  @Override
  public boolean enqueue(Application application, final DownloadInfo downloadInfo) {
    if (context == null || downloadInfo == null || downloadInfo.getGameInfo() == null) {
      return false;
    }
    // On Wi-Fi it returns false and shows no dialog; off Wi-Fi it shows a confirmation and returns
    // true.
    if (NetworkUtils.isWifiConnected(application)) {
      return false;
    }

    final NCGGameInfo gameInfo = downloadInfo.getGameInfo();

    FriendCallBack callback =
        new FriendCallBack() {
          @Override
          public void doCancel(Object data) {
            // Choosing to wait for Wi-Fi registers the game without queueing it.
            DownloadManager.getInstance().registerGame(downloadInfo.getGameInfo());
          }

          @Override
          public void doOk(Object data) {
            DownloadManager.getInstance().queueGame(downloadInfo.getGameInfo());
          }
        };
    String content =
        String.format(
            context.getString(R.string.gamecenter_dialog_3g_download),
            gameInfo.getGameName(),
            FileSizeUtils.formatSize(gameInfo.getFileSize() - downloadInfo.getDownloadSize()));

    handler.sendMessage(buildMessage(content, "继续下载", "连wifi后自动下载", callback));
    return true;
  }

  @Override
  public boolean cancel(Application application, DownloadInfo downloadInfo) {
    File file = new File(downloadInfo.getDownloadTargetPath());
    // Deletes only the final target file; temp and metadata files are not touched here.
    FileUtils.deleteFile(application, file);
    return true;
  }

  public interface FriendCallBack extends Serializable {
    void doOk(Object data);

    void doCancel(Object data);
  }

  @Override
  public boolean handleMessage(Message msg) {

    // A message with no data is still reported as handled by returning true.
    Bundle msgData = msg.getData();
    if (msgData != null) {
      String content = msgData.getString(KEY_CONTENT);
      String positive = msgData.getString(KEY_POSITIVE);
      String negative = msgData.getString(KEY_NEGATIVE);
      FriendCallBack callBack = (FriendCallBack) msgData.getSerializable(KEY_CALLBACK);
      showDialog(content, positive, negative, callBack);
    }
    return true;
  }

  private void showDialog(
      String content, String positive, String negative, final FriendCallBack callback) {

    // One dialog instance is reused, so a dialog already on screen is dismissed before its text
    // and buttons are replaced.
    if (dialog != null && dialog.isShowing()) {
      dialog.dismiss();
    }

    dialog.setDialogMessage(content);
    dialog.setDialogPositiveButton(
        positive,
        new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialogInterface, int i) {
            // Each button dismisses the dialog before running the callback; a null callback just
            // closes it.
            dialogInterface.dismiss();
            if (callback != null) {
              callback.doOk(null);
            }
          }
        });

    dialog.setDialogNegativeButton(
        negative,
        new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialogInterface, int i) {
            dialogInterface.dismiss();
            if (callback != null) {
              callback.doCancel(null);
            }
          }
        });

    dialog.show();
  }

  public class DefaultDialog extends NCGFriendDialog {
    /**
     * Creates an AlertDialog with a theme.
     *
     * @param context the parent context
     */
    public DefaultDialog(@NonNull Context context) {
      // Uses the platform Material light alert theme.
      super(context, android.R.style.Theme_Material_Light_Dialog_Alert);
    }

    @Override
    public void setDialogMessage(String message) {
      setMessage(message);
    }

    @Override
    public void setDialogNegativeButton(String title, OnClickListener listener) {
      setButton(BUTTON_NEGATIVE, title, listener);
    }

    @Override
    public void setDialogPositiveButton(String title, OnClickListener listener) {
      setButton(BUTTON_POSITIVE, title, listener);
    }
  }
}
