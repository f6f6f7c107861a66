package app.listener3;

/**
 * Single-method callback run when a task or tap is done, so a lambda can implement it.
 */
public interface TaskCallback {
    void onComplete();
}
