package app.view;

/**
 * Same methods as PagedDataView; failure arrives as a String.
 */
public interface DataLoadView extends LoadingView2 {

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
