/*
 * Shows a paged list of followed users' posts in a RecyclerView, with pull-to-refresh and
 * load-more. Paging state lives in three fields: page, hasMore and isLoading. Refresh, login
 * broadcasts, the retry panel and the first visible load all reset or reuse page, then call
 * presenter.removeAccountById(page). The presenter is built with this fragment as its
 * DataErrorView. Its showData and showError callbacks end the refresh indicator, clear isLoading
 * and either fill the adapter or show the empty/error panel. Night mode and login state are read
 * from SharedPreferences and kept up to date by local broadcasts.
 */
package com.evvirel.iplaymtg.chat.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.chat.activity.UserMsgSettingActivity;
import com.evvirel.iplaymtg.chat.adapter.MainFollowDynamicAdapter;
import com.evvirel.iplaymtg.common.base.BaseFragment;
import com.evvirel.iplaymtg.common.bean.RefreshTokenBean;
import com.evvirel.iplaymtg.tool.NetWorkUtilss;
import com.evvirel.iplaymtg.user.bean.UserDynamicListJson;
import com.evvirel.iplaymtg.view.refresh.RefreshManager;
import com.evvirel.iplaymtg.view.refresh.SmartRefreshLayout;

import app.presenter.UserPresenter;
import app.view.DataErrorView;
import app.callback.RefreshListener;
import app.util3.EmptyUtils;
import app.util3.FeedViewHelper;
import app.util3.AnalyticsTracker;
import app.util3.AppUtils;
import app.util3.EventBus;
import app.util3.UserManager;
import app.util3.ActionConsumer;

/**
 * Feed of followed users' posts, shown as a pager page. isLoading is set before every
 * presenter.removeAccountById call and cleared only in showData and
 * showError, so one request runs at a time.
 */
public class FollowPeopleDynamicFragment extends BaseFragment implements View.OnClickListener, DataErrorView {
    /**
     * Becomes true only in showData, once a non-empty first page or any later page arrives. It is
     * also passed to every showEmptyOrError call. setUserVisibleHint uses it so that the automatic
     * load happens only once.
     */
    private boolean hasLoadedData;//页面数据是否加载完成
    private View rootView;
    private Context context;
    private boolean isNight;
    public SmartRefreshLayout demo_srl;
    public RecyclerView list_view;
    private boolean complexFont;
    private boolean showArticleImg;
    private boolean isLoggedIn;
    private SharedPreferences preferences;
    private MainFollowDynamicAdapter adapter;
    private UserPresenter presenter;
    private boolean isLoading = false;
    /**
     * Becomes false when the server reports is_have == 0. After that, onLoadMore only closes the
     * indicator.
     */
    private boolean hasMore = true;
    /**
     * The number of the next page to request. Refresh, retry and login reset it to 1. It advances
     * only in showData, and only when is_have == 1.
     */
    private int page = 1;
    /**
     * Set in onResume. onPause uses it to compute how long the page was open.
     */
    private long resumeTime;
    public RelativeLayout loadingRlay;
    public ImageView loadingIv;
    public LinearLayout netErrorLlay;//加载失败界面
    public ImageView netErrorIv;
    public TextView netErrorTv;

    private RefreshManager refreshManager;

    private RefreshListener refreshListener;
    /**
     * Holds the last visibility hint. The hint can arrive before the view exists, and
     * onViewCreated then uses this value to start the load.
     */
    private boolean userVisible;
    /**
     * Registered in initState and unregistered in onDestroyView. It reacts to night-mode changes
     * and to login or registration.
     */
    private BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("Change_Night_State".equals(action)) {
                isNight = preferences.getBoolean("isNight", false);
                applyNightMode();
            } else if ("Change_Login_State".equals(action) || "user_regist_success".equals(action)) {
                try {
                    isLoggedIn = preferences.getBoolean("user_login_state", false);
                    if (isLoggedIn) {
                        // A request is already running. Its callback will update the list, so no
                        // second request is started.
                        if (isLoading) {
                            return;
                        }
                        isLoading = true;
                        // Logging in restarts the list from the first page and hides the error
                        // panel before the request goes out.
                        page = 1;
                        netErrorLlay.setVisibility(View.GONE);
                        presenter.removeAccountById(page);
                    } else {
                        // When logged out, the empty/error panel is shown and the adapter's items
                        // are removed, so the previous user's posts are not left on screen.
                        FeedViewHelper.showEmptyOrError(true, R.drawable.nav_load_error_n, R.drawable.nav_load_error, isNight, hasLoadedData, netErrorLlay, netErrorIv, netErrorTv);
                        adapter.clearItems();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    public void setRefreshListener(RefreshListener listener) {
        this.refreshListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Only clicks from the view with id page_right_tv are handled. The login state is read
        // fresh at click time rather than taken from the field.
        if (v.getId() == R.id.page_right_tv) {
            isLoggedIn = preferences.getBoolean("user_login_state", false);
            if (isLoggedIn) {
                Intent userSetting = new Intent(context, UserMsgSettingActivity.class);
                context.startActivity(userSetting);
            } else {
                UserManager.getInstance().openLoginDefault(context);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.follow_people_fragment, null);
        // Binding must come before initViews and applyNightMode, because both use the bound view
        // fields.
        ButterKnife.bind(this, rootView);
        context = getActivity();
        // initState must run first: it sets context-dependent preferences and the presenter, and
        // initViews passes isNight, showArticleImg and isLoggedIn into the adapter. applyNightMode
        // goes last because it calls the adapter.
        initState();
        initViews();
        subscribeEvents();
        applyNightMode();
        return rootView;
    }

    private void initState() {
        preferences = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        isNight = preferences.getBoolean("isNight", false);
        complexFont = preferences.getBoolean("ComplexFont", false);
        isLoggedIn = preferences.getBoolean("user_login_state", false);
        showArticleImg = preferences.getBoolean("ShowArticleImg", true);

        // The presenter is kept if it already exists, so a recreated view reuses the same one.
        if (presenter == null) {
            presenter = new UserPresenter(this, context);
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction("Change_Night_State");
        filter.addAction("Change_Login_State");
        filter.addAction("user_regist_success");
        // Unregistered in onDestroyView. It is registered again each time the view is created.
        LocalBroadcastManager.getInstance(context).registerReceiver(stateReceiver, filter);
    }

    // Event bus subscription; token refresh events are received but not acted on
    private void subscribeEvents() {
        // The subscription is tied to this fragment through addDisposable. onDestroyView releases
        // it with EventBus.unregister(this).
        EventBus.getInstance().addDisposable(this, EventBus.getInstance().subscribe4(Object.class, new ActionConsumer<Object>() {
            @Override
            public void accept(Object object) throws Exception {
                if (object instanceof RefreshTokenBean) {
                    RefreshTokenBean bean = (RefreshTokenBean) object;
                }
            }
        }, new ActionConsumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
            }
        }));

    }

    private void initViews() {
        adapter = new MainFollowDynamicAdapter(context, isNight, showArticleImg, isLoggedIn, false, false);
        list_view.setLayoutManager(new LinearLayoutManager(context));
        list_view.setAdapter(adapter);
        // Tapping the error panel runs onRetryClick, with clicks throttled by
        // subscribeThrottledClick.
        AppUtils.subscribeThrottledClick(netErrorLlay, v -> onRetryClick(v));
        refreshManager = new RefreshManager(demo_srl);
        // Pull-down calls onPullRefresh, which starts again from page 1. Pull-up calls onLoadMore,
        // which requests the current page value.
        refreshManager.setRefreshAndLoadMore(refresh -> onPullRefresh(refresh), refresh -> onLoadMore(refresh));
    }

    private void onRetryClick(Object o) throws Throwable {
        if (NetWorkUtilss.isConnected(context)) {//网络连接正常
            if (isLoggedIn) {//已登录状态
                // The isLoading check below keeps a second request from starting if one is already
                // running.
                refreshManager.autoRefresh();
                netErrorLlay.setVisibility(View.GONE);
                if (isLoading) {
                    return;
                }
                isLoading = true;
                page = 1;
                presenter.removeAccountById(page);
            } else {//未登录
                UserManager.getInstance().openLoginDefault(context);
            }
        } else {
            // While offline, only the network-error panel is updated. No request is made.
            FeedViewHelper.showEmptyOrError(false, R.drawable.net_error_n, R.drawable.net_error, isNight, hasLoadedData, netErrorLlay, netErrorIv, netErrorTv);
        }
    }

    private void onPullRefresh(SmartRefreshLayout refresh) {
        // Login is read from preferences here, not from the isLoggedIn field. A logged-out user
        // gets no request, and the refresh listener is not notified.
        if (!preferences.getBoolean("user_login_state", false)) {
            return;
        }
        if (isLoading) {
            return;
        }
        isLoading = true;
        page = 1;
        presenter.removeAccountById(page);
        // The outside listener is told only after a refresh request has actually been started.
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    private void onLoadMore(SmartRefreshLayout refresh) {
        // The indicator is still finished when nothing is requested, so the load-more spinner does
        // not keep running.
        if (isLoading || !hasMore) {
            refreshManager.finishRefreshAndLoad();
            return;
        }
        isLoading = true;
        // page is not reset here. It holds the value that showData last advanced it to.
        presenter.removeAccountById(page);
    }

    private void applyNightMode() {
        // The adapter is passed the isNight flag, so it follows the current mode.
        adapter.setShowTitle(isNight);
        Animation rotate = AnimationUtils.loadAnimation(context, R.anim.night_to_day_amin);
        rotate.setDuration(500);
        rotate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Colours are applied when the animation starts, so the switch shows as the
                // rotation begins.
                if (isNight) {
                    netErrorLlay.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
                    loadingRlay.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
                    loadingIv.setImageResource(R.drawable.bbs_cover_n);
                    rootView.setBackgroundColor(ContextCompat.getColor(context, R.color.night_background_color));
                    rootView.findViewById(R.id.action_bar_view).setBackgroundColor(ContextCompat.getColor(context, R.color.night_background_color));
                    demo_srl.setBackgroundColor(ContextCompat.getColor(context, R.color.night_background_color));
                } else {
                    netErrorLlay.setBackgroundColor(context.getResources().getColor(R.color.day_background_color));
                    loadingRlay.setBackgroundColor(context.getResources().getColor(R.color.color_ff));
                    loadingIv.setImageResource(R.drawable.bbs_cover);
                    rootView.setBackgroundColor(ContextCompat.getColor(context, R.color.day_background_color));
                    rootView.findViewById(R.id.action_bar_view).setBackgroundColor(ContextCompat.getColor(context, R.color.day_background_color));
                    demo_srl.setBackgroundColor(ContextCompat.getColor(context, R.color.day_background_color));
                }
                // If the panel is visible, it is redrawn so that its icon matches the new mode.
                // While offline the network-error version is shown. When connected, the empty
                // version is shown only if the list has no items.
                if (netErrorLlay.isShown()) {
                    if (NetWorkUtilss.isConnected(context)) {
                        if (adapter != null && adapter.getItemCount() == 0) {
                            FeedViewHelper.showEmptyOrError(true, R.drawable.nav_load_error_n, R.drawable.nav_load_error, isNight, hasLoadedData, netErrorLlay, netErrorIv, netErrorTv);
                        }
                    } else {
                        FeedViewHelper.showEmptyOrError(false, R.drawable.net_error_n, R.drawable.net_error, isNight, hasLoadedData, netErrorLlay, netErrorIv, netErrorTv);
                    }
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        rootView.startAnimation(rotate);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets the view fields to null, which is why showData returns early when
        // demo_srl is null.
        ButterKnife.unbind(this);
        if (stateReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(stateReceiver);
        }
        EventBus.getInstance().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The duration is in whole seconds through integer division. For example, 2500 ms between
        // onResume and onPause gives 2.
        AnalyticsTracker.getInstance().trackEventWithProps(context, "trends_close", new String[]{"duration"},
                (System.currentTimeMillis() - resumeTime) / 1000);
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeTime = System.currentTimeMillis();
        AnalyticsTracker.getInstance().trackSimpleEvent(context, "trends_pageview");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Covers the case where the visibility hint was set before the view existed, when
        // setUserVisibleHint could not load yet.
        if (userVisible) {
            loadIfVisible();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        // Loads only on the first time the page becomes visible, and only once a view exists.
        if (isVisibleToUser && !hasLoadedData && getView() != null) {
            loadIfVisible();
        }
    }


    /**
     * Uses page as it stands without resetting it, so on a first load it requests page 1. If the
     * app is offline or the user is logged out, the loading cover is faded out and the matching
     * panel is shown.
     */
    private void loadIfVisible() {
        if (NetWorkUtilss.isConnected(context)) {
            if (isLoggedIn) {
                if (isLoading) {
                    return;
                }
                isLoading = true;
                presenter.removeAccountById(page);
            } else {
                FeedViewHelper.fadeOutHide(loadingRlay);
                FeedViewHelper.showEmptyOrError(true, R.drawable.nav_load_error_n, R.drawable.nav_load_error, isNight, hasLoadedData, netErrorLlay, netErrorIv, netErrorTv);
            }
        } else {
            FeedViewHelper.fadeOutHide(loadingRlay);
            FeedViewHelper.showEmptyOrError(false, R.drawable.net_error_n, R.drawable.net_error, isNight, hasLoadedData, netErrorLlay, netErrorIv, netErrorTv);
        }
    }


    @Override
    public void showData(Object object) {
        // A reply that arrives after onDestroyView finds the views unbound, and is dropped.
        if (demo_srl == null) {
            return;
        }
        if (object instanceof UserDynamicListJson) {
            FeedViewHelper.fadeOutHide(loadingRlay);
            UserDynamicListJson listJson = (UserDynamicListJson) object;
            if (refreshManager != null) {
                refreshManager.finishRefreshAndLoad();
            }
            isLoading = false;
            // Only the first page is stored, as JSON under userMainInfoJson.
            if (page == 1) {
                preferences.edit().putString("userMainInfoJson", JSON.toJSONString(listJson)).apply();
            }
            FeedViewHelper.fadeOutHide(loadingRlay);
            // An empty first page shows the empty panel. A later empty page just appends nothing.
            if (page == 1 && EmptyUtils.isEmptyList(listJson.data)) {
                FeedViewHelper.showEmptyOrError(true, R.drawable.nav_load_error_n, R.drawable.nav_load_error, isNight, hasLoadedData, netErrorLlay, netErrorIv, netErrorTv);
            } else {
                hasLoadedData = true;
                if (netErrorLlay.isShown()) {
                    netErrorLlay.setVisibility(View.GONE);
                }
            }
            // page is passed before it is advanced, so it is the number of the page that was just
            // received.
            adapter.addItems(listJson, page);

            // Example: page 1 comes back with is_have 1, so page becomes 2 and hasMore stays true.
            // Page 2 comes back with is_have 0, so hasMore becomes false and page stays 2. Any
            // other is_have value leaves both unchanged.
            if (listJson.is_have == 0) {
                hasMore = false;
            } else if (listJson.is_have == 1) {
                page++;
                hasMore = true;
            }
        }
    }

    @Override
    public void showError(String error) {
        if (refreshManager != null) {
            refreshManager.finishRefreshAndLoad();
        }
        isLoading = false;
        FeedViewHelper.fadeOutHide(loadingRlay);
        // On failure, items already in the list are kept. The error panel appears only when the
        // list is empty.
        if (adapter != null && adapter.getItemCount() == 0) {
            FeedViewHelper.showEmptyOrError(true, R.drawable.nav_load_error_n, R.drawable.nav_load_error, isNight, hasLoadedData, netErrorLlay, netErrorIv, netErrorTv);
        }
    }
}
