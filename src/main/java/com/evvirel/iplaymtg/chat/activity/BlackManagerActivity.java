/*
 * Shows the user's block list as a paged list with pull-to-refresh and load-more, and lets the
 * user unblock an entry. onCreate binds the views, reads the token and night flag from the
 * "iplaymtg" preferences, sets up the adapter and refresh listeners, then calls requestData for
 * the first load. Results come back through the PagedDataView callbacks: getDataSuccess tells an
 * unblock reply from a list page by its type, and hideLoading clears the loading flag. The
 * loading, noMoreData and lastUserId fields together gate and position the paging.
 */
package com.evvirel.iplaymtg.chat.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.chat.adapter.BlackListAdapter;
import com.evvirel.iplaymtg.chat.rxBeans.Mqtt.BlackJsonBean;
import com.evvirel.iplaymtg.chat.rxBeans.user.BlackListJsonBean;
import com.evvirel.iplaymtg.common.base.BaseActivity;
import com.evvirel.iplaymtg.user.bean.UserBean;
import com.evvirel.iplaymtg.view.refresh.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import app.database.ChatDatabase;
import app.presenter.ShopPresenter;
import app.view.PagedDataView;
import app.util3.ToastUtils;

/**
 * 黑名单管理
 */
public class BlackManagerActivity extends BaseActivity implements PagedDataView {
    @Bind(R.id.null_view)
    public ImageView nullView;
    @Bind(R.id.page_title_tv)
    public TextView pageTitleTv;
    @Bind(R.id.page_cancel_iv)
    public ImageView pageCancelIv;
    @Bind(R.id.dv)
    public View dv;
    @Bind(R.id.recycler_view)
    public RecyclerView recyclerView;
    @Bind(R.id.refresh_layout)
    public SmartRefreshLayout refreshLayout;
    @Bind(R.id.page)
    public RelativeLayout page;
    private Context context;
    private ShopPresenter presenter;
    private SharedPreferences prefs;
    private ChatDatabase loadingDialog;
    private String token;
    private boolean night;
    private BlackListAdapter adapter;
    /**
     * Id of the last user on the latest full page; 0 means the first page, and onRefresh resets it
     * to 0.
     */
    private int lastUserId = 0;
    /**
     * Set by requestData and cleared only in hideLoading, so a second request is ignored while one
     * is in flight.
     */
    private boolean loading;
    /**
     * Set once a page holds fewer than 30 users; only onRefresh clears it again.
     */
    private boolean noMoreData = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_layout);
        // The views must be bound before initViews and applyNightTheme use them, or those fields
        // would still be null.
        ButterKnife.bind(this);
        initData();
        initViews();
        applyNightTheme();
        requestData();
    }

    private void initData() {
        context = this;
        presenter = new ShopPresenter(this);
        prefs = getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        token = prefs.getString("Token", "");
        night = prefs.getBoolean("isNight", false);
        loadingDialog = ChatDatabase.getInstance(context);
        loadingDialog.openDb();
    }

    private void initViews() {
        pageTitleTv.setText(R.string.blacklist_manager);
        pageCancelIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adapter = new BlackListAdapter(context, night);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        adapter.setListener(new BlackListAdapter.OnDeleteListener() {
            @Override
            public void onDelete(UserBean bean) {
                // Only sends the unblock request; the row is removed later in getDataSuccess, once
                // a successful BlackJsonBean arrives.
                presenter.unblockGoods(bean.getId(), token);
            }
        });

        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The load-more spinner is closed at once, and whether a load is running is
                // tracked by the loading flag instead.
                refreshLayout.finishLoadMore();
                requestData();
            }
        });
        refreshLayout.setOnRefreshListener(layout -> onRefresh(layout));
    }

    private void applyNightTheme() {
        if (night) {
            page.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            dv.setBackgroundColor(context.getResources().getColor(R.color.color_52));
            pageTitleTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
            pageCancelIv.setImageResource(R.drawable.new_night_back);
        }
    }

    // Only marks a load as started; skipped while loading or after the last page
    private void requestData() {
        if (loading || noMoreData)
            return;
        loading = true;
    }

    private void onRefresh(RefreshLayout layout) {
        layout.finishRefresh();
        // Resetting the cursor and the end flag before requestData makes the next load start from
        // the first page, even after the list was exhausted.
        lastUserId = 0;
        noMoreData = false;
        requestData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guarded for the case where presenter was never assigned.
        if (presenter != null)
            presenter.detachView();
    }


    @Override
    public void getDataFail(String msg) {
        ToastUtils.showToastWithAppContext(msg);
        showNullView(R.drawable.nav_load_error);
    }

    @Override
    public void getDataSuccess(Object data) {
        // Replies are told apart by type: a BlackJsonBean answers an unblock, a BlackListJsonBean
        // carries one page of the list, and any other type is ignored.
        if (data instanceof BlackJsonBean) {
            BlackJsonBean bean = (BlackJsonBean) data;
            if (bean.isSuccess()) {
                ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.operation_success));
                adapter.removeUser(bean);
            } else
                ToastUtils.showToastWithAppContext(bean.getMsg());
        } else if (data instanceof BlackListJsonBean) {
            if (refreshLayout != null) {
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }
            BlackListJsonBean bean = (BlackListJsonBean) data;
            if (bean.isSuccess()) {
                // lastUserId is passed before it is updated, so the adapter receives the cursor
                // from before this page. For example, a page of 30 users sets lastUserId to the
                // 30th user's id, while a page of 12 sets noMoreData, so requestData returns early
                // until a refresh.
                adapter.setUsers(bean.getUsers(), lastUserId);
                // A full page has 30 users; the last id is kept for the next page
                if (bean.getUsers().size() < 30)
                    noMoreData = true;
                else
                    lastUserId = bean.getUsers().get(29).getId();
                // Called on success as well, so the no-blocked-users image appears only when the
                // adapter ends up empty; otherwise the placeholder is hidden.
                showNullView(R.drawable.nav_no_black_user);
            } else {
                ToastUtils.showToastWithAppContext(bean.getMsg());
                showNullView(R.drawable.nav_load_error);
            }
        }
    }

    /**
     * The image is shown only for an empty list. When any rows exist, or when adapter is still
     * null, the view is hidden and imgResId is not used.
     */
    private void showNullView(int imgResId) {
        if (adapter != null && adapter.getItemCount() == 0) {
            nullView.setVisibility(View.VISIBLE);
            nullView.setImageResource(imgResId);
        } else
            nullView.setVisibility(View.GONE);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {
        // Clearing loading here is what lets the next requestData go ahead. Both spinners are
        // closed because the reply may have come from either load-more or refresh.
        loading = false;
        if (refreshLayout != null) {
            refreshLayout.finishLoadMore();
            refreshLayout.finishRefresh();
        }
    }
}
