package com.evvirel.iplaymtg.view.refresh;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 下拉刷新布局: the refresh layout of the served SmartRefreshLayout kernel under the name the
 * layouts and screens use (api, constant, listener and util types are the kernel's own). A layout
 * that sets no header or footer of its own gets the app's (RefreshHeadLayout, LoadMoreFooterLayout).
 */
public class SmartRefreshLayout extends com.scwang.smart.refresh.layout.SmartRefreshLayout {

    static {
        setDefaultRefreshHeaderCreator((context, layout) -> new RefreshHeadLayout(context));
        setDefaultRefreshFooterCreator((context, layout) -> new LoadMoreFooterLayout(context));
    }

    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
