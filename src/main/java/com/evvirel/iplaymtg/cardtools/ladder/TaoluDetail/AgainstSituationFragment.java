/*
 * Shows the matchup rows for one archetype (taoluId) at one rank (rankId), filtered by the career
 * picked in a CareerTabView. Loading waits until the view exists and the page is visible.
 * loadIfReady then runs loadArguments, which reads the ids, picks the first career name and calls
 * refreshManager.autoRefresh. The refresh listener set in initViews calls requestData, which asks
 * LadderViewPresenter.loadMatchups. The presenter answers through showData or showError, which
 * clear the loading flag, stop the refresh animation and then fill the adapter or show a toast.
 * Changing the tab or the rank requests again with the new value.
 */
package com.evvirel.iplaymtg.cardtools.ladder.TaoluDetail;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.ladder.Bean.LadderTaopaiBean;
import com.evvirel.iplaymtg.cardtools.ladder.Bean.LadderTaopaiJson;
import com.evvirel.iplaymtg.cardtools.ladder.view.CareerTabView;
import com.evvirel.iplaymtg.cardtools.ladder.view.LadderRecyclerItemDecoration;
import com.evvirel.iplaymtg.common.base.BaseFragment;
import com.evvirel.iplaymtg.view.NoNestedRecyclerView;
import com.evvirel.iplaymtg.view.refresh.RefreshManager;
import com.evvirel.iplaymtg.view.refresh.SmartRefreshLayout;

import app.ladder.data.LadderData;
import app.ladder.data.LadderViewPresenter;
import app.util3.ScreenUtils;
import app.util3.ToastUtils;
import app.view.DataErrorView;

import java.util.List;

/**
 * 对战情况 内容
 */

public class AgainstSituationFragment extends BaseFragment implements DataErrorView, CareerTabView.OnCareerTabSelect {

    @Bind(R.id.agains_situation_bg)
    public RelativeLayout agains_situation_bg;//背景
    @Bind(R.id.agains_situation_tab)
    public CareerTabView tabView;
    @Bind(R.id.refresh_layout)
    public SmartRefreshLayout refreshLayout;

    @Bind(R.id.recycler_view)
    public NoNestedRecyclerView recyclerView;

    @Bind(R.id.list_no_data_img)
    public ImageView list_no_data_img;

    @Bind(R.id.list_no_data_tv)
    public TextView list_no_data_tv;

    /**
     * Read from the iplaymtg preferences in onCreateView before initViews, so the colours and the
     * adapter built there use the saved value.
     */
    private boolean nightMode = false;

    private RefreshManager refreshManager;

    //流派ID
    private String taoluId;
    //当前的职业
    private String careerName;

    /**
     * Set when a pull-to-refresh request starts and cleared by showData or showError. While it is
     * true, further pulls are ignored; requests made from tab or rank changes do not set it.
     */
    private boolean loading;

    /**
     * Created on the first request and detached in onDestroy.
     */
    private LadderViewPresenter presenter;

    public boolean viewCreated;

    private String rankId;

    /**
     * Set true after a pull-to-refresh, and reset to false by setRankId while the page is hidden.
     * loadIfReady loads only while it is false, so once a refresh has run, becoming visible again
     * does not rerun loadArguments.
     */
    public boolean needsReload;

    public boolean visibleToUser;

    public AgainstSituationAdapter adapter;

    /**
     * Stores both ids under the keys "rankId" and "taoluId". loadArguments and setRankId use the
     * same keys, so all three must stay in step.
     */
    public static AgainstSituationFragment newInstance(String rankId, String taoluId) {
        AgainstSituationFragment fragment = new AgainstSituationFragment();
        Bundle bundle = new Bundle();
        bundle.putString("rankId", rankId);
        bundle.putString("taoluId", taoluId);
        fragment.setArguments(bundle);
        return fragment;
    }

    //读取夜间模式设置
    private void loadNightMode() {
        // Without an activity the flag keeps its false default.
        if (getActivity() != null) {
            SharedPreferences sharedPreferences = getActivity().getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
            nightMode = sharedPreferences.getBoolean("isNight", false);
        }

    }

    /**
     * 视图已创建且对用户可见时加载参数
     */
    private void loadIfReady() {
        // onActivityCreated (after a 100 ms delay) and setUserVisibleHint both call here, so
        // whichever of the two arrives last starts the first load.
        if (viewCreated && visibleToUser && !needsReload) {
            loadArguments();
        }
    }

    //初始化控件
    private void initViews() {
        // Only night mode changes these colours; otherwise the layout's own colours stay.
        if (nightMode) {
            agains_situation_bg.setBackgroundColor(getResources().getColor(R.color.night_background_color));
            list_no_data_img.setImageResource(R.drawable.nav_load_error_n);
            list_no_data_tv.setTextColor(getResources().getColor(R.color.color_555555));
        }
        refreshManager = new RefreshManager(refreshLayout);
        refreshManager.setRefreshOnly(new RefreshManager.RefreshListener() {
            @Override
            public void onRefresh(SmartRefreshLayout refreshLayout) {
                // Drops pulls made while a request is still outstanding.
                if (loading) {
                    return;
                }
                loading = true;
                requestData();
                // Records that a load has happened, so loadIfReady will not rerun loadArguments on
                // later visibility changes.
                needsReload = true;
            }
        });

        // With no item animator, replacing the list does not animate rows.
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The second argument is 25dp converted to pixels for the current screen.
        recyclerView.addItemDecoration(new LadderRecyclerItemDecoration(0, ScreenUtils.dip2px(getContext(), 25.0F)));
        adapter = new AgainstSituationAdapter(getContext(), nightMode);
        recyclerView.setAdapter(adapter);

        // If setCareer reports a selection at this point, OnCareerTabSelect sends no request,
        // because taoluId is still unset.
        tabView.setOnCareerTabSelect(this);
        tabView.setCareer("");
    }

    private void requestData() {
        if (presenter == null) {
            presenter = new LadderViewPresenter(this);
        }
        presenter.loadMatchups(taoluId, rankId, careerName);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewCreated = true;
        // The delayed post runs loadIfReady after the current lifecycle callback. If the page is
        // already visible by then, this call performs the first load.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AgainstSituationFragment.this.loadIfReady();
            }
        }, 100L);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null parent, the root view is inflated without layout params from a container.
        View view = inflater.inflate(R.layout.fragment_ladder_against_situation, null);
        // Views must be bound before initViews touches them, and night mode must be loaded before
        // initViews reads it.
        ButterKnife.bind(this, view);
        loadNightMode();
        initViews();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter exists only if a request was ever made.
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visibleToUser = isVisibleToUser;
        loadIfReady();
    }

    @Override
    public void OnCareerTabSelect(String career) {
        this.careerName = career;
        if (refreshManager != null) {
            refreshManager.finishRefreshAndLoad();
        }
        // Ignores selections that arrive before loadArguments has set taoluId.
        if (!TextUtils.isEmpty(taoluId)) {
            requestData();
        }

    }

    @Override
    public void showData(Object data) {
        loading = false;
        if (refreshManager != null) {
            refreshManager.finishRefreshAndLoad();
        }
        // Responses of any other type are ignored, apart from ending the refresh above.
        if (data instanceof LadderTaopaiJson) {
            LadderTaopaiJson json = (LadderTaopaiJson) data;
            List<LadderTaopaiBean> dataBeans = json.data;
            // Stamps each row with the current career and rankId; the view holder uses these for
            // the class icon and to open the detail screen. A null list skips the loop.
            for (int i = 0; dataBeans != null && i < dataBeans.size(); i++) {
                LadderTaopaiBean bean = dataBeans.get(i);
                bean.setPlayer_class(careerName);
                bean.setRankId(rankId);
            }
            // updateEmptyView then shows the empty-state image and text for a null or empty list,
            // and hides them otherwise.
            adapter.setItems(json.data);
            updateEmptyView(json.data);
        }
    }

    @Override
    public void showError(String error) {
        loading = false;
        if (refreshManager != null) {
            refreshManager.finishRefreshAndLoad();
        }
        ToastUtils.showToastWithAppContext(error);
    }

    /**
     * 数据为空时显示空数据图片和文字，否则隐藏
     *
     * @param dataBeans 数据
     */
    private void updateEmptyView(List<LadderTaopaiBean> dataBeans) {
        if (dataBeans == null || dataBeans.isEmpty()) {
            list_no_data_img.setVisibility(View.VISIBLE);
            list_no_data_tv.setVisibility(View.VISIBLE);
            return;
        }
        list_no_data_img.setVisibility(View.GONE);
        list_no_data_tv.setVisibility(View.GONE);
    }


    /**
     * Reads both ids back from the arguments, takes the first career name as the current filter
     * and starts an automatic refresh. It expects arguments to be set and getCareerNames to return
     * at least one name.
     */
    public void loadArguments() {
        Bundle bundle = getArguments();
        taoluId = bundle.getString("taoluId");
        rankId = bundle.getString("rankId");
        String[] names = LadderData.getCareerNames(getContext());
        careerName = names[0];
        refreshManager.autoRefresh();
    }

    /**
     * Updates both the field and the arguments bundle, so a later loadArguments reads the new
     * rank. If the page is visible it requests at once. Otherwise it clears needsReload, so the
     * next time loadIfReady sees the page visible, loadArguments runs and refreshes with the new
     * rank.
     */
    public void setRankId(String rankId) {
        this.rankId = rankId;
        Bundle args = getArguments();
        if (args != null) {
            args.putString("rankId", rankId);
        }
        if (visibleToUser) {
            requestData();
        } else {
            needsReload = false;
        }
    }
}
