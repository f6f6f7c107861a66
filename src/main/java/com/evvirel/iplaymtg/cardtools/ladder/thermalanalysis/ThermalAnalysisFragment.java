/*
 * Shows a pull-to-refresh list of popularity entries for the rank id passed in the fragment's
 * arguments. The first load waits until two things are true: onActivityCreated has run and the
 * page is visible to the user. Both events call loadIfReady, and once both conditions hold it
 * reads the rank id and asks the refresh manager to auto-refresh. The refresh listener does the
 * actual fetch through a lazily created presenter. The presenter answers through showData or
 * showError, and each of them ends the refresh and clears the loading flag so that a later pull
 * can fetch again.
 */
package com.evvirel.iplaymtg.cardtools.ladder.thermalanalysis;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.ladder.Bean.LadderThermalAnalysisJson;
import com.evvirel.iplaymtg.cardtools.ladder.view.LadderDividerItemDecoration;
import com.evvirel.iplaymtg.common.base.BaseFragment;
import com.evvirel.iplaymtg.view.NoNestedRecyclerView;
import com.evvirel.iplaymtg.view.refresh.RefreshManager;
import com.evvirel.iplaymtg.view.refresh.SmartRefreshLayout;

import app.ladder.data.LadderViewPresenter;
import app.view.DataErrorView;
import app.util3.ScreenUtils;
import app.util3.ToastUtils;

public class ThermalAnalysisFragment extends BaseFragment implements DataErrorView {

    /**
     * Set in onActivityCreated; one of the three conditions loadIfReady checks.
     */
    public boolean isActivityCreated; //该Activity是否已经建立
    public boolean isVisibleToUser; //该fragment是否可显示
    /**
     * Set by the refresh listener after its first fetch, so visibility changes after that point
     * never start another automatic load.
     */
    public boolean refreshRequested; //是否执行发起了一次下拉刷新

    @Bind(R.id.refresh_layout)
    public SmartRefreshLayout refresh_layout;
    @Bind(R.id.recycler_view)
    public NoNestedRecyclerView recycler_view;
    private RefreshManager refreshManager;
    private ThermalAnalysisAdapter adapter;
    private boolean isNight = false;
    private LadderViewPresenter presenter;
    private String rankId;
    /**
     * True from the start of a fetch until showData or showError runs; the refresh listener
     * ignores pulls while it is set.
     */
    private boolean loading;

    public static ThermalAnalysisFragment newInstance(String rankId) {
        ThermalAnalysisFragment fragment = new ThermalAnalysisFragment();// 新建一个当前类的fragment
        Bundle bundle = new Bundle();
        bundle.putString("rankId", rankId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 加载数据
     */
    public void loadData() {
        // rankId has to be read before the refresh starts, because fetchData passes it to the
        // presenter. Instances made with newInstance carry it in their arguments.
        rankId = getArguments().getString("rankId");
        refreshManager.autoRefresh();
    }

    private void loadNightMode() {
        if (getActivity() != null) {
            SharedPreferences sharedPre = getActivity().getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
            isNight = sharedPre.getBoolean("isNight", false);
        }
    }

    private void loadIfReady() {
        if (isActivityCreated && isVisibleToUser && !refreshRequested) {
            loadData();
        }
    }

    private void initRecyclerView() {
        refreshManager = new RefreshManager(refresh_layout);
        refreshManager.setRefreshOnly(new RefreshManager.RefreshListener() {
            @Override
            public void onRefresh(SmartRefreshLayout refreshLayout) {
                // Drops a second pull while a request is still outstanding, so only one request
                // runs at a time.
                if (loading) {
                    return;
                }
                loading = true;
                fetchData();
                refreshRequested = true;
            }
        });
        // isNight is already loaded here, because onCreateView calls loadNightMode before
        // initRecyclerView.
        adapter = new ThermalAnalysisAdapter(getContext(), isNight);
        recycler_view.setItemAnimator(null);
        // The divider is 0.5 dp high, with a 10 dp gap above the first row; both values are
        // converted to pixels for the current screen.
        recycler_view.addItemDecoration(new LadderDividerItemDecoration(getContext(), isNight, ScreenUtils.dip2px(getContext(), 0.5f), ScreenUtils.dip2px(getContext(), 10)));
        recycler_view.setLayoutManager(new LinearLayoutManager(getContext()));
        recycler_view.setAdapter(adapter);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isActivityCreated = true;
        // Checks readiness after a 100 ms delay rather than straight away. setUserVisibleHint also
        // calls loadIfReady, so whichever of the two events completes the conditions starts the
        // load.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadIfReady();
            }
        }, 100);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the layout's root params are not resolved against the
        // container.
        View view = inflater.inflate(R.layout.fragment_ladder_list, null);
        // Fills refresh_layout and recycler_view through the generated binder; initRecyclerView
        // depends on both being set.
        ButterKnife.bind(this, view);
        loadNightMode();
        initRecyclerView();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // presenter exists only once a fetch has run, hence the null check.
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        loadIfReady();
    }

    private void fetchData() {
        // Created on the first fetch and reused for every later pull.
        if (presenter == null) {
            presenter = new LadderViewPresenter(this);
        }
        presenter.loadPopularityList(rankId);
    }

    @Override
    public void showData(Object object) {
        loading = false;
        // refreshManager is null only if onCreateView never ran.
        if (refreshManager != null) {
            refreshManager.finishRefreshAndLoad();
        }
        // Any other payload type only ends the refresh and leaves the list unchanged.
        if (object instanceof LadderThermalAnalysisJson) {
            LadderThermalAnalysisJson data = (LadderThermalAnalysisJson) object;
            adapter.setItems(data.data);
        }
    }

    @Override
    public void showError(String errorMsg) {
        loading = false;
        if (refreshManager != null) {
            refreshManager.finishRefreshAndLoad();
        }
        ToastUtils.showToastWithAppContext(errorMsg);
    }
}
