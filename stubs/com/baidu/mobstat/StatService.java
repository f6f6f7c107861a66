// Stand-in for the Baidu Mobile Statistics SDK (com.baidu.mobstat, not served by any registry):
// page and event statistics are not sent anywhere.
package com.baidu.mobstat;

import android.content.Context;

public class StatService {
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onResume(androidx.fragment.app.Fragment fragment) {
    }

    public static void onPause(androidx.fragment.app.Fragment fragment) {
    }

    public static void onEvent(Context context, String eventId, String label, int acc) {
    }
}
