/*
 * A startable, cancellable unit of work that reports through a ResultListener; clone gives a
 * separate copy for each run.
 */
package com.tapsdk.tapad.model.network.oaid;

public interface Task<T> extends Cloneable {
    void start(ResultListener<T> listener);
    void cancel();
    Task<T> clone();
}
