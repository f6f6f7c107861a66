/*
 * Argument-free callback invoked to report a click.
 */
package app.common.callback;

public interface ClickCallback {
    void onClick();
}
