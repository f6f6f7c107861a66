/*
 * An RxJava error consumer that drops every Throwable it receives and does nothing with it.
 */
package com.evvirel.iplaymtg.cardtools.magic

import io.reactivex.rxjava3.functions.Consumer

object ErrorIgnoringConsumer : Consumer<Throwable> {

    override fun accept( t: Throwable) {
    }
}
