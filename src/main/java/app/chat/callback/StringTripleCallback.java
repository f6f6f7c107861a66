/*
 * Single-method callback that returns three string results in one call.
 */
package app.chat.callback;

public interface StringTripleCallback {
    void onResult(String first, String second, String third);
}
