// Stand-in for the Sigmob WindMill ad SDK (com.windmill.sdk, not served by any registry): there
// is no ad network here, so every load reports "no ad" through the listener.
package com.windmill.sdk.models;

public class AdInfo {
    private String placementId;
    private int networkId;

    public String getPlacementId() {
        return placementId;
    }

    public int getNetworkId() {
        return networkId;
    }

    @Override
    public String toString() {
        return "AdInfo{placementId='" + placementId + "', networkId=" + networkId + "}";
    }
}
