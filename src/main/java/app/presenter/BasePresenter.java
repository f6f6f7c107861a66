/*
 * Contract for presenters that take a view of type V and later release it.
 */
package app.presenter;

public interface BasePresenter<V> {
    void attachView(V view);
    void detachView();
}
