package app.util3;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * The Consumer that screens hand to subscribe() and to AppUtils.subscribeThrottledClick: one
 * accept per emitted item (a click, an event, a result or an error).
 */
public interface ActionConsumer<T> extends Consumer<T> {
}
