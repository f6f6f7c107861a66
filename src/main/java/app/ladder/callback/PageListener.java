package app.ladder.callback;

/**
 * 页面操作监听器
 */
public interface PageListener {
    /**
     * 重置事件
     */
    void onReset();

    /**
     * 页面选择事件
     * @param pageIndex 页面索引
     */
    void onPageSelected(int pageIndex);
}
