package app.ladder.callback;

import com.evvirel.iplaymtg.bbs.bean.KeyValueBean;

import java.util.ArrayList;

/**
 * 数据回调接口
 */
public interface DataCallback {
    /**
     * 加载开始事件
     */
    void onLoadStart();

    /**
     * 数据加载完成事件
     * @param requestId 请求ID
     * @param data 数据列表
     */
    void onDataLoaded(int requestId, ArrayList<KeyValueBean> data);
}
