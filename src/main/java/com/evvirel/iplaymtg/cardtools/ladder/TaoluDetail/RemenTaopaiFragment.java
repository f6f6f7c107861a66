/*
 * Shows a paged list of decks for one deck id and rank in a pull-to-refresh list. The first page
 * loads lazily, only once the view exists, the page is visible and no request has been made yet.
 * Refresh and load-more callbacks call fetchData, which asks LadderViewPresenter for pages of 15,
 * and the presenter answers through showData or showError. The isLoading and reloadPending flags
 * keep one request running at a time, and a refresh asked for during a load is replayed when that
 * load's answer arrives. The host switches rank with updateRankId.
 */
package com.evvirel.iplaymtg.cardtools.ladder.TaoluDetail;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.ladder.Bean.LadderTaopaiBean;
import com.evvirel.iplaymtg.cardtools.ladder.Bean.LadderTaopaiJson;
import com.evvirel.iplaymtg.cardtools.ladder.morecazu.MoreKazuAdapter;
import com.evvirel.iplaymtg.cardtools.ladder.view.LadderRecyclerItemDecoration;
import com.evvirel.iplaymtg.common.base.BaseFragment;
import com.evvirel.iplaymtg.view.NoNestedRecyclerView;
import com.evvirel.iplaymtg.view.refresh.RefreshManager;
import com.evvirel.iplaymtg.view.refresh.SmartRefreshLayout;

import app.ladder.data.LadderViewPresenter;
import app.util3.ScreenUtils;
import app.util3.ToastUtils;
import app.view.DataErrorView;

import java.util.List;

public class RemenTaopaiFragment extends BaseFragment implements DataErrorView {

    @Bind(R.id.recycler_view)
    public NoNestedRecyclerView recyclerView;
    @Bind(R.id.refresh_layout)
    public SmartRefreshLayout refreshLayout;
    @Bind(R.id.list_no_data_img)
    public ImageView list_no_data_img;
    @Bind(R.id.list_no_data_tv)
    public TextView list_no_data_tv;
    public MoreKazuAdapter adapter;

    /**
     * setUserVisibleHint sets isVisibleToUser, onActivityCreated sets isViewCreated, and onRefresh
     * sets isDataRequested. loadIfReady needs the first two true and the last false.
     */
    public boolean isVisibleToUser;
    public boolean isViewCreated;
    public boolean isDataRequested;

    private boolean isNight = false;
    private boolean isLoading;
    private boolean reloadPending;
    /**
     * Next page to request, starting at 1. It advances only when showData receives a
     * LadderTaopaiJson, so after an error a load-more asks for the same page again.
     */
    private int page = 1;
    /**
     * Highest version_code seen in answers since the last reset to 0; it is sent back with each
     * request.
     */
    private int versionCode = 0;
    private String taoluId;
    private String rankId;

    private RefreshManager refreshManager;
    private LadderViewPresenter presenter;

    /**
     * The ids travel in the arguments Bundle, which loadArguments reads, so they are still there
     * if the fragment is recreated.
     */
    public static RemenTaopaiFragment newInstance(String rankId, String taoluId) {
        RemenTaopaiFragment f = new RemenTaopaiFragment();
        Bundle bundle = new Bundle();
        bundle.putString("rankId", rankId);
        bundle.putString("taoluId", taoluId);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isViewCreated = true;
        // The check runs 100 ms later rather than at once. setUserVisibleHint also calls
        // loadIfReady, so whichever of the two comes last starts the load.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadIfReady();
            }
        },100);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ladder_list, null);
        ButterKnife.bind(this,view);

        // Night mode must be read before initViews, which picks the empty-view image, the text
        // color and the adapter style from isNight.
        loadNightMode();
        initViews();
        return view;
    }

    private void loadNightMode() {
        if (getActivity() != null) {
            SharedPreferences preferences = getActivity().getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
            isNight = preferences.getBoolean("isNight", false);
        }
    }

    private void loadIfReady() {
        // isDataRequested only turns true inside onRefresh, so until a refresh callback has run,
        // each later call here reaches loadArguments again.
        if (isViewCreated && isVisibleToUser && !isDataRequested){
            loadArguments();
        }
    }

    private void initViews() {
        if (isNight) {
            list_no_data_img.setImageResource(R.drawable.nav_load_error_n);
            list_no_data_tv.setTextColor(getResources().getColor(R.color.color_555555));
        }
        refreshManager = new RefreshManager(refreshLayout);
        refreshManager.setRefreshAndLoadMore(
                new RefreshManager.RefreshListener() {
                    @Override
                    public void onRefresh(SmartRefreshLayout smartRefreshLayout) {
                        // A refresh always restarts from page 1 with versionCode 0. If a load is
                        // running, these values are set now and used when showData or showError
                        // replays the request.
                        page = 1;
                        versionCode = 0;
                        if (isLoading()) {
                            reloadPending = true;
                            return;
                        }
                        isLoading = true;
                        fetchData();
                        isDataRequested = true;
                    }
                },
                new RefreshManager.LoadMoreListenr() {
                    @Override
                    public void onLoadMore(SmartRefreshLayout smartRefreshLayout) {
                        // Load-more requests made while a load runs are dropped, not queued.
                        if (isLoading()) {
                            return;
                        }
                        isLoading = true;
                        fetchData();
                    }
                }
        );

        // No item animator, so inserted and changed rows appear without animation.
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new LadderRecyclerItemDecoration(0, ScreenUtils.dip2px(getContext(), 25.0F)));

        adapter = new MoreKazuAdapter(getContext(), isNight);
        recyclerView.setAdapter(adapter);
    }

    /**
     * When the page is visible, the new rank is fetched at once from page 1. Otherwise the rank is
     * written into the arguments and isDataRequested is cleared, so the next loadIfReady reloads
     * through loadArguments with it.
     */
    public void updateRankId(String rankId) {
        this.rankId = rankId;
        page = 1;
        versionCode = 0;
        if (isVisibleToUser){
            fetchData();
        }else {
            getArguments().putString("rankId", rankId);
            isDataRequested = false;
        }
    }

    private void fetchData() {
        if (presenter == null) {
            presenter = new LadderViewPresenter(this);
        }
        presenter.loadPopularDesks(taoluId, rankId, page, 15, versionCode);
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
        this.isVisibleToUser = isVisibleToUser;
        loadIfReady();
    }

    @Override
    public void showData(Object data) {
        // Both answer handlers clear isLoading and stop the refresh indicator first. If a refresh
        // was requested in the meantime, this answer is discarded and page 1 is fetched. For
        // example, a load-more for page 3 is running when the user pulls to refresh: page becomes
        // 1, and when the page-3 data arrives it is dropped and page 1 is requested instead.
        isLoading = false;
        if (refreshManager != null) {
            refreshManager.finishRefreshAndLoad();
        }
        if (reloadPending) {
            reloadPending = false;
            isLoading = true;
            fetchData();
            return;
        }

        if (data instanceof LadderTaopaiJson) {
            LadderTaopaiJson json = (LadderTaopaiJson) data;
            // Data of any other type passes through this handler without changing the list.
            if (versionCode < json.version_code) {
                versionCode = json.version_code;
            }
            // A page shorter than 15 items marks the end of the data. page++ compares the old
            // value: with page 1 the list replaces the adapter's items and page becomes 2; with
            // page 2 the items are appended and page becomes 3.
            List<LadderTaopaiBean> list = json.data;
            //是否还有更多数据
            refreshManager.setNoMoreData(list.size() < 15);

            //设置数据
            if (page++ == 1) {
                adapter.setItems(list);
            } else {
                adapter.addItems(list);
            }

            updateEmptyView(list);
        }
    }

    @Override
    public void showError(String message) {
        isLoading = false;
        if (refreshManager != null) {
            refreshManager.finishRefreshAndLoad();
        }
        if (reloadPending) {
            reloadPending = false;
            isLoading = true;
            fetchData();
            return;
        }
        ToastUtils.showToastWithAppContext(message);
    }

    /**
     * The placeholder depends only on the list just received, not on the items already in the
     * adapter.
     */
    private void updateEmptyView(List list) {
        if (list == null || list.isEmpty()) {
            list_no_data_img.setVisibility(View.VISIBLE);
            list_no_data_tv.setVisibility(View.VISIBLE);
        } else {
            list_no_data_img.setVisibility(View.GONE);
            list_no_data_tv.setVisibility(View.GONE);
        }
    }

    public boolean isLoading() {
        return isLoading;
    }

    /**
     * Reads the ids from the arguments, which updateRankId may have rewritten, then starts a
     * refresh through refreshManager.
     */
    public void loadArguments() {
        Bundle bundle = getArguments();
        taoluId = bundle.getString("taoluId");
        rankId = bundle.getString("rankId");

        refreshManager.autoRefresh();
    }
}
