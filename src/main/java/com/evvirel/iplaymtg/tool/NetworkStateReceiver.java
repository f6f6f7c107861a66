/*
 * Tracks connectivity in static state and fans changes out to NetStateCallback listeners. register
 * attaches one shared receiver to the application context for both the system connectivity action
 * and an app-defined action; sendNetworkChangeBroadcast fires the app-defined one to force a
 * recheck. Each broadcast updates isConnected, and netType when online, then notifies every
 * listener: onNetTypeChanged with the type when connected, onNetworkLost otherwise.
 */
package com.evvirel.iplaymtg.tool;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.util3.NetStateCallback;

import java.util.ArrayList;

/**
 * 网络状态监听广播接收器
 */
public class NetworkStateReceiver extends BroadcastReceiver {

	public static final String ZW_CONNECTIVITY_ACTION = "zw.android.net.conn.CONNECTIVITY_CHANGE";
	private static final String CONNECTIVITY_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";

	/**
	 * Keeps the last known type while disconnected, because only the connected branch of onReceive
	 * updates it.
	 */
	private static NetWorkUtilss.NetType netType; // 网络类型
	private static BroadcastReceiver receiver; // 广播接受者
	private static Boolean isConnected = false; // 判断是否连接上网络
	private static ArrayList<NetStateCallback> listeners = new ArrayList<>();

	public static void sendNetworkChangeBroadcast(Context ctx) {
		Intent intent = new Intent();
		intent.setAction(ZW_CONNECTIVITY_ACTION);
		ctx.sendBroadcast(intent);
	}

	public static NetWorkUtilss.NetType getNetType() {
		return netType;
	}

	private static BroadcastReceiver getReceiver() {
		if (null == receiver) {
			receiver = new NetworkStateReceiver();
		}
		return receiver;
	}

	/**
	 * 判断是否连接上网络
	 */
	public static Boolean getConnected() {
		return isConnected;
	}

	private void notifyListeners() {
		for (int i = 0; i < listeners.size(); i++) {
			NetStateCallback netStateCallback = listeners.get(i);
			if (netStateCallback != null) {
				if (getConnected()) {
					netStateCallback.onNetTypeChanged(netType);
					continue;
				}
				netStateCallback.onNetworkLost();
			}
		}
	}

	/**
	 *
	 * 注册广播
	 */
	public static void register(Context ctx) {
		IntentFilter filter = new IntentFilter();
		filter.addAction(ZW_CONNECTIVITY_ACTION);
		filter.addAction(CONNECTIVITY_ACTION);
		ctx.getApplicationContext().registerReceiver(getReceiver(), filter);

	}

	/**
	 * Duplicates are not filtered, so a callback added twice is notified twice per broadcast.
	 */
	public static void addListener(NetStateCallback netStateCallback) {

		if (null == listeners) {
			listeners = new ArrayList<>();
		}
		listeners.add(netStateCallback);
	}

	public static void removeListener(NetStateCallback netStateCallback) {
		if (null != listeners) {
			listeners.remove(netStateCallback);
		}
	}

	/**
	 * 解绑广播
	 */
	public static void unregister(Context ctx) {
		if (null != receiver) {
			try {
				// Unregistering a receiver that is not registered throws; the exception is caught
				// and ignored.
				ctx.getApplicationContext().unregisterReceiver(receiver);
			} catch (Exception e) {

			}
		}
	}

	// 重写onReceive方法
	@Override
	public void onReceive(Context context, Intent intent) {

		SharedPreferencesUtils.getInstance().hasNewAgreeRule();

		// Points the static field at whichever instance is handling broadcasts, so unregister
		// removes that one.
		receiver = this;

		if (intent.getAction().equalsIgnoreCase(CONNECTIVITY_ACTION) || intent.getAction()
				.equalsIgnoreCase(ZW_CONNECTIVITY_ACTION)) {

			if (!NetWorkUtilss.isNetworkAvailable(context)) {
				isConnected = false;
			} else {
				// 获得网络类型
				netType = NetWorkUtilss.getNetType(context);
				isConnected = true;
			}
			notifyListeners();
		}

	}

}
