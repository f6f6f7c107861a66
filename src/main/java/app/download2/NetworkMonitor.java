/*
 * Keeps one shared list of network listeners and calls them when the network type differs from the
 * one last reported; DownloadManager registers itself here.
 */
package app.download2;

import android.content.Context;

import app.download2.callback.NetworkStateListener;
import com.netease.cg.center.sdk.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

public class NetworkMonitor {

    public static NetworkMonitor getInstance() {
        if (instance == null) {
            instance = new NetworkMonitor();
        }
        return instance;
    }

    /**
     * Duplicates are ignored, so a listener is called once per change.
     */
    public void addListener(NetworkStateListener callback) {
        if(!listeners.contains(callback)){
            listeners.add(callback);
        }
    }

    /**
     * Listeners are called only when the type differs from the last one seen; the starting value
     * -1 makes the first call a change unless the code is -1. lastNetworkType is updated inside
     * the loop, so with no listeners it stays as it was.
     */
    public void notifyNetworkChanged(Context context) {
        int networkType = getNetworkType(context);
        boolean isConnected = NetworkUtil.isConnected(networkType);
        boolean changed = lastNetworkType != networkType;

        for (NetworkStateListener callback : listeners) {
            if (callback != null && changed) {
                lastNetworkType = networkType;
                callback.onStateChanged(networkType, isConnected);
            }
        }
    }

    public int getNetworkType(Context context){
        return NetworkUtil.getNetworkType(context).getCode();
    }

    private NetworkMonitor() {
    }

    public void removeListener(NetworkStateListener callback) {
        listeners.remove(callback);
    }

    private static NetworkMonitor instance;
    private List<NetworkStateListener> listeners = new ArrayList<>();
    private int lastNetworkType = -1;
}
