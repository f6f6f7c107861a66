/*
 * Wraps an RxJava ObservableEmitter and guards delivery with the AtomicInteger state it extends.
 * The constructor moves the state from IDLE to READY. tryEmit claims READY with a compare-and-set,
 * then sends onNext followed by onComplete. emitError forces the error state and forwards onError.
 * Exceptions thrown by the emitter are swallowed.
 */
package com.tapsdk.tapad.model.network.oaid;

import io.reactivex.ObservableEmitter;

import java.util.concurrent.atomic.AtomicInteger;

public class ResultEmitter<T> extends AtomicInteger {

    private static final int STATE_IDLE = 0;
    private static final int STATE_READY = 1;
    private static final int STATE_DONE = 2;
    private static final int STATE_ERROR = 3;
    /**
     * Equals Long.MIN_VALUE (-9223372036854775808) and marks requested as not yet set.
     */
    private static final long STATE_UNSET = -1 * Long.MAX_VALUE - 1;

    private final ObservableEmitter<? super Result<T>> emitter;
    private long requested = STATE_UNSET;

    public ResultEmitter(ObservableEmitter<? super Result<T>> emitter) {
        this.emitter = emitter;
        initState();
    }

    /**
     * Called only from the constructor, so the state is already READY when tryEmit first runs.
     * requested is set to Integer.MAX_VALUE because the observer's demand is ignored.
     */
    private void initState() {
        // For observable, there is nothing really to initialize
        // we don't care about the request amount from observer
        boolean unset;
        synchronized (this) {
            unset = requested == STATE_UNSET;
        }
        if (unset) {
            requested = Integer.MAX_VALUE;
            compareAndSet(STATE_IDLE, STATE_READY);
        }
    }

    /**
     * Sends one value and then completion, so subscribers never get more than this one onNext from
     * it.
     */
    private void emitValue(Result<T> result) {
        try {
            emitter.onNext(result);
            emitter.onComplete();
        } catch (Exception ignore) {
        }
    }

    /**
     * An unconditional set, so it overrides any earlier state.
     */
    public void emitError(Throwable t) {
        set(STATE_ERROR);
        try {
            emitter.onError(t);
        } catch (Exception ignore) {

        }
    }

    /**
     * READY is claimed by compare-and-set and emitted, which leaves the state at STATE_ERROR. IDLE
     * moves to DONE without emitting. Any other state, such as a second call after an emit, is
     * read 11 times (retry 0 through 10) and then ends in onError("unexpected error status").
     */
    public void tryEmit(Result<T> result) {
        int retry = 0;
        final int MAXIMUM_RETRY = 10;
        while (true) {
            int v = get();
            if (v != STATE_IDLE) {
                if (v == STATE_READY && compareAndSet(STATE_READY, STATE_ERROR)) {
                    emitValue(result);
                    return;
                }
            } else if (compareAndSet(STATE_IDLE, STATE_DONE)) {
                return;
            }
            if (retry >= MAXIMUM_RETRY) {
                emitError(new Throwable("unexpected error status"));
                return;
            }
            retry++;
        }
    }

    /**
     * Pairs the status with an optional value; the one-argument constructor leaves value null.
     */
    public static class Result<T> {

        public final OaidResult result;

        public final T value;

        public Result(OaidResult result) {
            this(result, null);
        }

        public Result(OaidResult result, T value) {
            this.result = result;
            this.value = value;
        }
    }

}
