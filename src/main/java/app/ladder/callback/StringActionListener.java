package app.ladder.callback;

/**
 * 字符串操作监听器
 */
public interface StringActionListener {
    /**
     * 项添加事件
     * @param item 添加的项
     */
    void onItemAdded(String item);

    /**
     * 项移除事件
     * @param item 移除的项
     */
    void onItemRemoved(String item);
}
