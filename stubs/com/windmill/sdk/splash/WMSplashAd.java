// Stand-in for the Sigmob WindMill ad SDK (com.windmill.sdk, not served by any registry): there
// is no ad network here, so every load reports "no ad" through the listener.
package com.windmill.sdk.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.windmill.sdk.WindMillError;

public class WMSplashAd {
    private final WMSplashAdRequest request;
    private WMSplashAdListener listener;

    public WMSplashAd(Activity activity, WMSplashAdRequest request, WMSplashAdListener listener) {
        this.request = request;
        this.listener = listener;
    }

    public void loadAdOnly() {
        if (listener != null) {
            listener.onSplashAdFailToLoad(WindMillError.NO_AD, request.getPlacementId());
        }
    }

    public void loadAdAndShow(ViewGroup container) {
        loadAdOnly();
    }

    public boolean isReady() {
        return false;
    }

    public void destroy() {
        listener = null;
    }
}
