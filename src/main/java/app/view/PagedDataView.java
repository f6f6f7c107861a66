package app.view;

/**
 * Declares the same methods as DataLoadView, including loading hooks.
 */
public interface PagedDataView extends LoadingView2 {

    /**
     * 获取新数据
     *
     * @param data 数据
     */
    void getDataSuccess(Object data);

    /**
     * 获取数据失败
     *
     * @param result 错误
     */
    void getDataFail(String result);
}
