/*
 * Shows a paged list of the user's notification messages, fetched through ShopPresenter with the
 * fixed type "likes" and 30 items per page. onCreate binds the views, wires pull-to-refresh,
 * load-more and a throttled retry on the error panel, reads the menu, token and night mode from
 * the intent and shared preferences, then makes the first request. Replies come back through
 * getDataSuccess or getDataFail, which clear the refreshing and loadingMore guards, feed the
 * adapter and move page forward only after a non-empty page. readIndex and markingRead record
 * which row, or all rows, a HandleEvent read reply applies to, and SysMsgBean events from the app
 * event bus are upserted into the list.
 */
package com.evvirel.iplaymtg.chat.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.chat.adapter.UserMsgListAdapter;
import com.evvirel.iplaymtg.chat.beans.SysMsgBean;
import com.evvirel.iplaymtg.chat.rxBeans.Mqtt.MessageJsonBean;
import com.evvirel.iplaymtg.common.base.BaseActivity;
import com.evvirel.iplaymtg.tool.NetWorkUtilss;
import com.evvirel.iplaymtg.user.bean.HandleEvent;
import com.evvirel.iplaymtg.user.bean.UserMsgNotifiBean;
import com.evvirel.iplaymtg.user.bean.UserMsgNotifiList;
import com.evvirel.iplaymtg.view.refresh.RefreshManager;
import com.evvirel.iplaymtg.view.refresh.SmartRefreshLayout;
import com.evvirel.iplaymtg.view.swipeBack.SwipeBackHelper;
import com.google.gson.Gson;

import app.listener.ValueListener;
import app.presenter.ShopPresenter;
import app.util3.ActionConsumer;
import app.util3.AppUtils;
import app.util3.FeedViewHelper;
import app.util3.MqttManager;
import app.util3.EventBus;
import app.util3.StatusBarHelper;
import app.util3.ToastUtils;
import app.view.PagedDataView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息列表
 */
public class UserMsgListActivity extends BaseActivity implements View.OnClickListener, PagedDataView {

    /**
     * Set to this in onCreate before initViews, because the later steps read it for resources and
     * network checks.
     */
    private Context context;
    private UserMsgListAdapter adapter;//消息列表适配器

    @Bind(R.id.page_title_tv)
    public TextView page_title_tv;//标题
    @Bind(R.id.list_recycle)
    public RecyclerView list_recycle;//消息列表
    @Bind(R.id.swipe_layout)
    public SmartRefreshLayout swipe_layout;//下拉刷新控件
    @Bind(R.id.page_cancel_iv)
    public ImageView page_cancel_iv;
    @Bind(R.id.rootView)
    public RelativeLayout rootView;
    @Bind(R.id.topmenu)
    public RelativeLayout topmenu;//顶部栏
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
    private Gson gson;
    
    private String token;//用户token
    /**
     * Each flag is set before a request is sent and cleared in getDataSuccess or getDataFail, so a
     * second pull or scroll while one is pending is ignored.
     */
    private boolean loadingMore,refreshing;//正在加载更多，正在刷新
    /**
     * page is the next page to ask for: it starts at 1, returns to 1 on refresh, and grows by one
     * only after a non-empty page arrives; readIndex -1 stands for all messages.
     */
    private int page = 1,readIndex = 0,readCount = 0, pageSize = 30;//页数，一键已读时的当前一条，一键已读的条数，页面大小
    private int menuId;//板块ID
    /**
     * msgType is passed unchanged as the type argument of every query; menuTitle stays null when
     * the intent has no extras.
     */
    private String menuTitle,msgType = "likes";
    private SharedPreferences settings;
    /**
     * markingRead stays true from a tap until a HandleEvent reply or a failure clears it, so only
     * one read mark is tracked at a time.
     */
    private boolean night = false,markingRead = false;//标记读
    /**
     * Holds token, menu and page; the page entry is rewritten each time the page field changes, so
     * the two stay equal.
     */
    private Map<String,Object> requestParams = new HashMap<>();//消息参数
    /**
     * Becomes true after the first non-empty page and is never reset; it is passed to
     * showEmptyOrError whenever the error or empty panel is shown.
     */
    private boolean hasLoadedData = false;
    private ShopPresenter presenter;
    private HandleEvent handleEvent;

    private RefreshManager refreshManager;

    private void subscribeEvents() {
        // Subscribes to every event type and filters with instanceof; events whose menu is 0 or
        // below are dropped, and stream errors go to the empty consumer and are ignored.
        EventBus.getInstance().addDisposable(this, EventBus.getInstance().subscribe4(Object.class, new ActionConsumer<Object>() {
            @Override
            public void accept(Object obj) throws Exception {
                if (obj instanceof SysMsgBean) {
                    SysMsgBean msgBean = (SysMsgBean) obj;
                    if (msgBean.getMenu() > 0) {// 只对级别为1以上的消息执行回调
                        adapter.upsertMessage(msgBean);
                    }
                }
            }
        }, new ActionConsumer<Throwable>() {
            @Override
            public void accept(Throwable e) throws Exception {

            }
        }));
    }

    private void initViews() {
        // The refresh and load-more callbacks use presenter, which initData creates; onCreate runs
        // initData right after this method, before any gesture can fire them.
        refreshManager = new RefreshManager(swipe_layout);
        // Retry clicks go through a throttle, so rapid taps on the error panel do not each start a
        // request.
        AppUtils.subscribeThrottledClick(netErrorLlay, o -> onNetworkRetry(o));
        refreshManager.setRefreshAndLoadMore(layout -> onRefresh(layout), layout -> onLoadMore(layout));
        page_cancel_iv.setOnClickListener(this);
    }

    /**
     * Online: starts the refresh animation, hides the error panel and, unless a refresh is already
     * pending, asks for page 1 again. Offline: hides the loading overlay and shows the
     * network-error panel, whose look depends on hasLoadedData.
     */
    private void onNetworkRetry(Object o) throws Throwable {
        if (NetWorkUtilss.isNetworkAvailable(context)) {
            refreshManager.autoRefresh();
            if (netErrorLlay != null) {
                netErrorLlay.setVisibility(View.GONE);
            }
            if (refreshing) {
                return;
            }
            refreshing = true;
            page = 1;
            requestParams.put("page", page);
            presenter.queryGoodsByType(page, pageSize, msgType);
        } else {
            FeedViewHelper.fadeOutHide(loadingRlay);
            FeedViewHelper.showEmptyOrError(false, R.drawable.net_error_n, R.drawable.net_error, night, hasLoadedData, netErrorLlay, netErrorIv, netErrorTv);
        }
    }

    /**
     * 刷新监听
     */
    private void onRefresh(SmartRefreshLayout refreshLayout) {
        if (refreshing) {
            return;
        }
        refreshing = true;
        // Resetting to 1 makes the reply load as page 1, and the next load-more starts again from
        // page 2.
        page = 1;
        requestParams.put("page",page);//页数
        presenter.queryGoodsByType(page, pageSize, msgType);
    }

    /**
     * 加载更多监听
     */
    private void onLoadMore(SmartRefreshLayout refreshLayout) {
        if (loadingMore) return;
        loadingMore = true;
        // Uses the current page without changing it, because getDataSuccess has already moved it
        // past the last non-empty page; after page 1 returns 30 items, page is 2 and this asks for
        // page 2.
        presenter.queryGoodsByType(page, pageSize, msgType);
    }


    /**
     * 发起消息列表请求
     */
    private void requestData() {
        // Called once from onCreate, while page is still 1.
        if (NetWorkUtilss.isNetworkAvailable(context)) {
            presenter.queryGoodsByType(page,pageSize,msgType);
        } else {
            // The offline update is posted to the loading view's queue, so it runs on the UI
            // thread after onCreate returns rather than inside it.
            loadingRlay.post(new Runnable() {
                @Override
                public void run() {
                    FeedViewHelper.fadeOutHide(loadingRlay);
                    FeedViewHelper.showEmptyOrError(false, R.drawable.net_error_n, R.drawable.net_error, night, hasLoadedData, netErrorLlay, netErrorIv, netErrorTv);
                }
            });
        }
    }

    /**
     * 皮肤颜色
     */
    private void applyTheme() {
        if (night) {
            loadingRlay.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            netErrorLlay.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            loadingIv.setImageResource(R.drawable.bbs_cover_n);
            rootView.setBackgroundColor(ContextCompat.getColor(context, R.color.night_background_color));
            page_title_tv.setTextColor(ContextCompat.getColor(context,R.color.night_title_color));
        } else {
            loadingRlay.setBackgroundColor(context.getResources().getColor(R.color.day_background_color));
            netErrorLlay.setBackgroundColor(context.getResources().getColor(R.color.day_background_color));
            loadingIv.setImageResource(R.drawable.bbs_cover);
        }
    }

    /**
     * 转换消息记录到listitem
     *
     * @param list
     */
    private ArrayList<SysMsgBean> convertToSysMsgs(List<UserMsgNotifiBean> list) {
        // A null input gives an empty list; otherwise there is one SysMsgBean for each bean, in
        // the same order.
        ArrayList<SysMsgBean> sysMsgBeans = new ArrayList<>();
        if (list != null) {
            for (UserMsgNotifiBean bean : list) {
                SysMsgBean msg = new SysMsgBean();
                msg.setContent(bean.getContent());
                msg.setCreated(bean.getCreated_at());
                msg.setId(bean.getNotice_id());
                // The link object is stored as its Gson JSON text, so gson must exist before any
                // conversion; initData creates it.
                String contentLink = gson.toJson(bean.getContent_link());
                msg.setLink(contentLink);
                msg.setInnerUrl(bean.getUrl());
                msg.setRead(bean.getIs_read());
                sysMsgBeans.add(msg);
            }
        }
        return sysMsgBeans;
    }

    /**
     * 初始化參數數據
     */
    private void initData() {
        Bundle extras = getIntent().getExtras();
        // Without extras menuTitle stays null and menuId stays 0, so neither counter below is
        // cleared.
        if (extras != null) {
            menuTitle = extras.getString("menuTitle",getResources().getString(R.string.user_msg));
            menuId = extras.getInt("menuId",0);
        }
        settings = getSharedPreferences("iplaymtg",0);
        // Opening menu 5 or 4 sets that menu's stored unread counter to zero; other menus leave
        // the counters alone.
        if(menuId == 5){
            settings.edit().putInt("notify_at_num",0).apply();
        } else if (menuId == 4) {
            settings.edit().putInt("notify_menu_num",0).apply();
        }
        token = settings.getString("Token","");
        night = settings.getBoolean("isNight",false);
        requestParams.put("token",token);//用户标识
        requestParams.put("menu",menuId);//板块
        requestParams.put("page",page);//页数

        presenter = new ShopPresenter(this);
        adapter = new UserMsgListAdapter(context,night);
        list_recycle.setLayoutManager(new LinearLayoutManager(context));
        list_recycle.setAdapter(adapter);
        page_title_tv.setText(menuTitle);
        // A row tap only records its position in readIndex and raises markingRead; a tap while
        // markingRead is set is ignored.
        adapter.setClickListener(new ValueListener() {
            @Override
            public void onValue(int position) {
                if (markingRead) {
                    return;
                }
                markingRead = true;
                readIndex = position;
            }

            @Override
            public void onNamedValue(String name, int value) {

            }
        });
        gson = new Gson();
    }



    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.page_cancel_iv:
                finish();
                break;
            // readIndex -1 stands for all messages: on a read success getDataSuccess then shows a
            // toast and sets readCount to -1.
            case R.id.page_right_tv:
                if (markingRead) {
                    return;
                }
                markingRead = true;
                readIndex = -1;
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SwipeBackHelper.onCreate(this);
        SwipeBackHelper.getCurrentPage(this).setSwipeBackEnable(true)
                .setSwipeSensitivity(0.5f)
                .setSwipeEdgePercent(0.5f)
                .setSwipeRelateEnable(true)
                .setSwipeRelateOffset(300);
        // The layout must be set before ButterKnife.bind, and the steps below run in this order
        // because each needs the one before: initViews needs bound views, requestData needs the
        // presenter from initData, and subscribeEvents needs the adapter.
        setContentView(R.layout.activity_user_msg_list);
        context = this;
        ButterKnife.bind(this);
        initViews();
        initData();
        requestData();
        applyTheme();
        subscribeEvents();
        StatusBarHelper.Companion.setTransparentStatusBarWithTitle(this,topmenu,night,true);
        StatusBarHelper.Companion.setTopNotificationVisible(this, true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        SwipeBackHelper.onDestroy(this);
    }

    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        SwipeBackHelper.onPostCreate(this);
    }

    @Override
    public void getDataSuccess(Object data) {
        // Reply to a message query: both guards are cleared whatever the outcome, so the next
        // refresh or load-more can run.
        if (data instanceof MessageJsonBean) {
            if (loadingMore) {
                loadingMore = false;
            }
            if (refreshing) {
                refreshing = false;
            }
            MessageJsonBean messageJsonBean = (MessageJsonBean) data;
            if (refreshManager != null) {
                refreshManager.finishRefreshAndLoad();
            }
            if (messageJsonBean.isSuccess()) {
                // A successful first page sets the stored like_num counter to zero.
                if (page == 1) {
                    preferences.edit().putInt("like_num",0).apply();
                }
                if (adapter != null) {
                    adapter.loadMessages(messageJsonBean,page);
                }
                // page moves only for a non-empty list: with page at 2, a reply of 30 items makes
                // it 3, while an empty reply leaves it at 2, so the next load-more asks for page 2
                // again. On failure the message is toasted and page is unchanged.
                if (messageJsonBean.getList() != null && messageJsonBean.getList().size() > 0) {
                    page++;
                    requestParams.put("page",page);
                }
            } else {
                ToastUtils.showToastWithAppContext(messageJsonBean.getMsg());
            }
        }
        // Reply to a read mark: on success the adapter marks readIndex, readCount counts single
        // marks or becomes -1 for all, and readIndex returns to 0; markingRead is cleared for
        // every event type.
        if (data instanceof HandleEvent) {
            handleEvent = (HandleEvent)data;
            if (handleEvent.getEventType() == HandleEvent.EventType.USER_READ_MSG_SUCCESS) {
                if (readIndex == -1) {
                    ToastUtils.showToastMessage(context, context.getResources().getString(R.string.set_read_success));
                }
                if (adapter != null) {
                    adapter.markReadById(readIndex);
                }
                if (readIndex >= 0) {
                    readCount++;
                } else if (readIndex == -1) {
                    readCount = -1;
                }
                readIndex = 0;
            }
            if (markingRead) {
                markingRead = false;
            }
        }
        // Reply in notification-list form: it is converted to SysMsgBeans and loaded the same way,
        // but unlike the path above, like_num is zeroed on page 1 without any success check.
        if (data instanceof UserMsgNotifiList) {
            if (loadingMore) {
                loadingMore = false;
            }
            if (refreshing) {
                refreshing = false;
            }
            UserMsgNotifiList notifiList = (UserMsgNotifiList) data;
            if (refreshManager != null) {
                refreshManager.finishRefreshAndLoad();
            }
            if (page == 1) {
                preferences.edit().putInt("like_num",0).apply();
            }
            MessageJsonBean messageJsonBean = new MessageJsonBean();
            messageJsonBean.setList(convertToSysMsgs(notifiList.getData()));
            if (adapter != null) {
                adapter.loadMessages(messageJsonBean,page);
            }
            FeedViewHelper.fadeOutHide(loadingRlay);
            // A non-empty page moves page forward, records that data has loaded and hides the
            // error panel; an empty one shows the empty state, whose look depends on
            // hasLoadedData.
            if (notifiList.getData() != null && notifiList.getData().size() > 0) {
                page++;
                requestParams.put("page",page);
                hasLoadedData = true;
                if (netErrorLlay != null && netErrorLlay.isShown()) {
                    netErrorLlay.setVisibility(View.GONE);
                }
            } else {
                FeedViewHelper.showEmptyOrError(true, R.drawable.nav_load_error_n, R.drawable.nav_load_error, night, hasLoadedData, netErrorLlay, netErrorIv, netErrorTv);
            }
        }
    }

    /**
     * Loading feedback is handled through loadingRlay in the data callbacks, so these two methods
     * do nothing.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void getDataFail(String msg) {
        if (refreshManager != null) {
            refreshManager.finishRefreshAndLoad();
        }
        if (markingRead) {
            markingRead = false;
        }
        ToastUtils.showToastWithAppContext(msg);
        if (loadingMore) {
            loadingMore = false;
        }
        if (refreshing) {
            refreshing = false;
        }
        FeedViewHelper.fadeOutHide(loadingRlay);
        if (adapter != null && adapter.getItemCount() == 0) {
            FeedViewHelper.showEmptyOrError(true, R.drawable.nav_load_error_n, R.drawable.nav_load_error, night, hasLoadedData, netErrorLlay, netErrorIv, netErrorTv);
        }
    }

    @Override
    public void onResume() {
        // Paired with onStop rather than onPause, so the flag stays true the whole time the
        // activity is started, even when it is partly covered.
        super.onResume();
        //标记已进入会话信息
        MqttManager.getInstance().setInMessagePage(true);
    }

    @Override
    public void onStop() {
        super.onStop();
        //标记已退出会话信息
        MqttManager.getInstance().setInMessagePage(false);
    }
}
