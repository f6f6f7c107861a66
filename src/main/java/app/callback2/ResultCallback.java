/*
 * Generic one-method callback that receives a single result of type T.
 */
package app.callback2;

public interface ResultCallback<T> {
    void callback(T result);
}
