/*
 * Shows a refreshable list of wild ladder entries and loads it lazily. onActivityCreated marks the
 * view ready and checks readiness 100 ms later; setUserVisibleHint records visibility and checks
 * as well. The first time both hold and nothing has been requested, startRefresh asks the
 * RefreshManager to auto-refresh. Requests are issued only from the refresh listener set in
 * initViews. The presenter answers through showData or showError, which stop the refresh and clear
 * the loading flag.
 */
package com.evvirel.iplaymtg.cardtools.ladder.wild;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.ladder.Bean.LadderWildJson;
import com.evvirel.iplaymtg.cardtools.ladder.view.LadderDividerItemDecoration;
import com.evvirel.iplaymtg.common.base.BaseFragment;
import com.evvirel.iplaymtg.view.MyLinearLayoutManager;
import com.evvirel.iplaymtg.view.NoNestedRecyclerView;
import com.evvirel.iplaymtg.view.refresh.RefreshManager;
import com.evvirel.iplaymtg.view.refresh.SmartRefreshLayout;

import app.ladder.data.LadderViewPresenter;
import app.view.DataErrorView;
import app.util3.Logger;
import app.util3.ScreenUtils;
import app.util3.ToastUtils;

public class WildLadderFragment extends BaseFragment implements DataErrorView {

    @Bind(R.id.refresh_layout)
    public SmartRefreshLayout refresh_layout;
    @Bind(R.id.recycler_view)
    public NoNestedRecyclerView recycler_view;

    private RefreshManager refreshManager;

    /**
     * Set when the first request is made and never reset here, so the automatic load happens once
     * per instance; later loads come from the refresh listener.
     */
    public boolean isDataRequested;

    public boolean isVisibleToUser;
    private LadderViewPresenter presenter;
    private boolean isNightMode = false;
    public boolean isViewInitiated;
    private WildLadderAdapter adapter;
    /**
     * Stops a second refresh from sending another request while one is in flight; cleared in
     * showData and showError.
     */
    private boolean isLoading;

    /**
     * The presenter is created on the first request and reused afterwards.
     */
    private void requestData() {
        if (presenter == null) {
            presenter = new LadderViewPresenter(this);
        }
        presenter.loadWindDeskList();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ladder_list, null);
        ButterKnife.bind(this, view);
        // Night mode is read before initViews because the adapter and the divider take the flag at
        // construction.
        loadNightMode();
        initViews();
        return view;
    }

    private void loadNightMode() {
        // Reads the "isNight" key from the "iplaymtg" preferences; with no activity, the flag
        // stays false.
        if (getActivity() != null)
            isNightMode = getActivity().getSharedPreferences("iplaymtg", Context.MODE_PRIVATE).getBoolean("isNight",
                    false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isViewInitiated = true;
        Logger.getInstance().info("WildLadderFragment", "mIsViewInitiated:" + isViewInitiated);
        // Both this path and setUserVisibleHint call loadDataIfReady, so whichever of the two
        // comes later starts the first load.
        new Handler().postDelayed(this::loadDataIfReady, 100);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A presenter exists only if a refresh has run.
        if (presenter != null)
            presenter.detachView();
    }

    private void loadDataIfReady() {
        // All three must hold; isDataRequested keeps repeated visibility changes from loading
        // again.
        if (isViewInitiated && isVisibleToUser && !isDataRequested) {
            startRefresh();
            Logger.getInstance().info("WildLadderFragment", "initGetData");
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        Logger.getInstance().info("WildLadderFragment", "mIsVisibleToUser:" + isVisibleToUser);
        loadDataIfReady();
    }

    public void startRefresh() {
        // Needs initViews to have run, since refreshManager is created there.
        refreshManager.autoRefresh();
    }

    private void initViews() {
        refreshManager = new RefreshManager(refresh_layout);
        refreshManager.setRefreshOnly(new RefreshManager.RefreshListener() {
            @Override
            public void onRefresh(SmartRefreshLayout refreshLayout) {
                if (isLoading) {
                    return;
                }
                isLoading = true;
                requestData();
                // Set after the request call, so a refresh that passes the isLoading guard always
                // marks data as requested.
                isDataRequested = true;
            }
        });
        adapter = new WildLadderAdapter(getContext(), isNightMode);
        recycler_view.setItemAnimator(null);
        recycler_view.addItemDecoration(new LadderDividerItemDecoration(getContext(), isNightMode,
                ScreenUtils.dip2px(getContext(), 0.5f)));
        recycler_view.setLayoutManager(new MyLinearLayoutManager(getContext()));
        recycler_view.setAdapter(adapter);
    }

    @Override
    public void showData(Object data) {
        // Both callbacks clear isLoading first so the next pull can request again. Items are
        // replaced only when data is a LadderWildJson; any other type still ends the refresh.
        isLoading = false;
        if (refreshManager != null)
            refreshManager.finishRefreshAndLoad();
        if (data instanceof LadderWildJson) {
            LadderWildJson ladderWildJson = (LadderWildJson) data;
            adapter.setItems(ladderWildJson.data);
        }
    }

    @Override
    public void showError(String error) {
        isLoading = false;
        if (refreshManager != null)
            refreshManager.finishRefreshAndLoad();
        ToastUtils.showToastWithAppContext(error);
    }
}
