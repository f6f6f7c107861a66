/*
 * Discards any Throwable passed in, doing nothing with it.
 */
package com.evvirel.iplaymtg.bbs.activity

import io.reactivex.rxjava3.functions.Consumer

object IgnoreErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {
    }
}
