/*
 * Callback contract with a single no-argument refresh notification.
 */
package app.callback;

public interface RefreshListener {
    void onRefresh();
}
