// Stand-in for the game accelerator (VPN) SDK (com.example.androidaccservice, native, not served by
// any registry): every call answers with the SDK's JSON envelope saying it failed.
package com.example.androidaccservice.vpn.sdk;

public class SDKLibrary {
    private static final String UNAVAILABLE =
            "{\"success\":false,\"error\":\"accelerator is not available (stand-in)\"}";

    public static String getAccInfo() {
        return UNAVAILABLE;
    }

    public static String startAcc(String config, String params) {
        return UNAVAILABLE;
    }

    public static String getFilterDriverInfo() {
        return UNAVAILABLE;
    }

    public static String stopAcc() {
        return UNAVAILABLE;
    }

    public static String startDebugWeb() {
        return UNAVAILABLE;
    }
}
