/*
 * Single-method contract for work that a caller can stop before it finishes.
 */
package app.ladder.callback;

/**
 * 可取消的任务
 */
public interface Cancellable {
    void cancel();
}
