/*
 * Single-method callback that delivers two int values in one call.
 */
package app.chat.callback;

public interface IntPairCallback {
    void onPair(int first, int second);
}
