/*
 * Callback contract invoked with the previous state and a reset flag.
 */
package download.callback;

public interface DownloadCallback {
    void onStateChanged(int oldState, boolean isResetState);
}
