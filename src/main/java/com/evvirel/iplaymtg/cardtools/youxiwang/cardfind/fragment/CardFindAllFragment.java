/*
 * Shows a paged card list with pull-to-refresh and load-more, and starts loading once the fragment
 * is both in a created activity and visible. Pulls, load-mores and the lazy trigger all go through
 * requestData, which writes the page into the shared DataUtils.cardListMap and hands that map to a
 * MapPresenter. Results come back through showData or showError. A loading flag allows one request
 * at a time, and currentPage advances only on a CardListBean response. Each response rebuilds or
 * extends the shared DataUtils.cardIdList so it follows the ids shown.
 */
package com.evvirel.iplaymtg.cardtools.youxiwang.cardfind.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.ladder.view.LadderRecyclerItemDecoration;
import com.evvirel.iplaymtg.cardtools.youxiwang.cardfind.adapter.CardFindAdapter;
import com.evvirel.iplaymtg.cardtools.youxiwang.cardfind.bean.CardBean;
import com.evvirel.iplaymtg.cardtools.youxiwang.cardfind.bean.CardListBean;
import com.evvirel.iplaymtg.cardtools.youxiwang.cardfind.util.DataUtils;
import com.evvirel.iplaymtg.common.base.BaseFragment;
import com.evvirel.iplaymtg.view.MyLinearLayoutManager;
import com.evvirel.iplaymtg.view.NoNestedRecyclerView;
import com.evvirel.iplaymtg.view.refresh.RefreshManager;
import com.evvirel.iplaymtg.view.refresh.SmartRefreshLayout;

import app.ui.presenter.MapPresenter;
import app.view.DataErrorView;
import app.util3.ScreenUtils;
import app.util3.ToastUtils;

public class CardFindAllFragment extends BaseFragment implements DataErrorView {

    @Bind(R.id.page)
    public RelativeLayout page;
    @Bind(R.id.refresh_layout)
    public SmartRefreshLayout refreshLayout;
    @Bind(R.id.recycler_view)
    public NoNestedRecyclerView recyclerView;

    private boolean nightMode = false;//是否夜间模式
    private CardFindAdapter adapter;
    private int currentPage = 1;
    private MapPresenter presenter;
    private RefreshManager refreshManager;
    /**
     * True from the moment a request is sent until showData or showError runs; any pull or
     * load-more that arrives in between is dropped.
     */
    private boolean loading;
    /**
     * loaded is set as soon as the delayed refresh is posted, so later visibility changes never
     * start a second lazy load.
     */
    public boolean loaded;
    public boolean activityCreated;
    public boolean userVisible;

    /**
     * Called from both onActivityCreated and setUserVisibleHint because either can come last; only
     * the call that completes both conditions posts the refresh.
     */
    private void lazyLoad() {
        if (activityCreated && userVisible && !loaded) {
            autoRefresh();
            loaded = true;
        }
    }

    private void initView() {
        refreshManager = new RefreshManager(refreshLayout);
        refreshManager.setRefreshAndLoadMore(new RefreshManager.RefreshListener() {
            @Override
            public void onRefresh(SmartRefreshLayout refreshLayout) {
                if (loading) return;
                loading = true;
                // Reset after the loading check, so a dropped pull leaves the in-flight page alone.
                currentPage = 1;
                requestData();
            }
        }, new RefreshManager.LoadMoreListenr() {
            @Override
            public void onLoadMore(SmartRefreshLayout refreshLayout) {
                if (loading) return;
                loading = true;
                // Keeps currentPage as the last successful response left it, so this asks for the
                // next page; after a failed load-more the same page is requested again.
                requestData();
            }
        });
        // The adapter takes nightMode when it is built, so readNightMode has to run before
        // initView.
        adapter = new CardFindAdapter(getContext(), nightMode);
        recyclerView.setItemAnimator(null);
        recyclerView.addItemDecoration(new LadderRecyclerItemDecoration(0, ScreenUtils.dip2px(
                getContext(), 25.0F)));
        recyclerView.setLayoutManager(new MyLinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        // Starts a refresh as soon as the view is built, separately from the lazyLoad path.
        refreshManager.autoRefresh();
    }

    private void applyNightTheme() {
        if (nightMode) {
            page.setBackgroundColor(getResources().getColor(R.color.color_000000));
        }
    }

    private void requestData() {
        if (presenter == null) {
            presenter = new MapPresenter(this);
        }
        // Only page and page_size are written; any other entries already in the shared map are
        // sent with the request unchanged.
        DataUtils.cardListMap.put("page", currentPage);
        DataUtils.cardListMap.put("page_size", DataUtils.PAGE_SIZE);
        presenter.updateData(DataUtils.cardListMap);
    }

    private void readNightMode() {
        if (getActivity() != null) {
            nightMode = getActivity().getSharedPreferences("iplaymtg", Context.MODE_PRIVATE).getBoolean("isNight", false);
        }
    }

    public void autoRefresh() {
        // The Handler posts to the calling thread's looper 100 ms later and then uses
        // refreshManager without a null check, so initView must already have run.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshManager.autoRefresh();
            }
        }, 100);
    }

    public void refresh() {
        // refreshManager exists only after onCreateView, so an earlier call does nothing.
        if (refreshManager != null) {
            refreshManager.autoRefresh();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activityCreated = true;
        lazyLoad();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_card_find_all, null);
        // Binding first fills page, refreshLayout and recyclerView, which initView and
        // applyNightTheme use right after.
        ButterKnife.bind(this, view);

        readNightMode();
        initView();
        applyNightTheme();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        lazyLoad();
    }

    @Override
    public void showData(Object data) {
        // Cleared first so the next pull or load-more is accepted even when data is not a
        // CardListBean.
        loading = false;
        if (refreshManager != null) {
            refreshManager.finishRefreshAndLoad();
        }
        if (data instanceof CardListBean) {
            CardListBean cardListDataBean = (CardListBean) data;
            // The list ends only when this page came back with fewer than the 15 items requested.
            refreshManager.setNoMoreData(cardListDataBean.getData().size() < DataUtils.PAGE_SIZE);
            // The post-increment checks the page this response was for, then advances it. With
            // currentPage 1, the list is replaced and currentPage becomes 2, so the next load-more
            // asks for page 2.
            if (currentPage++ == 1) {
                DataUtils.cardIdList.clear();
                for (CardBean bean : cardListDataBean.getData()) {
                    DataUtils.cardIdList.add(bean.getCard_id());
                }
                adapter.replaceCards((cardListDataBean.getData()), cardListDataBean.getData().size() < DataUtils.PAGE_SIZE);
            } else {
                for (CardBean bean : cardListDataBean.getData()) {
                    DataUtils.cardIdList.add(bean.getCard_id());
                }
                adapter.appendCards((cardListDataBean.getData()), cardListDataBean.getData().size() < DataUtils.PAGE_SIZE);
            }
        }
    }

    @Override
    public void showError(String msg) {
        loading = false;
        if (refreshManager != null) {
            refreshManager.finishRefreshAndLoad();
        }
        ToastUtils.showToastWithAppContext(msg);
        // currentPage does not advance on error; a failed first page clears the shared id list
        // while the adapter keeps the cards it last showed.
        if (currentPage == 1) {
            DataUtils.cardIdList.clear();
        }
    }
}
