package app.listener3;

/**
 * Callback of a list row keyed by an id string: start, stop, a value changed, or the row's value
 * handed over for an action.
 */
public interface ValueCallback2<T> {
    void onRatioChanged(String id, double ratio, int position);
    void onStart(String id, int position);
    void onStop(String id, int position);
    void onItemValue(String action, int position, T value);
}
