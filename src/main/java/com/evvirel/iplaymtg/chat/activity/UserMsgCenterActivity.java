/*
 * Shows one of two paged message lists, picked by the menuId extra (2 or 3), and lets the user act
 * on an entry from a long-press popup. onCreate reads preferences and the menu choice, builds the
 * views and adapter, draws any cached first page, then asks ShopPresenter for page 1. Results come
 * back through getDataSuccess or getDataFail, which clear the in-flight flags, feed the adapter
 * and advance page. Pull to refresh restarts at page 1 under the loading flag, and load more asks
 * for the current page under the refreshing flag. A popup tap saves the row position, and a later
 * DELETE_MSG_SUCCESS event removes that row.
 */
package com.evvirel.iplaymtg.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.chat.adapter.SystemMsgAdapter;
import com.evvirel.iplaymtg.chat.beans.MsgSimpleBean;
import com.evvirel.iplaymtg.chat.beans.SysMsgBean;
import com.evvirel.iplaymtg.chat.rxBeans.Mqtt.MessageJsonBean;
import com.evvirel.iplaymtg.common.base.BaseActivity;
import com.evvirel.iplaymtg.tool.NetWorkUtilss;
import com.evvirel.iplaymtg.user.bean.HandleEvent;
import com.evvirel.iplaymtg.user.bean.UserMsgNotifiBean;
import com.evvirel.iplaymtg.user.bean.UserMsgNotifiList;
import com.evvirel.iplaymtg.view.refresh.RefreshManager;
import com.evvirel.iplaymtg.view.refresh.SmartRefreshLayout;
import com.google.gson.Gson;

import app.database.MessageStore;
import app.presenter.ShopPresenter;
import app.view.PagedDataView;
import app.radio.floating.FloatWindow;
import app.util3.AppUtils;
import app.util3.FeedViewHelper;
import app.util3.MqttManager;
import app.util3.EventBus;
import app.util3.ScreenUtils;
import app.util3.StatusBarHelper;
import app.util3.ToastUtils;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

/**
 * Passes itself to ShopPresenter as the PagedDataView, and getDataSuccess tells results apart by
 * their runtime type.
 */
public class UserMsgCenterActivity extends BaseActivity implements PagedDataView {

    /**
     * These fields are filled by ButterKnife.bind in onCreate, so nothing may touch them before
     * that call.
     */
    @Bind(R.id.pageTitleTv)
    public TextView pageTitleTv;
    @Bind(R.id.pageCancelIv)
    public ImageView pageCancelIv;
    @Bind(R.id.pageRightIv)
    public ImageView pageRightIv;
    @Bind(R.id.recyclerView)
    public RecyclerView recyclerView;
    @Bind(R.id.swipe_refresh_layout)
    public SmartRefreshLayout swipeRefreshLayout;
    @Bind(R.id.pageView)
    public RelativeLayout pageView;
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
    private SharedPreferences prefs;
    private ShopPresenter presenter;
    /**
     * Read once in initData, this picks night or day resources in applyTheme, the adapter, the
     * status bar and the error view.
     */
    private boolean isNight = false;

    private SystemMsgAdapter adapter;
    private MessageJsonBean messageBean;
    private String messageJson;
    /**
     * In-flight flag for load more. onLoadMore ignores calls while it is set, and each list result
     * or failure clears it.
     */
    private boolean refreshing;
    private RefreshManager refreshManager;
    /**
     * In-flight flag for page-1 loads started by onRefresh or onNetRetry, cleared by the same
     * result callbacks.
     */
    private boolean loading;
    /**
     * Next page to request. It starts at 1, goes back to 1 on refresh, and grows only after a
     * result with at least one message, so an empty page makes load more ask for the same page
     * again.
     */
    private int page = 1;
    private int pageSize = 30;
    /**
     * Set to "ats" for menuId 2 and "system" for menuId 3. Any other menuId leaves it empty.
     */
    private String type = "";
    private Map<String, Object> params = new HashMap<>();
    private int menuId;
    private boolean hasData = false;
    private EventBus rxBus;
    /**
     * Cached top band in px for computePopupPosition, where 0 means not measured yet.
     */
    private int statusBarHeight = 0;
    /**
     * Built on the first long press and reused for every later one.
     */
    private PopupWindow popupWindow;
    /**
     * Row index from the last popup tap. getDataSuccess removes this row when DELETE_MSG_SUCCESS
     * arrives.
     */
    private int selectedPosition;

    /**
     * Places the popup by absolute screen coordinates measured from the window's top-left corner.
     */
    private void showPopup(View anchorView, int[] position) {
        popupWindow.showAtLocation(anchorView, Gravity.START | Gravity.TOP, position[0], position[1]);
    }

    /**
     * Bus handler. Only a MsgSimpleBean causes a full adapter redraw, and every other object is
     * ignored.
     */
    private void refreshAdapter(Object object) throws Throwable {
        if (object instanceof MsgSimpleBean) {
            MsgSimpleBean msgSimpleBean = (MsgSimpleBean) object;
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Tap handler for the network-error view. With a connection it starts the refresh animation,
     * hides the error view and, unless a page-1 load is already running, asks again for page 1.
     * Without a connection it keeps the error view showing.
     */
    private void onNetRetry(Object object) throws Throwable {
        if (NetWorkUtilss.isNetworkAvailable(context)) {
            refreshManager.autoRefresh();
            netErrorLlay.setVisibility(View.GONE);

            if (loading) return;
            loading = true;
            page = 1;
            params.put("page", page);

            presenter.queryGoodsByType(page, pageSize, type);
        } else {
            FeedViewHelper.fadeOutHide(loadingRlay);
            FeedViewHelper.showEmptyOrError(false, R.drawable.net_error_n, R.drawable.net_error,
                    isNight, hasData, netErrorLlay, netErrorIv, netErrorTv);
        }
    }

    /**
     * Pull to refresh restarts from page 1, and the pull is dropped if a page-1 load is still
     * pending.
     */
    private void onRefresh(SmartRefreshLayout refreshLayout) {
        if (loading) return;
        loading = true;
        page = 1;
        params.put("page", page);
        presenter.queryGoodsByType(page, pageSize, type);
    }

    /**
     * Asks for the current page, which getDataSuccess has already moved past the last non-empty
     * page. For example, after page 1 returns rows, page is 2 here.
     */
    private void onLoadMore(SmartRefreshLayout refreshLayout) {
        if (refreshing) return;
        refreshing = true;
        presenter.queryGoodsByType(page, pageSize, type);
    }

    private void onItemLongClick(int messageId, View view, int position) {
        showDeletePopup(view, messageId, position);
    }

    /**
     * Shows a single delete label beside the long-pressed row.
     */
    private void showDeletePopup(View anchorView, int messageId, int position) {
        // The content view is built only once. Later calls just restyle it, rebind its click and
        // move it.
        if (popupWindow == null) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(ScreenUtils.dp2px(context, 10f), ScreenUtils.dp2px(context, 5f), ScreenUtils.dp2px(context, 10f), ScreenUtils.dp2px(context, 5f));

            LinearLayout contentLayout = new LinearLayout(context);
            contentLayout.setLayoutParams(layoutParams);
            contentLayout.setOrientation(LinearLayout.VERTICAL);
            contentLayout.setGravity(Gravity.CENTER);
            contentLayout.setBackgroundResource(R.drawable.user_msg_delete_bg);

            popupWindow = new PopupWindow(contentLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setTouchable(true);
            popupWindow.setBackgroundDrawable(null);

            TextView textView = new TextView(context);
            textView.setText(context.getResources().getString(R.string.delete));
            textView.setPadding(ScreenUtils.dp2px(context, 10f), ScreenUtils.dp2px (context, 3f), ScreenUtils.dp2px(context, 10f), ScreenUtils.dp2px(context, 3f));
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(ContextCompat.getColor(context, R.color.white));

            contentLayout.addView(textView);
        }

        int[] anchorViewLocation = computePopupPosition(anchorView, popupWindow.getContentView());
        // Index 2 is 0 when the popup sits above the anchor. The background is set on every call
        // because the same view is reused in either placement.
        if (anchorViewLocation[2] == 0) {
            popupWindow.getContentView().setBackgroundResource(R.drawable.user_msg_delete_bottom_bg);
        } else {
            popupWindow.getContentView().setBackgroundResource(R.drawable.user_msg_delete_bg);
        }

        // The listener is replaced on each long press, so a tap acts on the row just pressed and
        // not an earlier one.
        popupWindow.getContentView().setOnClickListener(view -> onDeleteClick(position, messageId, view));

        // Moves the right-aligned popup 60 px left. For example, a 1080 px window and a 200 px
        // popup give x = 880, which becomes 820.
        anchorViewLocation[0] -= 60;
        // Queued with post, so the popup opens after the long-press callback has returned.
        anchorView.post(() -> showPopup(anchorView, anchorViewLocation));
    }

    private void subscribeEvents() {
        rxBus = EventBus.getInstance();
        // Every object on the shared bus reaches refreshAdapter, which filters them.
        subscribeEvent(Object.class, o -> refreshAdapter(o));
    }

    /**
     * The order matters. Views must be bound before initViews and applyTheme use them, and
     * initData must run first because initViews reads menuId, prefs, isNight, type and the
     * presenter.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_msg_center_layout);
        ButterKnife.bind(this);
        initData();
        initViews();
        applyTheme();
        subscribeEvents();
        StatusBarHelper.Companion.setStatusBarAdaptive(this, isNight);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // rxBus is still null if onCreate stopped before subscribeEvents. unregister receives this
        // activity, the key its disposables were filed under.
        if (null != rxBus) rxBus.unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears the MqttManager visibility flag that matches menuId. Any other menuId changes
        // nothing.
        if (menuId == 2) {
            MqttManager.getInstance().setAtPageVisible(false);
        } else if (menuId == 3) {
            MqttManager.getInstance().setSystemPageVisible(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        FloatWindow.showIfPlaying();
        // Sets the matching MqttManager visibility flag while this list is on screen.
        if (menuId == 2) {
            MqttManager.getInstance().setAtPageVisible(true);
        } else if (menuId == 3) {
            MqttManager.getInstance().setSystemPageVisible(true);
        }

        // Redraws every row each time the screen returns.
        adapter.notifyDataSetChanged();
    }

    private void initViews() {
        if (menuId == 2) {
            pageTitleTv.setText(R.string.at_me);
        } else if (menuId == 3) {
            pageTitleTv.setText(R.string.system_notification);
        }

        pageCancelIv.setOnClickListener(v -> onBackClick(v));
        pageRightIv.setImageResource(R.drawable.nav_settings_logo);
        // The settings icon is hidden, though it keeps its click handler.
        pageRightIv.setVisibility(View.GONE);
        pageRightIv.setOnClickListener(v -> onSettingsClick(v));

        AppUtils.subscribeThrottledClick(netErrorLlay, o -> onNetRetry(o));

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        refreshManager = new RefreshManager(swipeRefreshLayout);
        refreshManager.setRefreshAndLoadMore(refreshLayout -> onRefresh(refreshLayout), refreshLayout -> onLoadMore(refreshLayout));

        adapter = new SystemMsgAdapter(context, Glide.with(context), ScreenUtils.getWindowWidth(context), token, prefs);
        adapter.setNightMode(isNight);
        recyclerView.setAdapter(adapter);

        // Draws the cached page-1 JSON at once, before the network reply, but only when both it
        // and the token are non-empty. The cache is written in getDataSuccess.
        if (!TextUtils.isEmpty(messageJson) && !TextUtils.isEmpty(token)) {
            messageBean = JSON.parseObject(messageJson, MessageJsonBean.class);
            adapter.updateMessages(messageBean, page);
        }

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NotNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NotNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Any scroll closes an open popup, since it sits at fixed screen coordinates and
                // would drift away from its row.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        adapter.setLongClickListener((messageId, view, position) -> onItemLongClick(messageId, view, position));

        if (NetWorkUtilss.isNetworkAvailable(context)) {
            presenter.queryGoodsByType(page, pageSize, type);
        } else {
            // Without a connection, hiding the loader and showing the error view is deferred
            // through loadingRlay.post instead of running inside onCreate.
            loadingRlay.post(new Runnable() {
                @Override
                public void run() {
                    FeedViewHelper.fadeOutHide(loadingRlay);
                    FeedViewHelper.showEmptyOrError(false, R.drawable.net_error_n, R.drawable.net_error, isNight, hasData, netErrorLlay, netErrorIv, netErrorTv);
                }
            });
        }
    }

    private void applyTheme() {
        // Day mode only sets the loading and error backgrounds and the loading image, and leaves
        // the page, title and icons as they are.
        if (isNight) {
            pageView.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            pageTitleTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
            pageCancelIv.setImageResource(R.drawable.new_night_back);
            pageRightIv.setImageResource(R.drawable.nav_settings_logo_neight);
            loadingRlay.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            netErrorLlay.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            loadingIv.setImageResource(R.drawable.bbs_cover_n);
        } else {
            loadingRlay.setBackgroundColor(context.getResources().getColor(R.color.day_background_color));
            netErrorLlay.setBackgroundColor(context.getResources().getColor(R.color.day_background_color));
            loadingIv.setImageResource(R.drawable.bbs_cover);
        }
    }

    private Gson gson;

    /**
     * Maps each notice to a SysMsgBean in order, and a null list gives an empty list. The link
     * object is stored as its Gson JSON text.
     */
    private ArrayList<SysMsgBean> convertToSysMsgs(List<UserMsgNotifiBean> list) {
        ArrayList<SysMsgBean> result = new ArrayList<>();
        if (null == list) return result;

        for (UserMsgNotifiBean data : list) {
            SysMsgBean msgBean = new SysMsgBean();
            msgBean.setContent(data.getContent());
            msgBean.setCreated(data.getCreated_at());
            msgBean.setId(data.getNotice_id());
            msgBean.setLink(gson.toJson(data.getContent_link()));
            msgBean.setInnerUrl(data.getUrl());
            msgBean.setRead(data.getIs_read());
            result.add(msgBean);
        }

        return result;
    }

    private void initData() {
        context = this;
        prefs = getSharedPreferences("iplaymtg", MODE_PRIVATE);
        isNight = prefs.getBoolean("isNight", false);
        messageJson = prefs.getString("message_data_json", "");
        // requireNonNull throws a NullPointerException when the activity has no extras. A missing
        // menuId key gives 0, which leaves type empty and the title unset.
        menuId = Objects.requireNonNull(getIntent().getExtras()).getInt("menuId", 0);
        presenter = new ShopPresenter(this);
        params.put("token", token);
        params.put("menu", menuId);
        params.put("page", page);
        if (menuId == 2) {
            type = "ats";
        } else if (menuId == 3) {
            type = "system";
        }
        gson = new Gson();
    }

    // Returns {x, y, placedBelow}; placedBelow is 1 when there is no room above the anchor.
    private int[] computePopupPosition(View anchorView, View contentView) {
        int[] position = new int[3];

        int[] anchorViewLocation = new int[2];
        anchorView.getLocationOnScreen(anchorViewLocation);
        int anchorViewHeight = anchorView.getHeight();
        // The popup is right-aligned to the window width, not to the anchor's own right edge.
        int anchorViewRight = ScreenUtils.getWindowWidth(anchorView.getContext());

        // Measured with no limits, so its natural size is known even before it has ever been
        // shown.
        contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int contentViewHeight = contentView.getMeasuredHeight();
        int contentViewWidth = contentView.getMeasuredWidth();

        // The room above is the anchor's top y. For example, a top at 900 gives 900.
        int spaceAbove = anchorViewLocation[1];

        // Computed on first use and then kept: the status bar height plus 48 dp.
        if (statusBarHeight == 0) {
            statusBarHeight = StatusBarHelper.Companion.getStatusBarHeight(context) + ScreenUtils.dp2px(context, 48f);
        }

        // Shows the popup below the anchor when the room above, minus the reserved top band, is
        // smaller than the popup. For example, 900 - 250 = 650 is at least a 100 px popup, so it
        // goes above.
        boolean showBelow = spaceAbove - statusBarHeight < contentViewHeight;

        // Below the anchor, y = anchor top + anchor height, so top 100 and height 150 give 250
        // with flag 1. Above it, y = anchor top − popup height, so 900 − 100 gives 800 with flag
        // 0.
        if (showBelow) {
            position[0] = anchorViewRight - contentViewWidth;
            position[1] = anchorViewLocation[1] + anchorViewHeight;
            position[2] = 1;
        } else {
            position[0] = anchorViewRight - contentViewWidth;
            position[1] = anchorViewLocation[1] - contentViewHeight;
        }

        return position;
    }

    /**
     * Saves the row so the DELETE_MSG_SUCCESS result can remove it, passes the message id as text
     * to queryGoodsTitle, then closes the popup.
     */
    private void onDeleteClick(int position, int messageId, View v) {
        selectedPosition = position;
        presenter.queryGoodsTitle(String.valueOf(messageId));
        popupWindow.dismiss();
    }

    private void onSettingsClick(View view) {
        Intent intent = new Intent();
        intent.setClass(context, ChatManagerActivity.class);
        startActivity(intent);
    }

    private void onBackClick(View view) {
        finish();
    }

    public void subscribeEvent(Class eventType, Consumer consumer) {
        // Passes an empty error consumer and files the disposable under this activity.
        Disposable disposable = rxBus.subscribe4(eventType, consumer, throwable -> {});
        rxBus.addDisposable(this, disposable);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * Clears both flags and stops the refresh and load-more animations. It shows the load-error
     * view only when the list has no rows, so earlier pages stay visible after a failed load more.
     */
    @Override
    public void getDataFail(String string) {
        if (refreshing) refreshing = false;
        if (loading) loading = false;
        if (null != refreshManager) refreshManager.finishRefreshAndLoad();

        FeedViewHelper.fadeOutHide(loadingRlay);
        if (null != adapter && adapter.getItemCount() == 0) {
            FeedViewHelper.showEmptyOrError(true, R.drawable.nav_load_error_n, R.drawable.nav_load_error,
                    isNight, hasData, netErrorLlay, netErrorIv, netErrorTv);
        }
    }

    @Override
    public void getDataSuccess(Object data) {
        // A MessageJsonBean is one page of messages and is used as is.
        if (data instanceof MessageJsonBean) {
            refreshing = false;
            messageBean = (MessageJsonBean) data;
            if (null != refreshManager) refreshManager.finishRefreshAndLoad();
            if (loading) loading = false;

            // A bean with a false success flag only shows its message in a toast, and the list,
            // page and cache are left untouched.
            if (messageBean.isSuccess()) {
                // Only page 1 is saved for the next start, and saving it also resets
                // sys_notify_num to 0.
                if (page == 1) {
                    prefs.edit().putString("message_data_json", JSON.toJSONString(messageBean)).apply();
                    prefs.edit().putInt("sys_notify_num", 0).apply();
                }
                adapter.updateMessages(messageBean, page);

                // page moves on only when this page held rows. For example, page 3 with 30 rows
                // makes the next load ask for page 4.
                if (messageBean.getList() != null && messageBean.getList().size() > 0) {
                    page++;
                    params.put("page", page);
                }

                if (messageBean.getMenu() != null && messageBean.getMenu().size() > 0) {
                    try {
                        if (messageBean.getMenu() != null && messageBean.getMenu().size() > 0) {
                            // The menus are written by MessageStore.replaceMenus on a new thread,
                            // not on this callback's thread.
                            final MessageJsonBean menuBean = messageBean;
                            Thread thread = new Thread(){
                                @Override
                                public void run() {
                                    super.run();
                                    MessageStore.replaceMenus(menuBean.getMenu());
                                }
                            };
                            thread.start();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                ToastUtils.showToastWithAppContext(messageBean.getMsg());
            }
        } else if (data instanceof HandleEvent) {
            HandleEvent handleEvent = (HandleEvent) data;
            // Other event types are ignored. The row removed is the one saved by onDeleteClick.
            if (handleEvent.getEventType() == HandleEvent.EventType.DELETE_MSG_SUCCESS) {
                adapter.removeMessage(selectedPosition);
            }
        } else if (data instanceof UserMsgNotifiList) {
            refreshing = false;
            if (null != refreshManager) refreshManager.finishRefreshAndLoad();
            if (loading) loading = false;

            UserMsgNotifiList notifiList = (UserMsgNotifiList) data;
            messageBean = new MessageJsonBean();
            // Notices are converted into a MessageJsonBean, so the cache and adapter get the same
            // shape as in the first branch.
            messageBean.setList(convertToSysMsgs(notifiList.getData()));

            if (page == 1) {
                prefs.edit().putString("message_data_json", JSON.toJSONString(messageBean)).apply();
                prefs.edit().putInt("sys_notify_num", 0).apply();
            }
            adapter.updateMessages(messageBean, page);

            FeedViewHelper.fadeOutHide(loadingRlay);
            // A page with rows advances page, sets hasData and hides a visible error view. An
            // empty page, first or later, goes to showEmptyOrError.
            if (null != messageBean.getList() && messageBean.getList().size() > 0) {
                page++;
                params.put("page", page);
                hasData = true;

                if (netErrorLlay.isShown()) netErrorLlay.setVisibility(View.GONE);
            } else {
                FeedViewHelper.showEmptyOrError(true, R.drawable.nav_load_error_n, R.drawable.nav_load_error,
                        isNight, hasData, netErrorLlay, netErrorIv, netErrorTv);
            }
            if (messageBean.getMenu() != null && messageBean.getMenu().size() > 0) {
                try {
                    if (messageBean.getMenu() != null && messageBean.getMenu().size() > 0) {
                        Thread thread = new Thread(){
                            @Override
                            public void run() {
                                super.run();
                                MessageStore.replaceMenus(messageBean.getMenu());
                            }
                        };
                        thread.start();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
