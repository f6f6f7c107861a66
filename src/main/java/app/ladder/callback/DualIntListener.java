package app.ladder.callback;

/**
 * 双整数范围监听器
 */
public interface DualIntListener {
    /**
     * 范围变化事件
     * @param start 起始值
     * @param end 结束值
     */
    void onRangeChanged(int start, int end);
}
