/*
 * Receives a Task's outcome: a Result on success, or an integer code and a message on failure.
 */
package com.tapsdk.tapad.model.network.oaid;

public interface ResultListener<T> {
    void onSuccess(ResultEmitter.Result<T> result);
    void onError(int errorCode, String errorMessage);
}
