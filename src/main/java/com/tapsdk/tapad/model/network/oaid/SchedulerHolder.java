/*
 * Shares one RxJava Scheduler backed by a single-thread executor, so work scheduled on it runs one
 * item at a time.
 */
package com.tapsdk.tapad.model.network.oaid;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Executors;

public class SchedulerHolder<T> {

    public static final Scheduler SINGLE_THREAD = Schedulers.from(Executors.newSingleThreadExecutor());

}
