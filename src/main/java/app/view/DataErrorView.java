/*
 * Callback pair for showing loaded data or an error message string.
 */
package app.view;

public interface DataErrorView {
    void showData(Object data);

    void showError(String result);
}
