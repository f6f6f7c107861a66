package app.presenter;

/**
 * Callback interface for async data operations.
 * Provides success and error callbacks.
 */
public interface ResultCallback {

    /**
     * Called when data is successfully retrieved/processed.
     */
    void onData(Object data);

    /**
     * Called when an error occurs during data processing.
     */
    void onError(Object error);
}
