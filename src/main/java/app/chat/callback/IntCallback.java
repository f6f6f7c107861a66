/*
 * Single-method callback that hands one int value to its receiver.
 */
package app.chat.callback;

public interface IntCallback { void onValue(int v); }
