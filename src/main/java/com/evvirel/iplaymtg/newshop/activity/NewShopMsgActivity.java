/*
 * Shows one kind of shop notice as a paged list with pull-to-refresh and load-more, chosen by the
 * menuId extra of the starting intent. Each request goes through ShopPresenter.updateGoodsLevel
 * with the current page and a page size of 30. Results come back through getDataSuccess and
 * getDataFail, which clear the loading flags and show the list, the empty view or the error view.
 * page advances only after a non-empty page, and a refresh or network retry sets it back to 1.
 * MsgSimpleBean events from the shared EventBus redraw the list, and the subscriptions end in
 * onDestroy.
 */
package com.evvirel.iplaymtg.newshop.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.chat.beans.MsgSimpleBean;
import com.evvirel.iplaymtg.common.base.BaseActivity;
import com.evvirel.iplaymtg.newshop.adapter.MsgNotifyAdapter;
import com.evvirel.iplaymtg.newshop.bean.ShopNoticeBean;
import com.evvirel.iplaymtg.newshop.bean.ShopNoticeListBean;
import com.evvirel.iplaymtg.tool.NetWorkUtilss;
import com.evvirel.iplaymtg.view.refresh.RefreshManager;
import com.evvirel.iplaymtg.view.refresh.SmartRefreshLayout;

import app.presenter.ShopPresenter;
import app.view.PagedDataView;
import app.radio.floating.FloatWindow;
import app.util3.StatusBarHelper;
import app.util3.FeedViewHelper;
import app.util3.ScreenUtils;
import app.util3.AppUtils;
import app.util3.EventBus;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

public class NewShopMsgActivity extends BaseActivity implements PagedDataView {

    private Context context;
    private SharedPreferences preferences;

    /**
     * Holds only the notices of the latest page, as handed to the adapter.
     */
    private List<ShopNoticeBean> shopNotices;
    private MsgNotifyAdapter adapter;
    private RefreshManager refreshManager;
    /**
     * Guard a refresh request and a load-more request; each is cleared by either result callback.
     */
    private boolean loading;
    private boolean loadingMore;

    private ShopPresenter presenter;

    private boolean nightMode = false;
    /**
     * Chooses both the page title and the presenter query; read from the intent in initData.
     */
    private int menuId;

    @Bind(R.id.pageTitleTv)
    public TextView pageTitleTv;//页面 标题
    @Bind(R.id.pageCancelIv)
    public ImageView pageCancelIv;//返回按钮
    @Bind(R.id.recyclerView)
    public RecyclerView recyclerView;
    @Bind(R.id.swipe_refresh_layout)
    public SmartRefreshLayout swipeRefreshLayout;
    @Bind(R.id.pageView)
    public RelativeLayout pageView;//页面布局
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

    /**
     * Next page to request: 1 before any load, 2 after the first non-empty page.
     */
    private int page = 1;
    private final int pageSize = 30;
    /**
     * Becomes true after the first non-empty page and is passed to every empty or error view.
     */
    private boolean hasData = false;
    private EventBus eventBus;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_msg_center_layout);
        // Binding must come before initViews and applyTheme, which use the bound views; initData
        // must come before initViews, which reads context, menuId and presenter.
        ButterKnife.bind(this);
        initData();
        initViews();
        applyTheme();
        initEventBus();

        StatusBarHelper.Companion.setStatusBarAdaptive(this, nightMode);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (eventBus != null) {
            eventBus.unregister(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
        FloatWindow.showIfPlaying();

        // adapter is created in onCreate, so it is non-null here.
        adapter.notifyDataSetChanged();

    }

    private void initEventBus() {
        eventBus = EventBus.getInstance();
        // Every event type is received; onEventMessage filters for MsgSimpleBean.
        subscribe(Object.class, o -> onEventMessage(o));
    }

    private void initViews() {
        // Only menu ids 2, 3 and 4 set a title; any other value keeps the layout's title.
        if(menuId == 2){
            pageTitleTv.setText(R.string.new_shop_logistics_notice);
        } else if(menuId == 3){
            pageTitleTv.setText(R.string.new_shop_active_assistance);
        } else if(menuId == 4){
            pageTitleTv.setText(R.string.new_shop_auction_notice);
        }

        pageCancelIv.setOnClickListener(v -> onBackClick(v));

        // Taps on the error view are throttled before onNetRetry runs.
        AppUtils.subscribeThrottledClick(netErrorLlay, obj -> onNetRetry(obj));

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        refreshManager = new RefreshManager(swipeRefreshLayout);
        refreshManager.setRefreshAndLoadMore(refresh -> onRefresh(refresh), loadMore -> onLoadMore(loadMore));

        // Needs preferences and presenter from initData.
        adapter = new MsgNotifyAdapter(context, Glide.with(context), ScreenUtils.getWindowWidth(context),token,preferences,presenter, menuId);
        adapter.setNightMode(nightMode);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NotNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NotNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // With a network the first page is requested at once; otherwise the error view is shown
        // through post, which runs after the views are laid out.
        if(NetWorkUtilss.isNetworkAvailable(context)){
            presenter.updateGoodsLevel(menuId, page, pageSize);
        }else{
            loadingRlay.post(new Runnable() {
                @Override
                public void run() {
                    FeedViewHelper.fadeOutHide(loadingRlay);
                    FeedViewHelper.showEmptyOrError(false, R.drawable.net_error_n, R.drawable.net_error, nightMode, hasData, netErrorLlay, netErrorIv, netErrorTv);
                }
            });
        }
    }

    private void applyTheme() {
        // Title color, page background and back icon change only in night mode; day mode sets just
        // the loading and error backgrounds and the loading image.
        if (nightMode) {
            pageView.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            pageTitleTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
            pageCancelIv.setImageResource(R.drawable.new_night_back);
            loadingRlay.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            netErrorLlay.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            loadingIv.setImageResource(R.drawable.bbs_cover_n);
        } else {
            loadingRlay.setBackgroundColor(context.getResources().getColor(R.color.day_background_color));
            netErrorLlay.setBackgroundColor(context.getResources().getColor(R.color.day_background_color));
            loadingIv.setImageResource(R.drawable.bbs_cover);
        }
    }

    private void initData() {
        context = this;
        preferences = getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        nightMode = preferences.getBoolean("isNight", false);
        // Throws if the intent has no extras; a missing menuId reads as 0, which keeps the
        // layout's title.
        Bundle bundle = Objects.requireNonNull(getIntent().getExtras());
        menuId = bundle.getInt("menuId", 0);
        presenter = new ShopPresenter(this);
    }

    private void onEventMessage(Object t) throws Throwable {
        if (t instanceof MsgSimpleBean) {
            MsgSimpleBean eventBusBean = (MsgSimpleBean) t;
            adapter.notifyDataSetChanged();

        }
    }

    private void onBackClick(View v) {
        this.finish();
    }

    private void onNetRetry(Object obj) throws Throwable {
        // When online the error view is hidden and page 1 is requested unless a refresh is already
        // loading; when offline the error view is shown again.
        if (NetWorkUtilss.isNetworkAvailable(context)) {
            refreshManager.autoRefresh();
            netErrorLlay.setVisibility(View.GONE);
            if (loading) {
                return;
            }
            loading = true;
            page = 1;
            presenter.updateGoodsLevel(menuId, page, pageSize);
        } else {
            FeedViewHelper.fadeOutHide(loadingRlay);
            FeedViewHelper.showEmptyOrError(false, R.drawable.net_error_n, R.drawable.net_error, nightMode, hasData, netErrorLlay, netErrorIv, netErrorTv);
        }
    }
    /**
     * Ignored while a refresh is loading; otherwise reloads from page 1.
     */
    private void onRefresh(SmartRefreshLayout refreshLayout) {
        if (loading) {
            return;
        }
        loading = true;
        page = 1;
        presenter.updateGoodsLevel(menuId, page, pageSize);
    }

    /**
     * 上拉加载
     *
     * @param refreshLayout
     */
    private void onLoadMore(SmartRefreshLayout refreshLayout) {
        if (loadingMore) {
            return;
        }
        loadingMore = true;
        presenter.updateGoodsLevel(menuId, page, pageSize);
    }

    /**
     * 订阅事件并绑定到当前页面
     */
    public  void subscribe(Class eventType, Consumer action) {
        // Errors from the stream are dropped by the empty handler; the disposable is stored
        // against this activity.
        Disposable disposable = eventBus.subscribe4(eventType, action, theError -> {});
        eventBus.addDisposable(this, disposable);
    }

    /**
     * showLoading and hideLoading do nothing; the loading view is hidden directly in the result
     * callbacks.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void getDataFail(String msg) {

        // Both flags are cleared because the callback does not say which request failed.
        if(loadingMore){
            loadingMore = false;
        }

        if (loading) {
            loading = false;
        }

        if (refreshManager != null)
            refreshManager.finishRefreshAndLoad();
        FeedViewHelper.fadeOutHide(loadingRlay);

        // The error view appears only when no items are shown, so earlier pages stay visible after
        // a failed load-more.
        if (adapter != null && (adapter.getItemCount() == 0)){
            FeedViewHelper.showEmptyOrError(true, R.drawable.nav_load_error_n, R.drawable.nav_load_error, nightMode, hasData, netErrorLlay, netErrorIv, netErrorTv);
        }
    }

    @Override
    public void getDataSuccess(Object bean) {
        // Other bean types are ignored and leave the loading flags as they are.
        if (bean instanceof ShopNoticeListBean) {
            loadingMore = false;
            if (refreshManager != null)
                refreshManager.finishRefreshAndLoad();
            if (loading) {
                loading = false;
            }
            shopNotices = ((ShopNoticeListBean) bean).getData();
            // The adapter gets the page number the data was requested with, before it is advanced.
            adapter.updateData(shopNotices, page);
            FeedViewHelper.fadeOutHide(loadingRlay);

            // A null or empty page shows the empty view and leaves page unchanged, so the next
            // load-more asks for the same page again.
            if (shopNotices == null || shopNotices.size() <= 0) {
                FeedViewHelper.showEmptyOrError(true, R.drawable.nav_load_error_n, R.drawable.nav_load_error, nightMode, hasData, netErrorLlay, netErrorIv, netErrorTv);
            } else {
                page++;
                hasData = true;
                if(netErrorLlay.isShown()) netErrorLlay.setVisibility(View.GONE);
            }
        }
    }

}
