// Stand-in for the Sigmob WindMill ad SDK (com.windmill.sdk, not served by any registry): there
// is no ad network here, so every load reports "no ad" through the listener.
package com.windmill.sdk;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class WindMillAd {
    private static final WindMillAd INSTANCE = new WindMillAd();

    private boolean init;
    private String appId;
    private final Map<String, String> customMap = new HashMap<>();

    public static WindMillAd sharedAds() {
        return INSTANCE;
    }

    public boolean isInit() {
        return init;
    }

    public void initCustomMap(Map<String, String> map) {
        if (map != null) {
            customMap.putAll(map);
        }
    }

    public boolean startWithAppId(Context context, String appId, WMAdConfig config) {
        this.appId = appId;
        this.init = true;
        return true;
    }

    public String getAppId() {
        return appId;
    }
}
