package app.ladder.callback;

/**
 * 删除操作监听器
 */
public interface DeleteListener {
    /**
     * 删除事件
     * @param groupIndex 组索引
     * @param itemIndex 项索引
     */
    void delete(int groupIndex, int itemIndex);
}
