/*
 * Shows a list of HotBean rows taken from a HotJsonBean, switching between a loading cover, an
 * error or empty panel and the list, and following day and night theme changes. onCreateView binds
 * the views, reads preferences and registers a local broadcast receiver in initState, builds the
 * refresh manager and adapter in setupViews, then applies the theme. Loading starts from
 * onViewCreated or setUserVisibleHint once the page is visible, and again on pull-to-refresh or a
 * tap on the error panel. loadData is guarded by a network check and the isLoading flag, and the
 * DataErrorView callbacks showData and showError clear that flag. Page-view and close events are
 * timed from pageStartTime.
 */
package com.evvirel.iplaymtg.find.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.common.base.BaseFragment;
import com.evvirel.iplaymtg.find.adapter.HotListAdapter;
import com.evvirel.iplaymtg.news.bean.HotBean;
import com.evvirel.iplaymtg.news.bean.HotJsonBean;
import com.evvirel.iplaymtg.tool.NetWorkUtilss;
import com.evvirel.iplaymtg.view.refresh.RefreshManager;
import com.evvirel.iplaymtg.view.refresh.SmartRefreshLayout;

import app.presenter.UserPresenter;
import app.view.DataErrorView;
import app.callback.RefreshListener;
import app.util3.EventTracker;
import app.util3.EmptyUtils;
import app.util3.DateUtils;
import app.util3.FeedViewHelper;
import app.util3.AppUtils;
import app.util3.ActionConsumer;

import java.util.HashMap;

/**
 * Implements DataErrorView so that the UserPresenter built with this fragment in initState can
 * hand results back through showData and showError.
 */
public class HotListFragment extends BaseFragment implements DataErrorView {

    @Bind(R.id.page)
    public RelativeLayout page;
    @Bind(R.id.refreshLayout)
    public SmartRefreshLayout refreshLayout;
    @Bind(R.id.recyclerView)
    public RecyclerView recyclerView;
    @Bind(R.id.loadingRlay)
    public RelativeLayout loadingRlay;
    @Bind(R.id.loadingIv)
    public ImageView loadingIv;
    @Bind(R.id.netErrorLlay)
    public LinearLayout netErrorLlay;
    @Bind(R.id.netErrorIv)
    public ImageView netErrorIv;
    @Bind(R.id.netErrorTv)
    public TextView netErrorTv;

    private Context context;
    private HotListAdapter adapter;
    private View rootView;
    private boolean nightMode;
    /**
     * True from the moment loadData hands off a request until showData or showError runs; while it
     * is true, further loadData calls return without a new request.
     */
    private boolean isLoading;
    private SharedPreferences preferences;
    private RefreshManager refreshManager;
    private UserPresenter presenter;
    private RefreshListener refreshListener;
    /**
     * Set once a non-empty list has arrived and never reset in this class. It is passed to
     * showEmptyOrError, and setUserVisibleHint uses it to stop reloading once data exists.
     */
    private boolean hasData;
    /**
     * Mirrors the last setUserVisibleHint value; onViewCreated loads only when it is true.
     */
    private boolean isVisibleToUser;
    private boolean showArticleImg;

    public HotListFragment() {
    }

    /**
     * Recolours the error panel, loading cover and page background for the current mode. If the
     * error panel is on screen, it is redrawn with matching icons: the empty state when the
     * network is up and the list is empty, the network-error state when it is down. It needs
     * context and the bound views, so it runs only after initState and binding.
     */
    private void applyTheme() {
        if (nightMode) {
            netErrorLlay.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            loadingRlay.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            loadingIv.setImageResource(R.drawable.cover_hot_n);
            page.setBackgroundColor(context.getResources().getColor(R.color.color_000000));
        } else {
            netErrorLlay.setBackgroundColor(context.getResources().getColor(R.color.day_background_color));
            loadingRlay.setBackgroundColor(context.getResources().getColor(R.color.color_ff));
            loadingIv.setImageResource(R.drawable.cover_hot);
            page.setBackgroundColor(context.getResources().getColor(R.color.color_f8f8f8));
        }

        if (netErrorLlay.isShown()) {
            if (NetWorkUtilss.isNetworkAvailable(context)) {
                if (adapter != null && adapter.getItemCount() == 0) {
                    FeedViewHelper.showEmptyOrError(true, R.drawable.nav_load_error_n, R.drawable.nav_load_error, nightMode, hasData, netErrorLlay, netErrorIv, netErrorTv);
                }
            } else
                FeedViewHelper.showEmptyOrError(false, R.drawable.net_error_n, R.drawable.net_error, nightMode, hasData, netErrorLlay, netErrorIv, netErrorTv);
        }
    }


    // Re-applies the theme when night mode is toggled elsewhere in the app
    private BroadcastReceiver nightReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The receiver is registered for four actions but acts only on this one. It reads the
            // new mode from preferences, not from the intent.
            if ("Change_Night_State".equals(intent.getAction())) {
                nightMode = preferences.getBoolean("isNight", false);
                applyTheme();
                if (adapter != null) {
                    adapter.setNightMode(nightMode);
                }
            }
        }
    };

    private void loadData() {
        // When offline, the loading cover is hidden and the network-error panel is shown.
        // isLoading stays false, so a later call can retry.
        if (!NetWorkUtilss.isNetworkAvailable(context)) {
            FeedViewHelper.fadeOutHide(loadingRlay);
            FeedViewHelper.showEmptyOrError(false, R.drawable.net_error_n, R.drawable.net_error, nightMode, hasData, netErrorLlay, netErrorIv, netErrorTv);
            return;
        }
        // Skip while a request is still in flight
        if (isLoading) return;
        // Set before the request so that a refresh and a visibility change arriving together issue
        // only one request.
        isLoading = true;
        presenter.clearBbsData();
    }

    private void initState() {
        // context comes first because the preferences, the receiver registration and the presenter
        // all use it.
        context = getContext();
        preferences = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        nightMode = preferences.getBoolean("isNight", false);
        showArticleImg = preferences.getBoolean("ShowArticleImg", true);
        IntentFilter filter = new IntentFilter();
        filter.addAction("Change_Night_State");
        filter.addAction("Change_Login_State");
        filter.addAction("NEW_MSG_ACCEPT_STATE");
        filter.addAction("user_regist_success");
        // Registered here and unregistered in onDestroy.
        LocalBroadcastManager.getInstance(context).registerReceiver(nightReceiver, filter);
        presenter = new UserPresenter(this, context);
    }

    private void setupViews() {
        // A tap on the error panel hides it, starts the refresh animation and reloads.
        // refreshManager is assigned further down in this method, so it exists before any tap can
        // run this callback.
        AppUtils.subscribeThrottledClick(netErrorLlay, new ActionConsumer() {
            @Override
            public void accept(Object o) throws Throwable {
                netErrorLlay.setVisibility(View.GONE);
                refreshManager.autoRefresh();
                loadData();
            }
        });
        refreshManager = new RefreshManager(refreshLayout);
        // Pull-to-refresh goes through onRefreshLayout.
        refreshManager.setRefreshOnly(layout -> {
            onRefreshLayout(layout);
        });
        // The adapter starts with the current nightMode; the receiver pushes later changes to it.
        adapter = new HotListAdapter(getContext(), nightMode, Glide.with(this));
        adapter.setForceLoadImage(showArticleImg);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new HotListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(HotBean bean, int position) {
                // A null bean is ignored. Otherwise a click is logged with the row position as
                // text, for example the third row as "2", plus the bean's type, id and parsed tag
                // ids.
                if (bean == null) {
                    return;
                }

                EventTracker.getInstance().trackClickContent(context, "rank_list", "", "", String.valueOf(position), String.valueOf(bean.getType()),
                        "", String.valueOf(bean.getId()), AppUtils.parseTagIds(bean.getTag_json()), extraParams);
            }
        });
    }

    /**
     * The external listener is notified even when loadData returns early because it is offline or
     * a request is already running.
     */
    private void onRefreshLayout(SmartRefreshLayout layout) {
        loadData();
        if (refreshListener != null) refreshListener.onRefresh();
    }

    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // ButterKnife.bind must come before setupViews and applyTheme, which use the bound views;
        // applyTheme also relies on the context set in initState.
        rootView = inflater.inflate(R.layout.fragment_hot_list, null);
        ButterKnife.bind(this, rootView);
        initState();
        setupViews();
        applyTheme();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Presenter detach and receiver removal happen here rather than in onDestroyView.
        if (presenter != null) {
            presenter.detachView();
        }
        if (nightReceiver != null && context != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(nightReceiver);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The close event reports the time between pageStartTime, set in trackPageView, and now.
        EventTracker.getInstance().trackCloseRankList(context, DateUtils.getAbsDifference(pageStartTime, System.currentTimeMillis()), new HashMap<>());
    }

    /**
     * Zero means no page view has been recorded yet; setUserVisibleHint sends a close event only
     * when this is above zero.
     */
    private long pageStartTime = 0;
    /**
     * Passed with every item-click event; this class never adds entries to it.
     */
    private HashMap<String, Object> extraParams = new HashMap<>();

    @Override
    public void onResume() {
        super.onResume();
        // Tracking failures are printed and swallowed so that resume continues. The call in
        // setUserVisibleHint has no such guard.
        try {
            trackPageView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loads now only if the page is already visible; otherwise setUserVisibleHint starts the
        // first load.
        if (isVisibleToUser) {
            loadData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        // Becoming visible restarts the timer; becoming hidden sends a close event, but only if a
        // start was recorded.
        if (isVisibleToUser) {
            trackPageView();
        } else if (pageStartTime > 0) {
            EventTracker.getInstance().trackCloseRankList(context, DateUtils.getAbsDifference(pageStartTime, System.currentTimeMillis()), new HashMap<>());
        }
        // The rootView check makes sure the views exist, because the offline branch of loadData
        // touches them. Loading repeats on each show until a non-empty list has arrived.
        if (isVisibleToUser && !hasData && rootView != null) {
            loadData();
        }
    }

    private void trackPageView() {
        pageStartTime = System.currentTimeMillis();
        EventTracker.getInstance().trackSimpleEvent(context, "rank_list_pageview");
    }

    @Override
    public void showData(Object result) {
        // Cleared first, even for results that are not a HotJsonBean, which are otherwise ignored.
        isLoading = false;
        if (result instanceof HotJsonBean) {
            HotJsonBean hotJsonBean = (HotJsonBean) result;
            FeedViewHelper.fadeOutHide(loadingRlay);
            // A non-empty list sets hasData, hides the error panel and replaces the adapter's
            // items. An empty list shows the empty state instead.
            if (!EmptyUtils.isEmptyList(hotJsonBean.getHotTops())) {
                hasData = true;
                if (netErrorLlay.isShown()) {
                    netErrorLlay.setVisibility(View.GONE);
                }
                adapter.setItems(hotJsonBean.getHotTops());
            } else {
                FeedViewHelper.showEmptyOrError(true, R.drawable.nav_load_error_n, R.drawable.nav_load_error, nightMode, hasData, netErrorLlay, netErrorIv, netErrorTv);
            }
        }
    }

    @Override
    public void showError(String errMsg) {
        isLoading = false;
        FeedViewHelper.fadeOutHide(loadingRlay);
        // A null or empty message only hides the loading cover. "hot_list_error" shows the empty
        // or error panel, and only when the list has no rows, so rows already on screen stay. Any
        // other message only hides the cover.
        if (EmptyUtils.isEmptyString(errMsg)) return;
        if (errMsg.equals("hot_list_error")) {
            if (adapter != null && adapter.getItemCount() == 0) {
                FeedViewHelper.showEmptyOrError(true, R.drawable.nav_load_error_n, R.drawable.nav_load_error, nightMode, hasData, netErrorLlay, netErrorIv, netErrorTv);
            }
        }
    }
}
