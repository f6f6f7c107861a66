// Stand-in for the CJ (lingye) ad SDK (cj.mobile, not served by any registry): there is no ad
// network here, so every load reports "no ad" through the listener.
package cj.mobile;

import android.app.Activity;

import cj.mobile.listener.CJNativeExpressListener;

public class CJNativeExpress {
    public void loadAd(Activity activity, int width, int height, String adId, CJNativeExpressListener listener) {
        if (listener != null) {
            listener.onError(CJMobileAd.NO_AD_CODE, CJMobileAd.NO_AD_MESSAGE);
        }
    }

    public void destroy() {
    }
}
