/*
 * Turns a Task into an Observable source. On each subscription it clones the task, wraps the
 * emitter in a ResultEmitter, and starts the clone with a listener. That listener passes success
 * to tryEmit and passes errors to emitError as a CodedException.
 */
package com.tapsdk.tapad.model.network.oaid;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class TaskOnSubscribe <T> implements ObservableOnSubscribe<ResultEmitter.Result<T>> {

    private final Task<T> task;

    public TaskOnSubscribe(Task<T> task) {
        this.task = task;
    }

    @Override
    public void subscribe(ObservableEmitter<ResultEmitter.Result<T>> emitter) throws Exception {
        // Only the clone is started, so the stored task stays untouched and the Observable can be
        // subscribed more than once.
        Task<T> cloned = task.clone();
        final ResultEmitter<T> resultEmitter = new ResultEmitter<>(emitter);
        cloned.start(new ResultListener<T>() {
            @Override
            public void onSuccess(ResultEmitter.Result<T> result) {
                resultEmitter.tryEmit(result);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // The code and message travel inside a CodedException, so subscribers can read
                // them back with getCode() and getMessage().
                resultEmitter.emitError(new CodedException(errorCode, errorMessage));
            }
        });
    }


}
