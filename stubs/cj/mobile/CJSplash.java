// Stand-in for the CJ (lingye) ad SDK (cj.mobile, not served by any registry): there is no ad
// network here, so every load reports "no ad" through the listener.
package cj.mobile;

import android.app.Activity;
import android.view.ViewGroup;

import cj.mobile.listener.CJSplashListener;

public class CJSplash {
    public void loadAd(Activity activity, String adId, int width, int height, CJSplashListener listener) {
        if (listener != null) {
            listener.onError(CJMobileAd.NO_AD_CODE, CJMobileAd.NO_AD_MESSAGE);
        }
    }

    public void showAd(Activity activity, ViewGroup container) {
    }

    public void destroy() {
    }
}
