package app.ladder.callback;

/**
 * 索引变化接口
 */
public interface IndexChangeListener {
    /**
     * 索引变化事件
     * @param index 新的索引
     */
    void onIndexChanged(int index);
}
