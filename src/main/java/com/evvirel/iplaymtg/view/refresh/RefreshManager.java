/*
 * Wraps one refresh layout and wires the app's own refresh and load-more callbacks into it. Each
 * setup method installs a listener that first tells the layout to end its refresh or load
 * animation and then hands the layout to the app callback, so the spinner closes without waiting
 * for the callback's work. The remaining methods pass through to the layout: starting a refresh,
 * ending one, setting the no-more-data flag and reading its state.
 */
package com.evvirel.iplaymtg.view.refresh;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

/**
 * 下拉刷新
 */
public class RefreshManager {
    private SmartRefreshLayout refreshLayout;
    private LoadMoreListenr loadMoreListener;
    private RefreshListener refreshListener;

    public RefreshManager(SmartRefreshLayout layout) {
        refreshLayout = layout;
        // Auto load-more lets the layout start loading when the list scrolls to its end, without a
        // pull.
        refreshLayout.setEnableAutoLoadMore(true);
    }

    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void setLoadMoreListener(LoadMoreListenr loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * 监听刷新和加载监听
     */
    public void setRefreshAndLoadMore(final RefreshListener refresh, final LoadMoreListenr loadMore) {
        // Calling this again replaces both listeners and re-enables load-more, even after
        // setRefreshOnly has disabled it.
        if (refreshLayout == null) return;
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // refresh is captured and called without a null check, so passing null here fails
                // only when the user pulls.
                getRefreshLayout(RefreshManager.this).finishRefresh();
                refresh.onRefresh(getRefreshLayout(RefreshManager.this));
            }
        });
        refreshLayout.setEnableLoadMore(true);//启用上拉加载功能
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                getRefreshLayout(RefreshManager.this).finishLoadMore();
                loadMore.onLoadMore(getRefreshLayout(RefreshManager.this));
            }
        });
    }

    /**
     * 加载监听
     */
    public void setLoadMoreOnly(final LoadMoreListenr loadMore) {
        if (refreshLayout == null) return;
        // Clears any earlier no-more-data flag so load-more can trigger again; unlike
        // setRefreshAndLoadMore, it leaves the enable-load-more setting as it is.
        refreshLayout.setNoMoreData(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                refreshlayout.finishLoadMore();
                loadMore.onLoadMore(getRefreshLayout(RefreshManager.this));
            }
        });
    }

    /**
     * Static accessor that the anonymous listeners use to reach this manager's layout.
     */
    public static SmartRefreshLayout getRefreshLayout(RefreshManager manager) {
        return manager.refreshLayout;
    }

    /**
     * 刷新监听
     */
    public void setRefreshOnly(final RefreshListener refresh) {
        if (refreshLayout == null) return;
        // Load-more is switched off so only pull-to-refresh stays active.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                getRefreshLayout(RefreshManager.this).finishRefresh();
                refresh.onRefresh(getRefreshLayout(RefreshManager.this));
            }
        });
    }

    public void setRefreshEnabled(boolean enabled) {
        // 暂不处理
    }

    /**
     * 判断是否在刷新
     */
    public boolean isRefreshing() {
        // False when there is no layout; otherwise true only in the Refreshing state, not while
        // the user is still pulling.
        return refreshLayout != null && refreshLayout.getState() == RefreshState.Refreshing;
    }

    /**
     * 判断是否在加载更多
     */
    public boolean isLoading() {
        return refreshLayout != null && refreshLayout.getState() == RefreshState.Loading;
    }

    /**
     * 刷新或加载结束
     */
    public void finishRefreshAndLoad() {
        // Each finish call is made only for the matching state, so calling this while idle does
        // nothing.
        if (null != refreshLayout) {
            if (isRefreshing()) {
                refreshLayout.finishRefresh();
            }
            if (isLoading()) {
                refreshLayout.finishLoadMore();
            }
        }
    }

    /**
     * 触发自动下拉刷新
     */
    public void autoRefresh() {
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }

    /**
     * 设置没有更多数据
     */
    public void setNoMoreData(boolean no) {
        if (refreshLayout != null) {
            refreshLayout.setNoMoreData(no);
        }
    }

    /**
     * 加载更多监听
     */
    public interface LoadMoreListenr {
        void onLoadMore(SmartRefreshLayout refreshlayout);
    }

    public interface RefreshListener {
        void onRefresh(SmartRefreshLayout refreshlayout);
    }


}
