// Stand-in for the Sigmob WindMill ad SDK (com.windmill.sdk, not served by any registry): there
// is no ad network here, so every load reports "no ad" through the listener.
package com.windmill.sdk.natives;

import android.content.Context;

import com.windmill.sdk.WindMillError;

import java.util.ArrayList;
import java.util.List;

public class WMNativeAd {
    private final WMNativeAdRequest request;

    public WMNativeAd(Context context, WMNativeAdRequest request) {
        this.request = request;
    }

    public void loadAd(NativeAdLoadListener listener) {
        if (listener != null) {
            listener.onError(WindMillError.NO_AD, request.getPlacementId());
        }
    }

    public List<WMNativeAdData> getNativeADDataList() {
        return new ArrayList<>();
    }

    public void destroy() {
    }

    public interface NativeAdLoadListener {
        void onError(WindMillError error, String placementId);

        void onFeedAdLoad(String placementId);
    }
}
