/*
 * Shows a paged, pull-to-refresh list of deck entries for one career: the standard list if the
 * intent carries no career, the wild list if it does. Pull-to-refresh, load-more and tab selection
 * all lead to fetchPage, which asks LadderViewPresenter for the current career, page and
 * maxVersion. Results come back through showData or showError. The loading flag allows only one
 * request at a time, and reloadPending makes a reset during a request discard that reply and ask
 * for page 1 again. Only a list reply in showData advances page and raises maxVersion.
 */
package com.evvirel.iplaymtg.cardtools.ladder.morecazu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.ladder.Bean.LadderTaopaiBean;
import com.evvirel.iplaymtg.cardtools.ladder.Bean.LadderTaopaiJson;
import com.evvirel.iplaymtg.cardtools.ladder.view.CareerTabView;
import com.evvirel.iplaymtg.cardtools.ladder.view.LadderRecyclerItemDecoration;
import com.evvirel.iplaymtg.common.base.BaseActivity;
import com.evvirel.iplaymtg.view.MyLinearLayoutManager;
import com.evvirel.iplaymtg.view.NoNestedRecyclerView;
import com.evvirel.iplaymtg.view.refresh.RefreshManager;
import com.evvirel.iplaymtg.view.refresh.SmartRefreshLayout;

import app.ladder.data.LadderData;
import app.ladder.data.LadderViewPresenter;
import app.util3.ScreenUtils;
import app.util3.StatusBarHelper;
import app.util3.ToastUtils;
import app.view.DataErrorView;

import java.util.List;

public class MoreKazuActivity extends BaseActivity implements DataErrorView, CareerTabView.OnCareerTabSelect {

    @Bind(R.id.more_kazu_bg)
    public RelativeLayout more_kazu_bg;
    @Bind(R.id.more_kazu_title_layout)
    public RelativeLayout more_kazu_title_layout;
    @Bind(R.id.more_kazu_close)
    public ImageView more_kazu_close;
    @Bind(R.id.more_kazu_title)
    public TextView more_kazu_title;
    @Bind(R.id.more_kazu_tab)
    public CareerTabView tabView;
    @Bind(R.id.refresh_layout)
    public SmartRefreshLayout refreshLayout;
    @Bind(R.id.recycler_view)
    public NoNestedRecyclerView recyclerView;

    private MoreKazuAdapter adapter;

    /**
     * Career from the intent, kept unchanged after startup. An empty or null value selects the
     * standard list and title, and anything else selects the wild list.
     */
    private String initialCareer;
    /**
     * Career whose list is requested. It starts as initialCareer, or as the first name from
     * LadderData.getCareerNames if that is empty, and then follows tab selection.
     */
    private String currentCareer;
    private RefreshManager refreshManager;
    /**
     * Next page to request, starting at 1. showData increments it after each list reply, and every
     * reset sets it back to 1.
     */
    private int page = 1;
    private boolean loading;
    /**
     * Set when paging is reset while a request is in flight. That response is then discarded
     * and page 1 is requested again.
     */
    private boolean reloadPending;
    /**
     * Highest version_code seen since the last reset. It is sent with every request and reset to 0
     * together with page.
     */
    private int maxVersion = 0;

    private LadderViewPresenter presenter;

    private void initViews() {
        if (isNight) {
            more_kazu_bg.setBackgroundColor(getResources().getColor(R.color.night_background_color));
            more_kazu_close.setImageResource(R.drawable.new_night_back);
            more_kazu_title.setTextColor(getResources().getColor(R.color.new_app_back_color));
        }
        more_kazu_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // initialCareer keeps the raw extra so the list kind and title reflect what the caller
        // passed, while currentCareer gets a usable fallback.
        initialCareer = getIntent().getStringExtra("career");
        currentCareer = initialCareer;
        if (TextUtils.isEmpty(currentCareer)) {
            currentCareer = LadderData.getCareerNames(this)[0];
        }
        if (TextUtils.isEmpty(initialCareer)) {
            more_kazu_title.setText(R.string.more_kazu);
        } else {
            more_kazu_title.setText(R.string.more_wild_kazu);
        }
        refreshManager = new RefreshManager(refreshLayout);
        refreshManager.setRefreshAndLoadMore(new RefreshManager.RefreshListener() {
            @Override
            public void onRefresh(SmartRefreshLayout refreshLayout) {
                // A refresh always restarts at page 1 with maxVersion 0. A running request is not
                // cancelled; it is flagged so that its reply is discarded and page 1 is requested
                // from showData or showError.
                page = 1;
                maxVersion = 0;
                if (loading) {
                    reloadPending = true;
                    return;
                }
                loading = true;
                fetchPage();
            }
        }, new RefreshManager.LoadMoreListenr() {
            @Override
            public void onLoadMore(SmartRefreshLayout refreshLayout) {
                // A load-more that arrives while a request is busy is dropped, not queued as a
                // refresh would be.
                if (loading) return;
                loading = true;
                fetchPage();
            }
        });
        adapter = new MoreKazuAdapter(this, isNight);
        recyclerView.setItemAnimator(null);
        recyclerView.addItemDecoration(new LadderRecyclerItemDecoration(0, ScreenUtils.dip2px(this, 25.0F)));
        recyclerView.setLayoutManager(new MyLinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        tabView.setOnCareerTabSelect(this);
        tabView.setCareer(initialCareer);
        // initViews makes no fetch itself; the first request is left to autoRefresh.
        refreshManager.autoRefresh();
    }

    public static void start(Context context, String career) {
        Intent intent = new Intent(context, MoreKazuActivity.class);
        intent.putExtra("career", career);
        context.startActivity(intent);
    }

    /**
     * Creates the presenter on first use and asks for 15 items. Callers set loading to true before
     * calling it. The size 15 must match the check in showData that decides whether more data
     * exists.
     */
    private void fetchPage() {
        if (presenter == null) {
            presenter = new LadderViewPresenter(this);
        }
        // no career passed in: standard list, otherwise the wild list
        if (TextUtils.isEmpty(initialCareer)) {
            presenter.loadStandardDeskList(currentCareer, page, 15, maxVersion);
        } else {
            presenter.loadWildDeskList(currentCareer, page, 15, maxVersion);
        }
    }

    @Override
    public void OnCareerTabSelect(String career) {
        currentCareer = career;
        // Paging is reset even for an empty career, but a request is made or scheduled only for a
        // non-empty one.
        page = 1;
        maxVersion = 0;
        if (!TextUtils.isEmpty(career)) {
            if (loading) {
                reloadPending = true;
            } else {
                loading = true;
                fetchPage();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_kazu);
        // Binding must come before the status bar setup and initViews, because both use the bound
        // views.
        ButterKnife.bind(this);
        StatusBarHelper.Companion.setTransparentStatusBarWithTitle(this, more_kazu_title_layout, isNight, true);
        StatusBarHelper.Companion.setTopNotificationVisible(this, true);
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // presenter is created lazily in fetchPage, so it can still be null here.
            presenter.detachView();
        }
    }

    @Override
    public void showData(Object result) {
        // The indicators are stopped before the pending check. A restarted request sets loading
        // back to true so no other fetch can start in the meantime.
        if (refreshManager != null) refreshManager.finishRefreshAndLoad();
        loading = false;
        if (reloadPending) {
            reloadPending = false;
            loading = true;
            fetchPage();
            return;
        }
        if (result instanceof LadderTaopaiJson) {
            LadderTaopaiJson json = (LadderTaopaiJson) result;
            // maxVersion only grows within one paging run; for example, replies with version 5 and
            // then 3 leave it at 5.
            if (maxVersion < json.version_code) maxVersion = json.version_code;
            List<LadderTaopaiBean> list = json.data;
            // A reply shorter than 15 items, say 9, turns load-more off. A full reply of 15 keeps
            // it on.
            refreshManager.setNoMoreData(list.size() < 15);
            // the first page replaces the list, later pages are appended
            if (page++ == 1) {
                adapter.setItems(list);
            } else {
                adapter.addItems(list);
            }
        }
    }

    @Override
    public void showError(String msg) {
        if (refreshManager != null) refreshManager.finishRefreshAndLoad();
        loading = false;
        if (reloadPending) {
            reloadPending = false;
            loading = true;
            fetchPage();
            return;
        }
        // Without a pending reload, the error is only shown as a toast. page is unchanged, so the
        // next load asks for the same page again.
        ToastUtils.showToastWithAppContext(msg);
    }
}
