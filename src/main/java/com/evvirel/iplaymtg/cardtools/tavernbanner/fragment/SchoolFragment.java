/*
 * Shows composition statistics filtered by one mmr range, loaded through CompositionPresenter,
 * which reports back through showData or showError. onCreateView builds the range list from
 * TavernStore.config, one dropdown and the pull-to-refresh list. Choosing a range, or first
 * becoming created and visible, posts an auto-refresh whose listener sends a request only when
 * none is in flight. Refreshes are not queued. Instead, each request records its key in
 * requestedKey, and a result whose key no longer matches schoolKey is discarded and requested
 * again. Each accepted result is also stored in TavernStore.schoolEchelon.
 */
package com.evvirel.iplaymtg.cardtools.tavernbanner.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.tavernbanner.adapter.SchoolListAdapter;
import com.evvirel.iplaymtg.cardtools.tavernbanner.bean.KeyNameBean;
import com.evvirel.iplaymtg.cardtools.tavernbanner.bean.SchoolEchelonBean;
import com.evvirel.iplaymtg.cardtools.tavernbanner.dropdownmenu.DropdownMenu;
import com.evvirel.iplaymtg.cardtools.tavernbanner.dropdownmenu.listener.OnChooseListener;
import com.evvirel.iplaymtg.cardtools.tavernbanner.dropdownmenu.widget.PercentageDropListContent;
import com.evvirel.iplaymtg.cardtools.tavernbanner.dropdownmenu.widget.TextViewHeader;
import com.evvirel.iplaymtg.common.base.BaseFragment;
import com.evvirel.iplaymtg.view.NoNestedRecyclerView;
import com.evvirel.iplaymtg.view.refresh.RefreshManager;
import com.evvirel.iplaymtg.view.refresh.SmartRefreshLayout;

import app.tavern.store.TavernStore;
import app.tavern.presenter.CompositionPresenter;
import app.view.DataErrorView;
import app.util3.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class SchoolFragment extends BaseFragment implements DataErrorView {

    private View rootView;
    private Context context;

    @Bind(R.id.main_page)
    public RelativeLayout page;//布局
    @Bind(R.id.tv_percentage)
    public TextView tvPercentage;//分数选择

    @Bind(R.id.rv_school)
    public NoNestedRecyclerView rvSchool;

    @Bind(R.id.refresh_layout)
    public SmartRefreshLayout refreshLayout;

    /**
     * Range names are kept in config order, so the dropdown's row index selects the mmr_range
     * entry at the same position.
     */
    private List<String> mmrNames = new ArrayList<>();
    /**
     * The currently selected mmr_range key. It stays null if the config is absent.
     */
    private String schoolKey;

    /**
     * The mmr_range key sent with the request that is in flight.
     */
    private String requestedKey;

    private RefreshManager refreshManager;
    private SchoolListAdapter adapter;
    private CompositionPresenter presenter;


    /**
     * activityCreated and userVisible gate the first load; dataLoaded keeps it to one.
     */
    public boolean activityCreated;
    public boolean userVisible;
    public boolean dataLoaded;

    /**
     * Set when onRefresh starts a request, and cleared only when a result for the current key
     * arrives. While it is true, further refreshes are ignored.
     */
    private boolean refreshing;

    private void loadData() {

        requestSchools();

    }

    private void requestSchools() {
        if (presenter == null) {
            presenter = new CompositionPresenter(this, context);
        }
        // The key is recorded before sending, so the result handlers can tell which key a response
        // belongs to.
        requestedKey = schoolKey;
        presenter.loadCompositionList(schoolKey);
    }

    private boolean keyChanged() {
        // TextUtils.equals treats two nulls as equal, so when no config gave a key, results are
        // never discarded.
        return !TextUtils.equals(requestedKey, schoolKey);
    }

    private void initData() {

        presenter = new CompositionPresenter(this, context);

        if (TavernStore.config != null) {
            List<KeyNameBean> mmrRanges = TavernStore.config.getMmr_range();
            mmrNames.clear();
            for (int i = 0; i < mmrRanges.size(); i++) {
                mmrNames.add(mmrRanges.get(i).getName());
            }
            // With two or more ranges the second entry is preselected, matching the initial index
            // given to PercentageDropListContent; with one range, entry 0 is used.
            if (mmrNames.size() > 1) {
                schoolKey = TavernStore.config.getMmr_range().get(1).getKey().toString();
            } else if (mmrNames.size() > 0) {
                schoolKey = TavernStore.config.getMmr_range().get(0).getKey().toString();
            }
        }

    }

    /**
     * Either lifecycle callback may complete the condition. The load runs as a delayed
     * auto-refresh so it passes the in-flight check.
     */
    private void loadIfReady() {
        if (activityCreated && userVisible && !dataLoaded) {

            finishRefreshLater();

            dataLoaded = true;
        }
    }

    private void initViews() {

        if (mmrNames.size() > 0) {
            DropdownMenu dropdownMenu = new DropdownMenu.Builder<>()
                    .header(new TextViewHeader(tvPercentage))
                    .content(new PercentageDropListContent(context, mmrNames, context.getResources().getDimension(R.dimen.dp_128),
                            context.getResources().getDimension(R.dimen.dp_18),mmrNames.size() <= 1?0:1))
                    .build();
            dropdownMenu.setOnChooseListener(chooseListener);
        }

        rvSchool.setItemAnimator(null);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        rvSchool.setLayoutManager(layoutManager);

        adapter = new SchoolListAdapter(context);
        rvSchool.setAdapter(adapter);

        refreshManager = new RefreshManager(refreshLayout);
        refreshManager.setRefreshOnly(new RefreshManager.RefreshListener() {
            @Override
            public void onRefresh(SmartRefreshLayout layout) {
                // A refresh is dropped rather than queued, yet a range change is still picked up.
                // For example, a request is sent with key A and the user then picks B: this
                // refresh is ignored, A's result arrives, keyChanged is true, and B is requested.
                if (refreshing) {
                    return;
                }
                refreshing = true;
                loadData();
            }
        });

    }

    private void applyNightMode() {
        SharedPreferences sp = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        boolean isNightMode = sp.getBoolean("isNight", false);
        if (isNightMode) {
            page.setBackgroundColor(ContextCompat.getColor(context, R.color.night_background_color));
        }
    }

    private OnChooseListener chooseListener = new OnChooseListener() {
        @Override
        public void onChoose(Object itemName, Object itemTitle, boolean show) {
            if (TavernStore.config == null) {
                return;
            }
            // itemName is the chosen row index as text; "0" selects the first mmr_range entry's
            // key.
            schoolKey = TavernStore.config.getMmr_range().get(Integer.parseInt(itemName.toString()))
                    .getKey().toString();
            finishRefreshLater();
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        activityCreated = true;
        loadIfReady();

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Views are bound and context is set before initData, initViews and applyNightMode use
        // them, and initData fills mmrNames for initViews.
        rootView = inflater.inflate(R.layout.fragment_school, container, false);
        ButterKnife.bind(this, rootView);
        context = getActivity();
        initData();
        initViews();
        applyNightMode();

        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        userVisible = isVisibleToUser;
        loadIfReady();

    }

    @Override
    public void showData(Object data) {
        // A result for a range that is no longer selected is discarded and the current range is
        // requested. Otherwise refreshing is cleared so the next refresh is allowed. The result is
        // also kept in TavernStore.schoolEchelon.
        if (keyChanged()) {
            // refreshing stays true and finishRefreshAndLoad is not called, so pulls stay ignored
            // until the new key's result arrives.
            loadData();
            return;
        }
        refreshing = false;
        if (refreshManager != null) {
            refreshManager.finishRefreshAndLoad();
        }
        SchoolEchelonBean echelonBean = (SchoolEchelonBean) data;
        TavernStore.schoolEchelon = echelonBean;
        adapter.setAnalysisSource(schoolKey);
        adapter.setEchelonBean(echelonBean);
    }

    @Override
    public void showError(String msg) {
        // An error for a superseded key is not shown; the current key is requested instead.
        if (keyChanged()) {
            loadData();
            return;
        }
        refreshing = false;
        if (refreshManager != null) {
            refreshManager.finishRefreshAndLoad();
        }
        ToastUtils.showToastWithAppContext(msg);
    }

    /**
     * 延迟200毫秒后触发自动刷新
     */
    public void finishRefreshLater(){
        // The no-argument Handler needs the calling thread's looper, and refreshManager must exist
        // when the 200 ms delay ends.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshManager.autoRefresh();
            }
        }, 200);
    }

}
