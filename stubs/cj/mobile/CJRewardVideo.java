// Stand-in for the CJ (lingye) ad SDK (cj.mobile, not served by any registry): there is no ad
// network here, so every load reports "no ad" through the listener.
package cj.mobile;

import android.app.Activity;

import cj.mobile.listener.CJRewardListener;

public class CJRewardVideo {
    private CJRewardListener listener;
    private String userId;
    private String extend;

    public CJRewardVideo setMainActivity(Activity activity) {
        return this;
    }

    public CJRewardVideo setIsPreLoad(boolean preLoad) {
        return this;
    }

    public CJRewardVideo setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public CJRewardVideo setExtend(String extend) {
        this.extend = extend;
        return this;
    }

    public CJRewardVideo setListener(CJRewardListener listener) {
        this.listener = listener;
        return this;
    }

    public void loadAd(String adId) {
        if (listener != null) {
            listener.onError(CJMobileAd.NO_AD_CODE, CJMobileAd.NO_AD_MESSAGE);
        }
    }

    public void showAd(Activity activity) {
    }
}
