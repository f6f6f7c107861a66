package app.download2.callback;

/**
 * Told by NetworkMonitor when the network type changes.
 */
public interface NetworkStateListener {

    void onStateChanged(int networkType, boolean isConnected);
}
