/*
 * Shows a paged feed of one user's activity, filtered by the event types given to newInstance,
 * loaded through UserPresenter.fetchAccountPage. onCreateView reads arguments and preferences,
 * builds the list and adapter, then requests page 1. Results come back to showData or showError.
 * Later requests come from pull-to-refresh, a tap on the error icon, or scrolling near the end,
 * all guarded by the loading and loadingMore flags and by hasMore. showError always ends in
 * onLoadFinished, and showData calls it once a page has been applied; it clears those flags and
 * the spinner.
 */
package com.evvirel.iplaymtg.user.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.chat.adapter.MainFollowDynamicAdapter;
import com.evvirel.iplaymtg.common.base.BaseFragment;
import com.evvirel.iplaymtg.tool.NetWorkUtilss;
import com.evvirel.iplaymtg.user.bean.UserDynamicListJson;
import com.evvirel.iplaymtg.view.NoNestedRecyclerView;

import app.presenter.UserPresenter;
import app.view.DataErrorView;
import app.util3.AppUtils;
import app.util3.FeedViewHelper;
import app.util3.ScreenUtils;

/**
 * 动态
 */

public class HomeDynamicFragment extends BaseFragment implements DataErrorView {
    private View rootView;
    private Context context;
    private MainFollowDynamicAdapter adapter;
    private LinearLayoutManager layoutManager;
    private NoNestedRecyclerView recyclerView;
    private SharedPreferences preferences;
    private boolean loading = false;
    /**
     * Set when the scroll listener requests the next page and cleared in onLoadFinished. Refresh
     * and retry are refused while it or loading is set.
     */
    public boolean loadingMore = false;
    /**
     * False once a page with fewer than 30 items arrives, which stops scroll paging until a later
     * full page sets it again.
     */
    public boolean hasMore = true;
    private boolean nightMode = false;
    private boolean showArticleImg;
    private boolean isLoggedIn;
    /**
     * Next page to request. It is 1 after initData and after a refresh or retry, and showData
     * increments it after each full page.
     */
    private int page;
    private boolean dataLoaded;
    /**
     * userId is the profile shown, taken from the arguments. currentUserId is the logged-in user
     * from preferences, and the adapter is told whether the two match.
     */
    private int userId;
    private int currentUserId;
    private String eventTypes;
    private SwipeRefreshLayout refreshLayout;
    private UserPresenter presenter;
    @Bind(R.id.netErrorIv)
    public ImageView netErrorIv;
    @Bind(R.id.netErrorLlay)
    public LinearLayout netErrorLlay;
    @Bind(R.id.netErrorTv)
    public TextView netErrorTv;

    /**
     * Runs after a failure and after each page showData applies. It clears both load flags and the
     * refresh spinner, and shows the empty state while the adapter still has no rows.
     */
    private void onLoadFinished() {
        if (loadingMore) {
            loadingMore = false;
        }
        if (loading) {
            loading = false;
        }
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        if (adapter != null && adapter.getItemCount() == 0) {
            FeedViewHelper.showEmptyOrError(true, R.drawable.nav_load_error_n, R.drawable.nav_load_error, nightMode, dataLoaded, netErrorLlay, netErrorIv, netErrorTv);
        }
    }

    private void requestData() {
        if (NetWorkUtilss.isNetworkAvailable(context)) {
            presenter.fetchAccountPage(userId, eventTypes, page);
        } else {
            // Offline, the network error state is shown, with a -200dp margin converted to pixels
            // by dp2px.
            FeedViewHelper.setEmptyStateWithMargin(ScreenUtils.dp2px(context, -200.0F), false, R.drawable.net_error_n, R.drawable.net_error, nightMode, dataLoaded, netErrorLlay, netErrorIv, netErrorTv);
        }
    }

    /**
     * The keys "userId" and "event_types" are read back in initData. A fragment created without
     * arguments requests userId 0 with null event types.
     */
    public static HomeDynamicFragment newInstance(int tUserId, String eventTypes) {
        HomeDynamicFragment fragment = new HomeDynamicFragment();
        Bundle args = new Bundle();
        args.putInt("userId", tUserId);
        args.putString("event_types", eventTypes);
        fragment.setArguments(args);
        return fragment;
    }

    private void initData() {
        preferences = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        Bundle bundle = getArguments();
        if (bundle != null) {
            userId = bundle.getInt("userId");
            eventTypes = bundle.getString("event_types");
        }
        nightMode = preferences.getBoolean("isNight", false);
        // When the preferences hold no value, showArticleImg defaults to true and isLoggedIn to
        // false. Both are passed to the adapter.
        showArticleImg = preferences.getBoolean("ShowArticleImg", true);
        isLoggedIn = preferences.getBoolean("user_login_state", false);
        currentUserId = preferences.getInt("userId", 0);
        // The presenter is created here, before initViews registers the handlers that call it.
        presenter = new UserPresenter(this, context);
        page = 1;
    }

    private void initViews() {
        layoutManager = new LinearLayoutManager(context);
        recyclerView = rootView.findViewById(R.id.mRecy);
        refreshLayout = rootView.findViewById(R.id.mRefresh);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // 加载更多
                if (recyclerView == null || recyclerView.getLayoutManager() == null)
                    return;

                int lastVisibleItemPosition = ((LinearLayoutManager) recyclerView
                        .getLayoutManager()).findLastVisibleItemPosition();

                int itemCount = recyclerView.getLayoutManager().getItemCount();
                // Fires when scrolling down, with the last visible index within 3 of the final
                // item and past index 10. With 30 items, index 26 fires (26 >= 26). Lists with
                // fewer than 12 items never page by scrolling.
                if (lastVisibleItemPosition >= itemCount - 1 - 3 && dy > 0 && lastVisibleItemPosition > 10) {
                    if (!NetWorkUtilss.isNetworkAvailable(context)) {
                        return;
                    }
                    // Skipped while a request is in flight, so one scroll burst sends one request.
                    if (loadingMore || loading) {
                        return;
                    }
                    if (hasMore) {
                        loadingMore = true;
                        presenter.fetchAccountPage(userId, eventTypes, page);
                    }
                }
            }
        });
        adapter = new MainFollowDynamicAdapter(context, nightMode, showArticleImg, isLoggedIn, false, (currentUserId == userId ? true : false));
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedEnable(true);
        refreshLayout.setOnRefreshListener(() -> onRefresh());
        // Retry is bound to the error icon, with click throttling from AppUtils.
        AppUtils.subscribeThrottledClick(netErrorIv, object -> onRetry(object));
        adapter.setShowTitle(nightMode);

        if (nightMode) {
            rootView.setBackgroundColor(ContextCompat.getColor(context, R.color.night_background_color));
            netErrorLlay.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
        }
    }

    /**
     * Offline, or with a request in flight, the spinner is stopped at once. Otherwise the feed
     * reloads from page 1 and the spinner stays until onLoadFinished.
     */
    private void onRefresh() {
        if (!NetWorkUtilss.isNetworkAvailable(context)) {
            refreshLayout.setRefreshing(false);
            return;
        }
        if (loadingMore || loading) {
            refreshLayout.setRefreshing(false);
            return;
        }
        page = 1;
        presenter.fetchAccountPage(userId, eventTypes, page);
    }

    /**
     * Unlike refresh, a tap while offline shows the network error state again instead of doing
     * nothing.
     */
    private void onRetry(Object object) throws Throwable {
        if (NetWorkUtilss.isNetworkAvailable(context)) {
            if (loadingMore || loading) {
                refreshLayout.setRefreshing(false);
                return;
            }
            page = 1;
            presenter.fetchAccountPage(userId, eventTypes, page);
        } else {
            FeedViewHelper.setEmptyStateWithMargin(ScreenUtils.dp2px(context, -200.0F), false, R.drawable.net_error_n, R.drawable.net_error, nightMode, dataLoaded, netErrorLlay, netErrorIv, netErrorTv);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_dynamic, null);
        // Binding must come first because initViews uses the error views. initData creates the
        // presenter and reads the ids before initViews and requestData use them.
        ButterKnife.bind(HomeDynamicFragment.this, rootView);
        context = getActivity();
        initData();
        initViews();
        requestData();
        loading = false;
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void showData(Object object) {
        if (object instanceof UserDynamicListJson) {
            try {
                UserDynamicListJson json = (UserDynamicListJson) object;
                // Only page 1 decides between showing the empty state and hiding the error view.
                // Later pages are simply added.
                if (page == 1) {
                    if (json.data == null || json.data.size() == 0) {
                        FeedViewHelper.setEmptyStateWithMargin(ScreenUtils.dp2px(context, -200.0F), true, R.drawable.nav_load_error_n, R.drawable.nav_load_error, nightMode, dataLoaded, netErrorLlay, netErrorIv, netErrorTv);
                    } else {
                        netErrorLlay.setVisibility(View.GONE);
                        dataLoaded = true;
                    }
                }
                if (!loading) {
                    loading = true;
                }
                // The adapter gets the page number this data belongs to, before page is advanced.
                adapter.addItems(json, page);
                // 30 counts as a full page. 30 items move page from 1 to 2 with hasMore true,
                // while 7 items or null data set hasMore false.
                if (json.data == null || json.data.size() < 30) {
                    hasMore = false;
                } else {
                    hasMore = true;
                    page++;
                }
                onLoadFinished();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void showError(String error) {
        // A failure only resets the load state. page and hasMore are unchanged, so the next
        // trigger asks for the same page again.
        onLoadFinished();
    }
}
