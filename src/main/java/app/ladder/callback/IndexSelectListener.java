package app.ladder.callback;

/**
 * 根据索引选择事件接口
 */
public interface IndexSelectListener {
    /**
     * 索引选择事件
     * @param index 选择的索引
     */
    void onIndexSelected(int index);
}
