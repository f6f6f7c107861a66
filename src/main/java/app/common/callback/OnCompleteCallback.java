/*
 * Argument-free callback invoked to signal completion.
 */
package app.common.callback;

public interface OnCompleteCallback {
    void onComplete();
}
