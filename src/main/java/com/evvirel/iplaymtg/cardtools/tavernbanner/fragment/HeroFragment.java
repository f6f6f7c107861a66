/*
 * Shows hero statistics filtered by an mmr range and a set of three minion types, loaded through
 * HeroPresenter, which reports back through showData or showError. onCreateView reads both option
 * lists from TavernStore.config and builds two dropdown menus and the pull-to-refresh list.
 * Choosing an option, or the first time the fragment is both created and visible, posts an
 * auto-refresh; its listener sends the request with the current mmrKey and minionTypeKeys. The
 * refreshing and pendingRefresh flags keep one request in flight and queue at most one more behind
 * it. Each result is also stored in TavernStore.heroEchelon.
 */
package com.evvirel.iplaymtg.cardtools.tavernbanner.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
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
import com.evvirel.iplaymtg.cardtools.tavernbanner.adapter.HeroListAdapter;
import com.evvirel.iplaymtg.cardtools.tavernbanner.bean.HeroEchelonBean;
import com.evvirel.iplaymtg.cardtools.tavernbanner.bean.IntStrKV;
import com.evvirel.iplaymtg.cardtools.tavernbanner.bean.KeyNameBean;
import com.evvirel.iplaymtg.cardtools.tavernbanner.dropdownmenu.DropdownMenu;
import com.evvirel.iplaymtg.cardtools.tavernbanner.dropdownmenu.listener.OnChooseListener;
import com.evvirel.iplaymtg.cardtools.tavernbanner.dropdownmenu.widget.PercentageDropListContent;
import com.evvirel.iplaymtg.cardtools.tavernbanner.dropdownmenu.widget.RaceBanDropListContent;
import com.evvirel.iplaymtg.cardtools.tavernbanner.dropdownmenu.widget.TextViewHeader;
import com.evvirel.iplaymtg.common.base.BaseFragment;
import com.evvirel.iplaymtg.view.NoNestedRecyclerView;
import com.evvirel.iplaymtg.view.refresh.RefreshManager;
import com.evvirel.iplaymtg.view.refresh.SmartRefreshLayout;

import app.tavern.store.TavernStore;
import app.tavern.presenter.HeroPresenter;
import app.view.DataErrorView;
import app.util3.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class HeroFragment extends BaseFragment implements DataErrorView {

    private View rootView;
    private Context context;

    @Bind(R.id.main_page)
    public RelativeLayout page;//布局

    @Bind(R.id.tv_percentage)
    public TextView tvPercentage;//分数选择

    @Bind(R.id.tv_raceban)
    public TextView tvRaceBan;//种族选择

    @Bind(R.id.rv_hero)
    public NoNestedRecyclerView rvHero;

    @Bind(R.id.refresh_layout)
    public SmartRefreshLayout refreshLayout;

    /**
     * Display names are kept in config order, so an index chosen in a dropdown maps back to the
     * config entry at the same position.
     */
    private List<String> mmrNames = new ArrayList<>();
    private List<String> minionTypeNames = new ArrayList<>();
    /**
     * Filters sent with each request. minionTypeKeys holds three comma-separated config keys and
     * is "0,0,0" until a minion selection is made or after an empty one; both stay unset if the
     * config is absent.
     */
    private String mmrKey;
    private String minionTypeKeys;

    private RefreshManager refreshManager;
    private HeroListAdapter adapter;
    private HeroPresenter presenter;


    /**
     * activityCreated and userVisible gate the first load in loadIfReady, and dataLoaded makes
     * that first load happen only once.
     */
    public boolean activityCreated;
    public boolean userVisible;
    public boolean dataLoaded;

    /**
     * True from the start of a request until showData or showError handles its result.
     */
    private boolean refreshing;

    /**
     * Set when a refresh arrives while a request is in flight. It is run once that request returns.
     */
    private boolean pendingRefresh;

    private void loadData() {

        requestHeroes();

    }

    private void requestHeroes() {
        // The presenter is also created here on demand, so a request still has one if initData has
        // not run.
        if (presenter == null) {
            presenter = new HeroPresenter(this, context);
        }
        presenter.loadHeroList(mmrKey, minionTypeKeys);
    }

    private void initData() {

        presenter = new HeroPresenter(this, context);

        if (TavernStore.config != null) {
            List<KeyNameBean> mmrRanges = TavernStore.config.getMmr_range();
            mmrNames.clear();
            for (int i = 0; i < mmrRanges.size(); i++) {
                mmrNames.add(mmrRanges.get(i).getName());
            }
            List<IntStrKV> minionTypes = TavernStore.config.getAdjust_minion_types();
            minionTypeNames.clear();
            for (int i = 0; i < minionTypes.size(); i++) {
                minionTypeNames.add(minionTypes.get(i).getName());
            }
            minionTypeKeys = "0,0,0";
            // With two or more ranges the second entry is preselected, matching the initial index
            // (size <= 1 ? 0 : 1) that initViews passes to PercentageDropListContent. With exactly
            // one range, entry 0 is used.
            if (mmrNames.size() > 1) {
                mmrKey = TavernStore.config.getMmr_range().get(1).getKey().toString();
            } else if (mmrNames.size() > 0) {
                mmrKey = TavernStore.config.getMmr_range().get(0).getKey().toString();
            }
        }

    }

    /**
     * Both lifecycle callbacks call this because either may arrive last. The first load is a
     * delayed auto-refresh rather than a direct request, so it passes through the refresh listener
     * and its in-flight check.
     */
    private void loadIfReady() {
        if (activityCreated && userVisible && !dataLoaded) {

            finishRefreshLater();

            dataLoaded = true;
        }
    }

    private void initViews() {

        // A menu is built only when options exist. Its choice comes back as a row index through
        // mmrChooseListener.
        if (mmrNames.size() > 0) {
            DropdownMenu dropdownMenu = new DropdownMenu.Builder<>()
                    .header(new TextViewHeader(tvPercentage))
                    .content(new PercentageDropListContent(context, mmrNames, context.getResources().getDimension(R.dimen.dp_128),
                            context.getResources().getDimension(R.dimen.dp_18),mmrNames.size() <= 1?0:1))
                    .build();
            dropdownMenu.setOnChooseListener(mmrChooseListener);
        }

        if (minionTypeNames.size() > 0) {
            DropdownMenu drNumber = new DropdownMenu.Builder<>()
                    .header(new TextViewHeader(tvRaceBan))
                    .content(new RaceBanDropListContent(context, minionTypeNames, context.getResources().getDimension(R.dimen.dp_268),
                            context.getResources().getDimension(R.dimen.dp_143)))
                    .build();
            drNumber.setOnChooseListener(minionChooseListener);
        }

        rvHero.setItemAnimator(null);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        rvHero.setLayoutManager(layoutManager);

        adapter = new HeroListAdapter(context);
        rvHero.setAdapter(adapter);

        // This listener is the single entry point for requests from pulls, menu choices and the
        // first load.
        refreshManager = new RefreshManager(refreshLayout);
        refreshManager.setRefreshOnly(new RefreshManager.RefreshListener() {
            @Override
            public void onRefresh(SmartRefreshLayout layout) {
                // A refresh that arrives while a request is in flight runs when that request returns.
                if (refreshing) {
                    pendingRefresh = true;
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

    private OnChooseListener mmrChooseListener = new OnChooseListener() {
        @Override
        public void onChoose(Object itemName, Object itemTitle, boolean show) {
            if (TavernStore.config == null) {
                return;
            }
            // itemName carries the chosen row index as text. For example, "2" selects the third
            // mmr_range entry, and that entry's key becomes mmrKey.
            mmrKey = TavernStore.config.getMmr_range().get(Integer.parseInt(itemName.toString()))
                    .getKey().toString();
            finishRefreshLater();
        }
    };

    private OnChooseListener minionChooseListener = new OnChooseListener() {
        @Override
        public void onChoose(Object itemName, Object itemTitle, boolean show) {
            if (TavernStore.config == null) {
                return;
            }
            // itemName is either empty or three comma-separated indexes into adjust_minion_types.
            // For example, "0,3,5" becomes the keys of entries 0, 3 and 5, joined by commas in
            // that order.
            if (itemName == null || itemName.toString().equals("")) {
                minionTypeKeys = "0,0,0";
            } else {
                String[] keys = itemName.toString().split(",");

                StringBuffer minionTypeKeyBuffre = new StringBuffer();

                String first = TavernStore.config.getAdjust_minion_types().get(Integer.parseInt(keys[0]))
                        .getKey().toString() + ",";

                String second = TavernStore.config.getAdjust_minion_types().get(Integer.parseInt(keys[1]))
                        .getKey().toString() + ",";

                String third = TavernStore.config.getAdjust_minion_types().get(Integer.parseInt(keys[2]))
                        .getKey().toString();

                minionTypeKeyBuffre.append(first + second + third);

                minionTypeKeys = minionTypeKeyBuffre.toString();
            }
            // A choice never requests directly. The posted auto-refresh goes through onRefresh, so
            // a choice made during a request is queued as pendingRefresh.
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

        // The order matters. Views are bound before initViews uses them, context is set before
        // initData and applyNightMode use it, and initData fills the name lists that initViews
        // reads.
        rootView = inflater.inflate(R.layout.fragment_hero, container, false);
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
        // If a refresh was queued during this request, this result is dropped and a new request is
        // sent with the current filters. finishRefreshAndLoad then waits until that request
        // returns.
        refreshing = false;
        if (pendingRefresh) {
            pendingRefresh = false;
            refreshing = true;
            loadData();
            return;
        }
        if (refreshManager != null) {
            refreshManager.finishRefreshAndLoad();
        }
        HeroEchelonBean echelonBean = (HeroEchelonBean) data;
        TavernStore.heroEchelon = echelonBean;
        // The adapter gets the mmr key current at display time, together with the data.
        adapter.setSourceName(mmrKey);
        adapter.setEchelon(echelonBean);
    }

    @Override
    public void showError(String msg) {
        refreshing = false;
        // Queued refreshes are handled the same way as in showData, so an error from a superseded
        // request is not shown.
        if (pendingRefresh) {
            pendingRefresh = false;
            refreshing = true;
            loadData();
            return;
        }
        if (refreshManager != null) {
            refreshManager.finishRefreshAndLoad();
        }
        ToastUtils.showToastWithAppContext(msg);
    }

    /**
     * 延迟200毫秒后触发自动刷新
     */
    public void finishRefreshLater(){
        // A Handler built without a Looper binds to the calling thread's looper, so this must run
        // on a thread that has one. refreshManager must also exist by the time the 200 ms delay
        // ends.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshManager.autoRefresh();
            }
        }, 200);
    }

}
