/*
 * Answers connectivity questions from ConnectivityManager's active network: whether one is
 * connected, whether it is Wi-Fi, and its type code, with -1 standing for no connection. A null
 * context gives false from the two base checks, and isConnected(Context), isWifi and
 * getNetworkType all go through them. The private constructor throws, so the class is used only
 * through its static methods.
 */
package app.util3;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evvirel.iplaymtg.tool.SharedPreferencesUtils;

public class NetworkUtils {
	private NetworkUtils() {
		throw new UnsupportedOperationException("cannot be instantiated");
	}

	/**
	 * 判断网络是否连接
	 */
	public static boolean isNetworkConnected(Context context) {
		if (context == null) {
			return false;
		}
		// Called for its effect only; the returned value is not used.
		SharedPreferencesUtils.getInstance().hasNewAgreeRule();
		
		ConnectivityManager touristMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean isConnected = false;

		if (touristMgr != null) {
			NetworkInfo info = touristMgr.getActiveNetworkInfo();
			// Requires both isConnected and the CONNECTED state; with no active network the result
			// stays false.
			if (info != null && info.isConnected() && info.getState() == NetworkInfo.State.CONNECTED) {
				isConnected = true;
			}
		}

		return isConnected;
	}

	/**
	 * 判断wifi是否连接
	 */
	public static boolean isWifiConnected(Context context) {
		if (context == null) {
			return false;
		}
		SharedPreferencesUtils.getInstance().hasNewAgreeRule();
		
		try {
			boolean isWifi = false;

			ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connMgr == null) {
				return false;
			}
			// With no active network getActiveNetworkInfo returns null, and the
			// NullPointerException is caught below, giving false.
			isWifi = connMgr.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_WIFI;
			return isWifi;

		} catch (Exception e) {
			return false;
		}
	}

	public static boolean isConnected(Context context) {
		return isNetworkConnected(context);
	}

	public static boolean isWifi(Context context) {
		return isWifiConnected(context);
	}

	/** The active network's ConnectivityManager type, or -1 without a connection. */
	public static int getNetworkType(Context context) {
		if (!isNetworkConnected(context)) {
			return -1;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm.getActiveNetworkInfo().getType();
	}

	public static boolean isConnected(int networkType) {
		return networkType != -1;
	}
}
