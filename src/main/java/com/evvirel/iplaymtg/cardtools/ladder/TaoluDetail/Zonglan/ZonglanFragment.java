/*
 * Shows the overview page of one archetype within a rank. Loading is lazy: loadWhenReady only
 * reads the arguments and starts a refresh once the view exists, the page is visible, and
 * needsRefresh is false. The refresh listener sends the request through LadderViewPresenter.
 * showData or showError then ends the refresh and clears isLoading. showData flattens the response
 * into a list of Tagged rows whose type numbers select the row holders. updateRankId swaps the
 * rank and, depending on visibility and refresh state, reloads now or on the next visit.
 */
package com.evvirel.iplaymtg.cardtools.ladder.TaoluDetail.Zonglan;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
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
import com.evvirel.iplaymtg.cardtools.ladder.Bean.LadderTaoluDetailJson;
import com.evvirel.iplaymtg.common.base.BaseFragment;
import com.evvirel.iplaymtg.view.NoNestedRecyclerView;
import com.evvirel.iplaymtg.view.refresh.RefreshManager;
import com.evvirel.iplaymtg.view.refresh.SmartRefreshLayout;

import app.ladder.data.LadderViewPresenter;
import app.util.tagged.Tagged;
import app.util3.ToastUtils;
import app.view.DataErrorView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZonglanFragment extends BaseFragment implements DataErrorView {

    @Bind(R.id.refresh_layout)
    public SmartRefreshLayout refreshLayout;
    @Bind(R.id.recycler_view)
    public NoNestedRecyclerView recyclerView;
    @Bind(R.id.list_no_data_img)
    public ImageView list_no_data_img;
    @Bind(R.id.list_no_data_tv)
    public TextView list_no_data_tv;
    /**
     * isViewCreated and isVisibleToUser are the two gates loadWhenReady waits for.
     */
    public boolean isViewCreated;
    public boolean isVisibleToUser;
    /**
     * Set once a refresh has been requested, which stops later visibility changes from reloading.
     * updateRankId clears it while the page is hidden.
     */
    public boolean needsRefresh;
    private RefreshManager refreshManager;
    private ZonglanAdapter adapter;
    private String taoluId, rankId;
    /**
     * True from the refresh listener until showData or showError runs. While true, further refresh
     * callbacks are dropped.
     */
    private boolean isLoading;
    private boolean isNightMode = false;
    private LadderViewPresenter presenter;

    /**
     * Arguments carry rankId and taoluId. readArguments depends on both, and updateRankId may
     * rewrite rankId later.
     */
    public static ZonglanFragment newInstance(String rankId, String taoluId) {
        ZonglanFragment fragment = new ZonglanFragment();
        Bundle args = new Bundle();
        args.putString("rankId", rankId);
        args.putString("taoluId", taoluId);
        fragment.setArguments(args);
        return fragment;
    }

    private void loadNightMode() {
        if (getActivity() != null) {
            // Reads the app's shared "isNight" preference. The default stays false when there is
            // no activity yet.
            SharedPreferences prefs = getActivity().getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
            isNightMode = prefs.getBoolean("isNight", false);
        }
    }

    private void loadWhenReady() {
        if(!isViewCreated || !isVisibleToUser || needsRefresh){
            return;
        }
        readArguments();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root's own layout parameters from the XML are not
        // applied against a container.
        View view = inflater.inflate(R.layout.fragment_ladder_list, null);
        ButterKnife.bind(this, view);
        loadNightMode();
        initViews();
        return view;
    }

    private void initViews() {
        // Night mode only swaps the empty-state image and text colour. The adapter gets the same
        // flag below.
        if(isNightMode){
            list_no_data_img.setImageResource(R.drawable.nav_load_error_n);
            list_no_data_tv.setTextColor(getResources().getColor(R.color.color_555555));
        }
        refreshManager = new RefreshManager(refreshLayout);
        refreshManager.setRefreshOnly(new RefreshManager.RefreshListener(){
            @Override
            public void onRefresh(SmartRefreshLayout smartRefreshLayout) {
                // A refresh that arrives while a request is still in flight is ignored.
                if (isLoading) {
                    return;
                }
                isLoading = true;
                requestData();
                needsRefresh = true;
            }
        });
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ZonglanAdapter(getContext(), isNightMode);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Returns without doing anything once unbind has cleared the views. A null or empty list shows
     * the empty-state views.
     */
    private void updateEmptyView(List datas) {
        if(list_no_data_img == null){
            return;
        }
        if(list_no_data_tv == null){
            return;
        }
        if (datas==null || datas.isEmpty()) {
            list_no_data_img.setVisibility(View.VISIBLE);
            list_no_data_tv.setVisibility(View.VISIBLE);
        } else {
            list_no_data_img.setVisibility(View.GONE);
            list_no_data_tv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isViewCreated = true;

        // Waits 100ms before the first load attempt. setUserVisibleHint may also trigger it,
        // whichever comes last.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadWhenReady();
            }
        }, 100);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter only exists after a first request, hence the null check.
        if(presenter != null){
            presenter.detachView();
        }
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        // This may arrive before or after the view is created; loadWhenReady decides whether
        // loading can start.
        isVisibleToUser = visible;
        loadWhenReady();
    }

    @Override
    public void showData(Object data) {
        isLoading = false;
        if(refreshManager != null){
            refreshManager.finishRefreshAndLoad();
        }
        if(data instanceof LadderTaoluDetailJson){
            LadderTaoluDetailJson taoluDetailJson = (LadderTaoluDetailJson)data;
            List<Tagged> tags = new ArrayList<>();
            // Both rates must be non-empty, otherwise the whole type 1 row is left out.
            if(!TextUtils.isEmpty(taoluDetailJson.win_rate)&&!TextUtils.isEmpty(taoluDetailJson.hot_rate)) {
                Map<String, Object> winMap = new HashMap<>();
                winMap.put("win_rate", taoluDetailJson.win_rate);
                winMap.put("hot_rate", taoluDetailJson.hot_rate);
                Tagged taggedMap = new Tagged(1, winMap);
                tags.add(taggedMap);
            }
            // Matchups are shown only when both beans exist and both have an archetype id. Titles
            // fall back to "" when the fragment has no context.
            if(taoluDetailJson.youshi_rate!=null&&taoluDetailJson.lieshi_rate!=null
            &&!TextUtils.isEmpty(taoluDetailJson.youshi_rate.getArchetype_id())&&!TextUtils.isEmpty(taoluDetailJson.lieshi_rate.getArchetype_id())) {
                tags.add(new Tagged(5, getContext() == null ? "" : getContext().getString(R.string.duizhenqingkuang)));
                Map<String, Object> rateMap = new HashMap<>();
                // rankId is copied into each bean so the click in ZonglanAgainstVH opens the
                // opponent within the same rank.
                taoluDetailJson.youshi_rate.setRankId(rankId);
                rateMap.put("youshi_rate", taoluDetailJson.youshi_rate);
                taoluDetailJson.lieshi_rate.setRankId(rankId);
                rateMap.put("lieshi_rate", taoluDetailJson.lieshi_rate);
                rateMap.put("archetype_name", taoluDetailJson.archetype_name);
                Tagged taggedRate = new Tagged(2, rateMap);
                tags.add(taggedRate);
            }
            if(taoluDetailJson.core_card!=null&&taoluDetailJson.core_card.size()>0) {
                tags.add(new Tagged(5, getContext() == null ? "" : getContext().getString(R.string.hexincard)));
                tags.add(new Tagged(3, taoluDetailJson.core_card));
            }
            if(taoluDetailJson.hot_card!=null&&taoluDetailJson.hot_card.size()>0) {
                tags.add(new Tagged(5, getContext() == null ? "" : getContext().getString(R.string.remencard)));
                tags.add(new Tagged(3, taoluDetailJson.hot_card));
            }
            if(taoluDetailJson.rate!=null&&taoluDetailJson.rate.size()>0) {
                Map<String, Object> rateMap = new HashMap<>();
                rateMap.put("rate", taoluDetailJson.rate);
                // player_class travels under "career" beside the rate list.
                rateMap.put("career", taoluDetailJson.player_class);
                tags.add(new Tagged(5, getContext() == null ? "" : getContext().getString(R.string.taolu_rate)));
                tags.add(new Tagged(4, rateMap));
            }
            // The whole list is replaced on each response. An empty result shows the empty-state
            // views.
            adapter.setItems(tags);
            updateEmptyView(tags);
        }
    }

    @Override
    public void showError(String error) {
        isLoading = false;
        if(refreshManager != null){
            refreshManager.finishRefreshAndLoad();
        }
        // Only a toast is shown; rows from an earlier load stay in place.
        ToastUtils.showToastWithAppContext(error);
    }

    public boolean isLoadingData() {
        return isLoading;
    }

    public void readArguments() {
        Bundle args = getArguments();
        // Requires the Bundle set by newInstance and a refreshManager built in initViews. The ids
        // must be read before the refresh starts, because requestData uses them.
        taoluId = args.getString("taoluId");
        rankId = args.getString("rankId");
        refreshManager.autoRefresh();
    }

    private void requestData() {
        // One presenter is made on first use and reused for later requests.
        if(presenter == null){
            presenter = new LadderViewPresenter(this);
        }
        presenter.loadArchetypeInfo(taoluId, rankId);
    }

    /**
     * This updates the field at once. Three cases follow: if visible and already refreshing, it
     * requests directly; if visible and idle, it restarts the refresh; if hidden, it defers the
     * reload.
     */
    public void updateRankId(String rankId) {
        this.rankId = rankId;
        if(isVisibleToUser){
            if(refreshManager == null){
                // The view is not ready yet, and the lazy load reads the rank from the arguments.
                getArguments().putString("rankId", rankId);
            }else if(refreshManager.isRefreshing()){
                // isLoading is already true here, so a new refresh callback would be dropped; the
                // request is sent directly instead.
                requestData();
            }else{
                // isLoading is cleared so the refresh listener does not drop this refresh.
                isLoading = false;
                refreshManager.autoRefresh();
            }
        }else{
            // The arguments are updated so readArguments picks up the new rank. Clearing
            // needsRefresh lets loadWhenReady reload the next time the page becomes visible.
            getArguments().putString("rankId", rankId);
            needsRefresh = false;
        }
    }
}
