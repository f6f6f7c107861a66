/*
 * Declares show and hide hooks for a loading indicator, extended by DataLoadView and
 * PagedDataView.
 */
package app.view;

public interface LoadingView2 {

    /**
     * 显示加载状态
     */
    void showLoading();

    /**
     * 隐藏加载状态
     */
    void hideLoading();
}
