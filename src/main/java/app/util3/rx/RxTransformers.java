package app.util3.rx;

import com.trello.rxlifecycle4.LifecycleTransformer;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.ObservableTransformer;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Transformers for the api calls of screens and presenters: the request runs on io, the result
 * comes back on the main thread, and the stream ends with the lifecycle it is bound to.
 */
public class RxTransformers {

    public static <T> ObservableTransformer<T, T> applySchedulers(final LifecycleTransformer<T> lifecycle) {
        return upstream -> upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycle);
    }

    public static <T> ObservableTransformer<T, T> bindLifecycle(LifecycleTransformer<T> lifecycle) {
        return applySchedulers(lifecycle);
    }

    public static <T> ObservableTransformer<T, T> withLifecycle(LifecycleTransformer<T> lifecycle) {
        return applySchedulers(lifecycle);
    }

    public static <T> ObservableTransformer<T, T> applyLifecycle(LifecycleTransformer<T> lifecycle) {
        return applySchedulers(lifecycle);
    }

    public static <T> ObservableTransformer<T, T> lifecycleTransformer(LifecycleTransformer<T> lifecycle) {
        return applySchedulers(lifecycle);
    }

    public static <T> ObservableTransformer<T, T> withSchedulers(LifecycleTransformer<T> lifecycle) {
        return applySchedulers(lifecycle);
    }
}
