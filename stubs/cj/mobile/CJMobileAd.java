// Stand-in for the CJ (lingye) ad SDK (cj.mobile, not served by any registry): there is no ad
// network here, so every load reports "no ad" through the listener.
package cj.mobile;

import android.content.Context;

import cj.mobile.listener.CJInitListener;

public class CJMobileAd {
    public static final String NO_AD_CODE = "-1";
    public static final String NO_AD_MESSAGE = "no ad (ad SDK stand-in)";

    private static String appUserId;

    public static void privacyCompliance(Context context, boolean agree) {
    }

    public static void isCanUseAppList(boolean canUse) {
    }

    public static void setDebug(boolean debug) {
    }

    public static void setAppUserId(String userId) {
        appUserId = userId;
    }

    public static void init(Context context, String appId, CJInitListener listener) {
        if (listener != null) {
            listener.initFailed(NO_AD_MESSAGE);
        }
    }
}
