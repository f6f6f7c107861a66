package com.evvirel.iplaymtg.tool;

import android.content.Context;

/**
 * Connectivity checks used by the older screens.
 */
public class NetStateUtils {

    public static boolean isConnected(Context context) {
        return NetWorkUtilss.isNetworkAvailable(context);
    }

    public static boolean isWifi(Context context) {
        return NetWorkUtilss.isWifi(context);
    }
}
