package app.ladder.callback;

/**
 * 整数对回调
 */
public interface IntPairCallback {
    /**
     * 整数对选择事件
     * @param first 第一个整数
     * @param second 第二个整数
     */
    void onPairSelected(int first, int second);
}
