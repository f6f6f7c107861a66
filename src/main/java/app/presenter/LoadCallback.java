/*
 * Reports a loaded result object or an error message back to its presenter.
 */
package app.presenter;

public interface LoadCallback {
    void onSuccess(Object data);

    void onFailure(String error);
}
