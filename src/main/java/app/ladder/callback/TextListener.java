package app.ladder.callback;

/**
 * 文本变化监听接口
 */
public interface TextListener {
    /**
     * 文本变化事件
     * @param text 新文本
     */
    void onTextChanged(String text);
}
