/*
 * Reduces the active connection reported by ConnectivityManager to one of four NetworkType values,
 * which callers compare directly or pass on as an int code or a short name. activeInfo is the
 * single lookup that getNetworkType and isNetworkAvailable share, and a null context, a missing
 * service or no active network all end as NONE. Separately, getWifiState reports whether the wifi
 * radio is switched on. getIpAddress walks the network interfaces to find the device's first
 * non-loopback IPv4 or IPv6 address.
 */
package com.netease.cg.center.sdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * Network state for the game centre: what the page is told (wifi / mobile / offline), what the
 * download scheduler keys on (the type code, WIFI being 0) and what the tracker reports.
 */
public class NetworkUtil {

    /**
     * NONE alone has code -1, which isConnected tests for; WIFI is 0.
     */
    public enum NetworkType {
        WIFI(0, "wifi"), MOBILE(1, "mobile"), OTHER(2, "other"), NONE(-1, "none");

        private final int code;
        private final String name;

        NetworkType(int code, String name) {
            this.code = code;
            this.name = name;
        }

        public int getCode() {
            return code;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Returns null for a null context or when the connectivity service is unavailable, so callers
     * need only one null check.
     */
    private static NetworkInfo activeInfo(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifi(Context context) {
        return getNetworkType(context) == NetworkType.WIFI;
    }

    public static boolean isMobile(Context context) {
        return getNetworkType(context) == NetworkType.MOBILE;
    }

    public static NetworkType getNetworkType(Context context) {
        NetworkInfo info = activeInfo(context);
        // A network that exists but is still connecting counts as NONE, not as its own type.
        if (info == null || !info.isConnected()) {
            return NetworkType.NONE;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return NetworkType.WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return NetworkType.MOBILE;
            // Transports other than wifi and mobile, such as ethernet, fall to OTHER, which
            // isConnected still treats as connected.
            default:
                return NetworkType.OTHER;
        }
    }

    /**
     * True for any type code but that of NONE.
     */
    public static boolean isConnected(int typeCode) {
        // Compares raw codes, so an unknown code such as 5 also counts as connected.
        return typeCode != NetworkType.NONE.getCode();
    }

    /**
     * Whether wifi is switched on (not whether it is the active network).
     */
    public static boolean getWifiState(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifiManager != null && wifiManager.isWifiEnabled();
    }

    /**
     * First non-loopback address of the device; "" when there is none.
     */
    public static String getIpAddress(boolean useIPv4) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Interfaces that are down, and the loopback interface, are skipped before their
                // addresses are read.
                if (!ni.isUp() || ni.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (address.isLoopbackAddress()) {
                        continue;
                    }
                    boolean isIPv4 = address instanceof Inet4Address;
                    // Example: with useIPv4 false, an Inet4Address gives isIPv4 true, so the two
                    // differ and the loop moves on to the next address.
                    if (useIPv4 == isIPv4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException | NullPointerException e) {
            e.printStackTrace();
        }
        return "";
    }
}
