package com.netease.cg.filedownload.net;

import android.app.AlertDialog;
import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Dialog contract used by NCGNetFriendProxy, which sets the message and both buttons before every
 * show.
 */
public abstract class NCGFriendDialog extends AlertDialog {

  public NCGFriendDialog(@NonNull Context context) {
    super(context);
  }

  public NCGFriendDialog(Context context, int themeResId) {
    super(context, themeResId);
  }

  /**
   * set dialog message
   *
   * @param message message
   */
  public abstract void setDialogMessage(String message);

  /**
   * set negative button
   *
   * @param title title
   * @param listener listener
   */
  public abstract void setDialogNegativeButton(String title, OnClickListener listener);

  /**
   * set positive button
   *
   * @param title title
   * @param listener listener
   */
  public abstract void setDialogPositiveButton(String title, OnClickListener listener);
}
