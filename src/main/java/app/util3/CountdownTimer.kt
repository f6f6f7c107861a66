/*
 * Runs one-second countdowns on an RxJava interval and reports each tick to a single listener on
 * the Android main thread. Each startCountdown call adds its own subscription to a shared
 * CompositeDisposable, so several countdowns can run at once, and stopCountdown cancels all of
 * them together.
 */
package app.util3

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.disposables.SerialDisposable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class CountdownTimer(countDownIpl: CountdownListener) {
    private val compositeDisposable = CompositeDisposable()
    var countdownListener: CountdownListener

    init {
        this.countdownListener = countDownIpl
    }

    fun startCountdown(seconds: Int, type: Int) {
        if (seconds <= 0) return

        val own = SerialDisposable()
        val disposable: Disposable = Observable.interval(0, 1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<Long> {
                @Throws(Throwable::class)
                override fun accept(l: Long) {
                    // Ticks report l + 1, so seconds = 3 yields 1, 2 and 3 at 0s, 1s and 2s; the
                    // emission with l = 3 ends that countdown.
                    if ((0 > l) || ((seconds - 1) < l)) {
                        // Removes and disposes only this countdown; others on this instance keep
                        // running.
                        compositeDisposable.remove(own)
                    } else {
                        countdownListener.onCountdownTick(l.toInt() + 1, type)
                    }
                }
            })
        // Set after subscribing because the consumer must hold a reference to own before the
        // interval's disposable exists.
        own.set(disposable)
        compositeDisposable.add(own)
    }

    fun stopCountdown() {
        compositeDisposable.clear()
    }

    interface CountdownListener {
        fun onCountdownTick(count: Int, type: Int)
    }
}
