/*
 * Shows a paged list of shop chats backed by ShopPresenter, which reports back through the
 * PagedDataView callbacks. Requests go through requestData, where the loading flag allows one
 * request at a time until hideLoading clears it. pageNum starts at 1, advances after each
 * delivered page, and is reset to 1 by pull-to-refresh, onResume and a set-top result. Row actions
 * from KefuListAdapter call presenter methods. Their results arrive as HandleEvent objects in
 * getDataSuccess, where a delete result removes the chat whose id was saved in currentChatId.
 */
package com.evvirel.iplaymtg.newchat.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.common.base.BaseActivity;
import com.evvirel.iplaymtg.newchat.adapter.KefuListAdapter;
import com.evvirel.iplaymtg.newchat.bean.ShopKefuChatBean;
import com.evvirel.iplaymtg.newchat.bean.ShopKefuDataBean;
import com.evvirel.iplaymtg.user.bean.HandleEvent;
import com.evvirel.iplaymtg.view.refresh.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.evvirel.iplaymtg.view.swipeBack.SwipeBackHelper;

import app.chat.callback.IntPairCallback;
import app.presenter.ShopPresenter;
import app.view.PagedDataView;
import app.util3.StatusBarHelper;

public class ShopKefuListActivity extends BaseActivity implements PagedDataView {

    private Context context;

    @Bind(R.id.rootView)
    public RelativeLayout rootView;
    @Bind(R.id.swiperefreshlayout)
    public SmartRefreshLayout swiperefreshlayout;
    @Bind(R.id.nullView)
    public ImageView nullView;
    @Bind(R.id.recyclerview)
    public RecyclerView recyclerview;
    @Bind(R.id.page)
    public RelativeLayout page;
    @Bind(R.id.pageCancelIv)
    public ImageView pageCancelIv;
    @Bind(R.id.topmenu)
    public RelativeLayout topmenu;
    @Bind(R.id.pageTitleTv)
    public TextView pageTitleTv;

    private KefuListAdapter adapter;
    @Bind(R.id.dv)
    public View dv;
    private SharedPreferences preferences;
    /**
     * Next page to request; each request asks for pageSize rows.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    private ShopPresenter presenter;
    /**
     * True while a request is in flight; requestData drops new requests until hideLoading resets
     * it.
     */
    private boolean loading = false;
    private boolean isNight = false;
    /**
     * Id of the chat last passed to removeGoods, used to find its row when the delete result
     * arrives.
     */
    private int currentChatId;


    private void deleteChat(int chatId) {
        presenter.deleteGoods(chatId);
    }

    /**
     * The spinner closes at once, and fresh rows appear when page 1 arrives.
     */
    private void onRefresh(RefreshLayout refreshLayout) {
        swiperefreshlayout.finishRefresh();
        pageNum=1;
        requestData();

    }

    /**
     * 空数据时显示空布局
     */
    private void updateEmptyView(int resource) {
        if (nullView == null) {
            return;
        }
        // The empty image shows only when the adapter exists and has no rows, so a failure with
        // rows already listed keeps them visible.
        if (adapter != null && adapter.getItemCount() == 0) {
            nullView.setVisibility(View.VISIBLE);
            nullView.setImageResource(resource);
        } else {
            nullView.setVisibility(View.GONE);
        }
    }

    private void setupViews() {
        pageTitleTv.setText(R.string.shop_kefu_list);
        pageCancelIv.setOnClickListener(this::onBackClick);
        adapter = new KefuListAdapter(context, isNight, Glide.with(this));
        recyclerview.setLayoutManager(new LinearLayoutManager(context));
        recyclerview.setAdapter(adapter);
        // The delete listener goes to onChatClick, which calls removeGoods. The read listener goes
        // to deleteChat, which calls deleteGoods. The set-top listener passes the chat id and type
        // to setGoodsType.
        adapter.setDeleteListener(this::onChatClick);
        adapter.setReadListener(chatId -> deleteChat(chatId));
        adapter.setTopListener(new IntPairCallback() {
            @Override
            public void onPair(int chatId, int type) {

                presenter.setGoodsType(chatId,type);
            }
        });
        swiperefreshlayout.setEnableLoadMore(true);
        swiperefreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // The next page requested is pageNum, already advanced by the last successful
                // load.
                swiperefreshlayout.finishLoadMore();
                loadNextPage(ShopKefuListActivity.this);
            }
        });
        swiperefreshlayout.setOnRefreshListener(this::onRefresh);
    }

    private void applyNightTheme() {
        if (isNight) {
            page.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            rootView.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            dv.setBackgroundColor(context.getResources().getColor(R.color.color_52));
            pageTitleTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
            pageCancelIv.setImageResource(R.drawable.new_night_back);
        }
    }

    /**
     * Must run before setupViews, applyNightTheme and requestData, which use context, presenter
     * and isNight.
     */
    private void initData() {
        context = this;
        presenter = new ShopPresenter(this);
        preferences = getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        token = preferences.getString("Token", "");
        isNight = preferences.getBoolean("isNight", false);
    }


    public static void loadNextPage(ShopKefuListActivity activity) {
        activity.requestData();
    }

    /**
     * If a request is still running, the call is dropped and both spinners are closed so they do
     * not stay open.
     */
    private void requestData() {
        // 未加载完不能再加载下一页

        if (!loading) {
            loading = true;
            presenter.updateGoodsStatus(pageNum, pageSize);
        } else {
            swiperefreshlayout.finishRefresh();
            swiperefreshlayout.finishLoadMore();
        }
    }

    public static ShopPresenter getPresenter(ShopKefuListActivity activity) {
        return activity.presenter;
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * A null bean is ignored; otherwise its id is kept so getDataSuccess can remove the matching
     * row.
     */
    private void onChatClick(ShopKefuChatBean bean) {
        if (bean != null) {
            currentChatId = bean.getId();
            presenter.removeGoods(currentChatId);
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {
        // This is the only place the loading flag is cleared, so further requests depend on this
        // call.
        loading = false;
        if (swiperefreshlayout != null) {
            swiperefreshlayout.finishRefresh();
            swiperefreshlayout.finishLoadMore();
        }
    }

    @Override
    public void getDataSuccess(Object data) {
        if (data instanceof ShopKefuDataBean) {
            // The adapter gets the page number before it advances; after a reset, page 1 is set
            // and pageNum becomes 2 for the next load-more.
            adapter.setData((ShopKefuDataBean) data, pageNum);
            pageNum++;
        } else if (data instanceof HandleEvent) {
            HandleEvent event = (HandleEvent) data;
            if(event.getEventType() == HandleEvent.EventType.NEW_SHOP_DELETE_CHAT){

                // Linear scan for the saved id: the first match is removed, and if none matches,
                // the list is unchanged.
                int i = 0;
                for(ShopKefuChatBean bean: adapter.getItems()){
                    if(bean.getId() == currentChatId){
                        adapter.removeItem(i);
                        break;
                    }
                    i++;
                }
            } else if(event.getEventType() == HandleEvent.EventType.NEW_SHOP_CLEAN_READ){

            } else if(event.getEventType() == HandleEvent.EventType.NEW_SHOP_SET_TOP){
               // After a set-top result, the list reloads from page 1.
               pageNum = 1;
               requestData();
            }

        }
        // Runs after every success, so the empty image follows the row count after each change.
        updateEmptyView(R.drawable.nav_load_error);
    }

    @Override
    public void getDataFail(String msg) {
        updateEmptyView(R.drawable.nav_load_error);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // SwipeBackHelper is hooked into onCreate, onPostCreate and onDestroy, and is set up
        // before setContentView.
        SwipeBackHelper.onCreate(this);
        SwipeBackHelper.getCurrentPage(this)
                .setSwipeBackEnable(true)
                .setSwipeSensitivity(0.5f)
                .setSwipeEdgePercent(0.5f)
                .setSwipeRelateEnable(true)
                .setSwipeRelateOffset(300);
        setContentView(R.layout.activity_shop_kefu_list);
        // Fields must be bound before setupViews and applyNightTheme touch the views.
        ButterKnife.bind(this);
        initData();

        setupViews();
        applyNightTheme();
        requestData();
        StatusBarHelper.Companion companion = StatusBarHelper.Companion;
        companion.setTransparentStatusBarWithTitle(this, topmenu, isNight, true);
        companion.setTopNotificationVisible(this, true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SwipeBackHelper.onDestroy(this);
    }

    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        SwipeBackHelper.onPostCreate(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // If the request started in onCreate is still loading, this page-1 request is dropped by
        // the loading guard.
        pageNum = 1;
        requestData();
    }
}
