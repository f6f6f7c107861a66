/*
 * Shows the current user's blocked-user list with pull-to-refresh and paged load-more, and turns
 * an item tap into host-driven actions. Every load goes through
 * presenter.blockUserWithDays(userId, page), and showData receives either a page of
 * RelationshipListJson or a BlackJsonBean with the result of an unblock. The fields page and
 * noMoreData are shared by the refresh, load-more and retry paths: refresh and retry reset them,
 * and showData advances them. The host is told about a tap through OnActionListener and then calls
 * openHomePage or blockUser, which act on the stored relationship.
 */
package com.evvirel.iplaymtg.user.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.chat.rxBeans.Mqtt.BlackJsonBean;
import com.evvirel.iplaymtg.common.base.BaseFragment;
import com.evvirel.iplaymtg.tool.NetWorkUtilss;
import com.evvirel.iplaymtg.user.activity.HomePageActivity;
import com.evvirel.iplaymtg.user.adapter.UserHatePeopleListAdapter;
import com.evvirel.iplaymtg.user.bean.RelationshipListBean;
import com.evvirel.iplaymtg.user.bean.RelationshipListJson;
import com.evvirel.iplaymtg.user.bean.UserListJson;
import com.evvirel.iplaymtg.view.refresh.RefreshManager;
import com.evvirel.iplaymtg.view.refresh.SmartRefreshLayout;

import app.presenter.UserPresenter;
import app.view.DataErrorView;
import app.util3.EmptyUtils;
import app.util3.ToastUtils;
import app.util3.FeedViewHelper;
import app.util3.AppUtils;
import app.util3.ActionConsumer;

public class UserHatePeopleListFragment extends BaseFragment implements View.OnClickListener, DataErrorView {

    private Context context;
    private boolean isNight = false;
    private View rootView;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private SmartRefreshLayout refreshLayout;
    private RefreshManager refreshManager;
    private SharedPreferences prefs;
    private OnActionListener listener;

    /**
     * Page index for the next request. It starts at 0 and grows by one after each full page of 30
     * items.
     */
    private int page = 0;
    private int userId;

    private RelationshipListBean relationship;

    private UserPresenter presenter;

    private UserHatePeopleListAdapter adapter;
    private UserListJson userListJson;
    /**
     * True once at least one non-empty page has been shown. It is passed to FeedViewHelper when
     * the empty or error view is drawn.
     */
    private boolean hasLoaded;
    /**
     * Set when a page returns fewer than 30 items. After that, load-more stops at once without a
     * request until refresh or retry clears it.
     */
    private boolean noMoreData;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.recyclerview_new, null);
        // Binding must come before initView, which uses loadingRlay and netErrorLlay right away.
        ButterKnife.bind(this, rootView);
        context = getActivity();
        initPrefs();
        // initView creates the presenter, so it must run before the first blockUserWithDays call
        // below.
        initView();
        if (NetWorkUtilss.isNetworkAvailable(context)) {
            presenter.blockUserWithDays(userId, page);
        } else {
            // With no network at start, the error view is shown and nothing is requested. Tapping
            // that view later retries.
            FeedViewHelper.showEmptyOrError(false, R.drawable.net_error_n, R.drawable.net_error
                    , isNight, hasLoaded, netErrorLlay, netErrorIv, netErrorTv);
        }
        return rootView;
    }

    private void initPrefs() {
        prefs = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        isNight = prefs.getBoolean("isNight", false);
        // userId falls back to 0 when no user id is stored.
        userId = prefs.getInt("userId", 0);
    }

    private void initView() {
        layoutManager = new LinearLayoutManager(context);
        refreshLayout = rootView.findViewById(R.id.refresh_view);
        recyclerView = rootView.findViewById(R.id.recycle_view);
        loadingRlay.setVisibility(View.GONE);
        presenter = new UserPresenter(this, getContext());
        adapter = new UserHatePeopleListAdapter(context, Glide.with(this));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Item taps go to onItemSelected, which keeps the tapped row for the host's later calls.
        adapter.setOnItemClickListener(this::onItemSelected);
        // Retry from the error view reloads from page 0 and clears noMoreData, so it acts like a
        // fresh load.
        AppUtils.subscribeThrottledClick(netErrorLlay, new ActionConsumer() {
            @Override
            public void accept(Object click) throws Throwable {
                if (NetWorkUtilss.isNetworkAvailable(context)) {
                    page = 0;
                    noMoreData = false;
                    presenter.blockUserWithDays(userId, page);
                } else {
                    FeedViewHelper.showEmptyOrError(false, R.drawable.net_error_n, R.drawable.net_error
                            , isNight, hasLoaded, netErrorLlay, netErrorIv, netErrorTv);
                }
            }
        });
        refreshManager = new RefreshManager(refreshLayout);
        refreshManager.setRefreshAndLoadMore(new RefreshManager.RefreshListener() {
                    @Override
                    public void onRefresh(SmartRefreshLayout refreshLayout) {
                        page = 0;
                        noMoreData = false;
                        presenter.blockUserWithDays(userId, page);
                    }
                },
                new RefreshManager.LoadMoreListenr() {
                    @Override
                    public void onLoadMore(SmartRefreshLayout refreshLayout) {
                        // When the last page has already arrived, the load-more indicator is
                        // closed without a request. Without this it would stay open waiting for a
                        // result.
                        if (noMoreData) {
                            refreshManager.finishRefreshAndLoad();
                            return;
                        }
                        presenter.blockUserWithDays(userId, page);
                    }
                });
        adapter.setNightMode(isNight);
        if(isNight){
            netErrorLlay.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
        }
    }

    /**
     * Item选择回调事件
     *
     * @param relationship
     */
    private void onItemSelected(RelationshipListBean relationship) {
        this.relationship = relationship;
        if (listener != null) {
            listener.onAction();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void showData(Object data) {
        // Page result: the refresh and load indicators are closed first, whether the page turns
        // out empty or not.
        if (data instanceof RelationshipListJson) {
            if (refreshManager != null) {
                refreshManager.finishRefreshAndLoad();
            }
            RelationshipListJson relationshipListJson = (RelationshipListJson) data;
            // An empty page shows the empty view and leaves page and noMoreData as they were.
            if (EmptyUtils.isEmptyList(relationshipListJson.data)) {
                FeedViewHelper.showEmptyOrError(true, R.drawable.nav_load_error_n, R.drawable.nav_load_error
                        , isNight, hasLoaded, netErrorLlay, netErrorIv, netErrorTv);
            } else {
                netErrorLlay.setVisibility(View.GONE);
                hasLoaded = true;
                // Page size is taken as 30. For example, with page 0, 30 items move page to 1 for
                // the next load-more, while 12 items keep page at 0 and set noMoreData.
                if (relationshipListJson.data.size() >= 30) {
                    page++;
                } else {
                    refreshManager.setRefreshEnabled(true);
                    noMoreData = true;
                }
                // The page value passed here is the one after any increment above.
                adapter.updateData(relationshipListJson.data, page);
            }
        }
        // Result of the unblock request sent by blockUser. On success, the selected row is dropped
        // from the adapter.
        if (data instanceof BlackJsonBean) {
            BlackJsonBean blackJsonBean = (BlackJsonBean) data;
            if (blackJsonBean.isSuccess()) {
                ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.operation_success));
                adapter.removeSelectedItem();
            } else {
                ToastUtils.showToastWithAppContext(blackJsonBean.getMsg());
            }
        }
    }

    @Override
    public void showError(String msg) {
        ToastUtils.showToastMessage(context, msg);
        if (refreshManager != null) {
            refreshManager.finishRefreshAndLoad();
        }
        // The error view only replaces the list when nothing is shown. A failed load-more with
        // rows on screen only shows the toast.
        if (adapter != null && adapter.getItemCount() == 0) {
            FeedViewHelper.showEmptyOrError(true, R.drawable.nav_load_error_n, R.drawable.nav_load_error
                    , isNight, hasLoaded, netErrorLlay, netErrorIv, netErrorTv);
        }
    }

    /**
     * 打开用户首页
     */
    public void openHomePage() {
        Intent intent = new Intent(context, HomePageActivity.class);
        Bundle bundle = new Bundle();
        // relationship is only set in onItemSelected, so openHomePage and blockUser must not be
        // called before a row has been tapped.
        bundle.putInt("uid", relationship.user_id);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 处理所选用户的屏蔽状态
     */
    public void blockUser() {
        // The request goes out for the selected user, and its result comes back to showData as a
        // BlackJsonBean.
        presenter.unblockUser(relationship.user_id);
    }

    /**
     * Item选择事件监听器
     */
    public interface OnActionListener {
        void onAction();
    }

    /**
     * These four fields are filled by the generated ViewBinder during ButterKnife.bind in
     * onCreateView.
     */
    @Bind(R.id.netErrorLlay)
    public LinearLayout netErrorLlay;

    @Bind(R.id.netErrorIv)
    public ImageView netErrorIv;

    @Bind(R.id.netErrorTv)
    public TextView netErrorTv;

    @Bind(R.id.loadingRlay)
    public RelativeLayout loadingRlay;

    /**
     * Item选择事件监听器
     *
     * @param listener
     */
    public void setListener(OnActionListener listener) {
        this.listener = listener;
    }

}
