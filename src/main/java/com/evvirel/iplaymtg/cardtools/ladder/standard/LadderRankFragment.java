/*
 * Shows one ladder's ranked groups in a pull-to-refresh list and loads them only once the fragment
 * is both visible and past onActivityCreated. Three flags gate that first load, and whichever of
 * the delayed post-creation check or setUserVisibleHint comes last starts it through an automatic
 * refresh. The refresh listener is the only caller of requestData, which asks the presenter for
 * the list. Results return through showData or showError, which clear the in-flight flag and end
 * the refresh.
 */
package com.evvirel.iplaymtg.cardtools.ladder.standard;

import android.content.Context;
import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.ladder.Bean.LadderRankBean;
import com.evvirel.iplaymtg.cardtools.ladder.Bean.LadderTiduiTaoluJson;
import com.evvirel.iplaymtg.cardtools.ladder.view.LadderRecyclerItemDecoration;
import com.evvirel.iplaymtg.common.base.BaseFragment;
import com.evvirel.iplaymtg.view.NoNestedRecyclerView;
import com.evvirel.iplaymtg.view.refresh.RefreshManager;
import com.evvirel.iplaymtg.view.refresh.SmartRefreshLayout;

import app.ladder.data.LadderViewPresenter;
import app.view.DataErrorView;
import app.util3.ScreenUtils;
import app.util3.ToastUtils;

public class LadderRankFragment extends BaseFragment implements DataErrorView {
    @Bind(R.id.refresh_layout)
    public SmartRefreshLayout refresh_layout;
    @Bind(R.id.recycler_view)
    public NoNestedRecyclerView recycler_view;

    private LadderRankTaoluAdapter rankAdapter;
    private boolean isNight = false;//是否是夜间模式
    /**
     * Set when a refresh starts and cleared by showData or showError; while it is true, further
     * refresh callbacks return early, so only one presenter request is in flight.
     */
    private boolean loading = false;// 是否正在加载
    public boolean dataRequested;// 是否已经请求过数据
    public boolean activityCreated;// 是否fragment的onActivityCreated方法已执行完
    public boolean visibleToUser;// fragment是否可见
    private LadderViewPresenter presenter;
    private RefreshManager refreshManager;
    private int spanCount;
    /**
     * Filled from the "ladderRank" argument in loadRankFromArguments, and requestData reads its
     * key, so it must be assigned before any refresh reaches requestData.
     */
    private LadderRankBean rankBean;

    private void requestData() {
        // The presenter is created on the first request and reused afterwards; onDestroy detaches
        // it only if it exists.
        if (presenter == null) {
            presenter = new LadderViewPresenter(this);
        }
        presenter.loadArchetypeList(rankBean.getKey());
    }

    private void loadNightMode() {
        if (getActivity() != null) {
            SharedPreferences prs = getActivity().getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
            isNight = prs.getBoolean("isNight", false);
        }
    }

    private void loadWhenVisible() {
        // Both the delayed check from onActivityCreated and every setUserVisibleHint call land
        // here, so whichever satisfies the last condition triggers the load, and dataRequested
        // prevents a repeat.
        if (activityCreated && visibleToUser && !dataRequested) {
            loadRankFromArguments();
        }
    }

    private void initViews() {
        refreshManager = new RefreshManager(refresh_layout);
        refreshManager.setRefreshOnly(new RefreshManager.RefreshListener() {
            @Override
            public void onRefresh(SmartRefreshLayout refreshLayout) {
                if (loading) {
                    return;
                }
                loading = true;
                requestData();
                // dataRequested is set only here, so later visibility changes do not load again
                // while this view exists; pull-to-refresh still does.
                dataRequested = true;
            }
        });
        // The adapter receives the night flag at construction, so loadNightMode must run before
        // initViews, and a changed preference shows only after the view is recreated.
        rankAdapter = new LadderRankTaoluAdapter(getContext(), isNight);
        recycler_view.setItemAnimator(null);
        recycler_view.setLayoutManager(new LinearLayoutManager(getContext()));
        recycler_view.addItemDecoration(new LadderRecyclerItemDecoration(ScreenUtils.dip2px(getContext(), 15.0F), ScreenUtils.dip2px(getContext(), 15.0F)));
        recycler_view.setAdapter(rankAdapter);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activityCreated = true;
        // 延迟100毫秒后检查是否需要加载数据
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadWhenVisible();
            }
        }, 100);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        @SuppressLint("InflateParams") View v = inflater.inflate(R.layout.fragment_ladder_list, null);
        // Binding must come before initViews, which wraps refresh_layout and configures
        // recycler_view.
        ButterKnife.bind(this, v);
        // Reset for each created view, so a recreated view loads again once it becomes visible.
        dataRequested = false;
        loadNightMode();
        initViews();
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visibleToUser = isVisibleToUser;
        loadWhenVisible();

    }


    @Override
    public void showData(Object datas) {
        loading = false;
        if (refreshManager != null) {
            refreshManager.finishRefreshAndLoad();
        }
        // Any other payload type only ends the refresh and leaves the list unchanged.
        if (datas instanceof LadderTiduiTaoluJson) {
            LadderTiduiTaoluJson json = (LadderTiduiTaoluJson) datas;
            rankAdapter.setItems(json.data);
        }
    }

    @Override
    public void showError(String resultMessage) {
        loading = false;
        if (refreshManager != null) {
            refreshManager.finishRefreshAndLoad();
        }
        ToastUtils.showToastWithAppContext(resultMessage);
    }


    public void loadRankFromArguments() {
        // The arguments must carry a Parcelable under "ladderRank", and it is read before
        // autoRefresh is started because requestData uses its key.
        rankBean = getArguments().getParcelable("ladderRank");
        refreshManager.autoRefresh();
    }

    public void updateNestedScroll(boolean autoNested) {
        if (recycler_view == null) {
            return;
        }
        // With autoNested, nested scrolling is turned off only when spanCount exceeds 1, so
        // spanCount 0 or 1 gives setNestedEnable(true); without autoNested it is always enabled.
        if (autoNested) {
            recycler_view.setNestedEnable(!(spanCount > 1));
        } else {
            recycler_view.setNestedEnable(true);
        }
    }

}
