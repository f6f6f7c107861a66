/*
 * Forwards every broadcast it receives to the NetworkMonitor singleton, whatever the intent's
 * action.
 */
package com.netease.cg.filedownload.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.download2.NetworkMonitor;

public class NetStatusChangeReceiver extends BroadcastReceiver {
  public static final String CONNECTIVITY_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";

  @Override
  public void onReceive(Context context, Intent intent) {
    NetworkMonitor.getInstance().notifyNetworkChanged(context);
  }
}
