// Stand-in for the Sigmob WindMill ad SDK (com.windmill.sdk, not served by any registry): there
// is no ad network here, so every load reports "no ad" through the listener.
package com.windmill.sdk.interstitial;

import android.app.Activity;

import com.windmill.sdk.WindMillError;

import java.util.HashMap;

public class WMInterstitialAd {
    private final WMInterstitialAdRequest request;
    private WMInterstitialAdListener listener;

    public WMInterstitialAd(Activity activity, WMInterstitialAdRequest request) {
        this.request = request;
    }

    public void setInterstitialAdListener(WMInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (listener != null) {
            listener.onInterstitialAdLoadError(WindMillError.NO_AD, request.getPlacementId());
        }
    }

    public boolean isReady() {
        return false;
    }

    public void show(Activity activity, HashMap<String, String> options) {
        if (listener != null) {
            listener.onInterstitialAdPlayError(WindMillError.NO_AD, request.getPlacementId());
        }
    }

    public void destroy() {
        listener = null;
    }
}
