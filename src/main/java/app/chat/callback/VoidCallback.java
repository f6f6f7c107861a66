/*
 * Single-method callback that takes no arguments and returns nothing.
 */
package app.chat.callback;

public interface VoidCallback { void call(); }
