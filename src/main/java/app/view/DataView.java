package app.view;

/**
 * DataPresenter calls showData on success and showResult on error.
 */
public interface DataView {
    void showData(Object data);

    /**
     * 获取错误
     *
     * @param data 错误
     */
    void showResult(Object data);
}
