/*
 * Shows a shopper's orders in four pager pages under a row of tabs with a sliding indicator, and
 * runs payment for a chosen order through Alipay or WeChat Pay. Each page fragment reports its
 * chosen order and total through a listener. That stores the order number in shared state and
 * opens the pay sheet, and the chosen pay type asks a UserPresenter for payment data that showData
 * turns into an SDK call. Alipay runs on a worker thread and posts its result to PayResultHandler
 * on the main thread, while WeChat results come in as a local broadcast. Both paths, like a status
 * check through the presenter, end in a success or failure dialog.
 */
package com.evvirel.iplaymtg.shop.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.alipay.sdk.app.PayTask;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.common.base.BaseFragmentActivity;
import com.evvirel.iplaymtg.news.adapter.SeedsPagerAdapter;
import com.evvirel.iplaymtg.shop.adapter.OrdersListAdapter;
import com.evvirel.iplaymtg.shop.bean.AliPayJsonBean;
import com.evvirel.iplaymtg.shop.bean.CheckOrderStatusJsonBean;
import com.evvirel.iplaymtg.shop.bean.DeliveryDetailBean;
import com.evvirel.iplaymtg.shop.bean.OrderListJsonBean;
import com.evvirel.iplaymtg.shop.bean.WXPayJsonBean;
import com.evvirel.iplaymtg.shop.biz.ShopBiz;
import com.evvirel.iplaymtg.shop.biz.ShopPayLayout;
import com.evvirel.iplaymtg.shop.fragment.ShopOrderDetailFragment;
import com.evvirel.iplaymtg.user.bean.HandleEvent;
import com.evvirel.iplaymtg.view.YDialog;
import com.evvirel.iplaymtg.view.YOrderDialog;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.view.DataErrorView;
import app.shop.detail.PayUtils;
import shop.order.LogisticsView;
import app.util3.ToastUtils;
import app.util3.StatusBarHelper;
import app.util3.LoadingDialogs;
import app.util3.PayResult;
import app.util3.ScreenUtils;
import app.presenter.UserPresenter;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class OrdersActivity extends BaseFragmentActivity implements SwipeRefreshLayout.OnRefreshListener, DataErrorView, View.OnClickListener {

    public RelativeLayout rootLayout;
    public SwipeRefreshLayout swipeRefresh;
    public TextView titleText, rightText, indicatorText, allTab, unPayTab, unComeTab
            , finishTab, returnTab;
    public ImageView backIcon, emptyView;
    public RelativeLayout topLayout;
    public RelativeLayout titleBar;
    public RecyclerView recyclerView;
    public List<TextView> tabViews;
    /**
     * Reset to 0 by a pull-to-refresh; the refresh request itself always asks for page type 0.
     */
    private int pageIndex = 0;
    private boolean loggedIn;
    /**
     * orderNo is the order being paid, set by the fragment listener and read by every payment and
     * status step; token is the saved login token, or "" when none is stored.
     */
    private String orderNo, token;
    private ViewPager viewPager;
    private ArrayList<ShopOrderDetailFragment> fragments;
    private SeedsPagerAdapter pagerAdapter;
    /**
     * currentIndex is the selected pager page that updateTabColors highlights; screenWidth sizes
     * the empty-state image.
     */
    private int currentIndex, screenWidth;
    /**
     * Created in initState on the main thread, so messages posted from the Alipay worker threads
     * are handled on the UI thread.
     */
    private Handler handler;
    private ShopPayLayout payLayout;
    private LogisticsView orderPopup;
    private OrdersListAdapter ordersAdapter;

    private Dialog loadingDialog;
    private YDialog successDialog, failDialog;
    /**
     * refreshing is only ever cleared, in showError; hasNewThing mirrors the "isNewThing"
     * preference.
     */
    private boolean refreshing = false, nightMode, hasNewThing = false;
    private HandleEvent handleEvent;
    private Context context;
    private LinearLayout titleLayout;
    private UserPresenter payPresenter;
    private AliPayJsonBean aliPayBean;
    private WXPayJsonBean wxPayBean;
    private IWXAPI wxApi;
    private YOrderDialog payDialog;
    private CheckOrderStatusJsonBean checkStatusBean;
    private DeliveryDetailBean deliveryBean;
    private WechatPayReceiver wechatReceiver;
    private NewThingReceiver newThingReceiver;
    private SharedPreferences prefs;
    /**
     * Reused on every scroll frame to move and resize the tab indicator.
     */
    private RelativeLayout.LayoutParams indicatorParams;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The init calls depend on each other in this order: initState sets context and
        // screenWidth for initViews, initViews finds the tabs and pager that the indicator and
        // fragment setup use, and both popups attach to rootLayout found there.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_orders_activity);
        initState();
        initViews();
        adjustIndicatorWidth();
        initFragments();
        initPayLayout();
        initOrderPopup();
        updateTabColors();
        wechatReceiver = new WechatPayReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("WechatPayState");
        // Registered on the local broadcast manager and unregistered in onDestroy; this receiver
        // turns WeChat Pay result codes into dialogs.
        LocalBroadcastManager.getInstance(context).registerReceiver(wechatReceiver, filter);

        newThingReceiver = new NewThingReceiver();
        IntentFilter filter2 = new IntentFilter();
        filter2.addAction("Change_New_Thing");
        // Lets other screens change the new-item flag while this one is open.
        LocalBroadcastManager.getInstance(context).registerReceiver(newThingReceiver, filter2);

        // Night colors are applied once, after all views exist, and are not re-checked later.
        if (nightMode) {
            applyNightTheme();
        }
        StatusBarHelper.Companion.setStatusBarAdaptive(this, nightMode);
    }

    private void initState() {
        context = this;
        // Every preference here comes from the private "iplaymtg" store, and each missing key
        // falls back to "" or false.
        prefs = getSharedPreferences("iplaymtg", MODE_PRIVATE);
        token = prefs.getString("Token", "");
        loggedIn = prefs.getBoolean("user_login_state", false);
        nightMode = prefs.getBoolean("isNight", false);
        screenWidth = ScreenUtils.getWindowWidth(context);
        wxApi = WXAPIFactory.createWXAPI(context, null);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        payPresenter = new UserPresenter(this, context);
        // The handler keeps only a weak reference to this activity, so queued pay results cannot
        // keep a finished screen in memory.
        handler = new PayResultHandler(this);
    }

    private void loadOrders(int pageIndex) {
        payPresenter.updateShopName(orderNo, token);
    }

    private void initFragments() {
        fragments = new ArrayList<>();
        pagerAdapter = new SeedsPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Builds pages 0 to 3, each told its page through the "orderType" argument, and all
        // sharing one listener so payment state lives in this activity.
        for (int i = 0; i < 4; i++) {
            ShopOrderDetailFragment fragment = new ShopOrderDetailFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("orderType", i);
            fragment.setArguments(bundle);
            fragments.add(fragment);
            fragment.setListener(new ShopOrderDetailFragment.OrderActionListener() {
                // Records the order for the later payment calls before the pay sheet opens; the
                // sheet is skipped if the pay layout has not been created yet.
                @Override
                public void onOrderRatioChanged(String orderNum, double priceTotal) {
                    orderNo = orderNum;
                    if (payLayout != null) {
                        payLayout.show(priceTotal, nightMode);
                    }
                }

                // Passes the order straight to the presenter with the login token and keeps no
                // local state.
                @Override
                public void onOrderStart(String orderNum) {
                    if (payPresenter != null) {
                        payPresenter.updateShopOrder(token, orderNum);
                    }
                }
            });
        }
        // The adapter gets the list only after all four fragments are built.
        pagerAdapter.setFragments(fragments);
    }

    /**
     * The logistics popup is added to the root layout itself, so it is drawn above the pager
     * rather than in a separate window.
     */
    private void initOrderPopup() {
        orderPopup = new LogisticsView(context, nightMode);
        RelativeLayout parent = rootLayout;
        parent.addView(orderPopup.getContentView());
    }

    private void initPayLayout() {
        payLayout = new ShopPayLayout(context);
        RelativeLayout parent = rootLayout;
        parent.addView(payLayout.getView());
        // Each pay type picked on the sheet goes to onPayTypeSelected.
        payLayout.setPayTypeListener(type -> onPayTypeSelected(type));
    }

    private void adjustIndicatorWidth() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) indicatorText.getLayoutParams();
        // Before layout has run getWidth is still 0, so the tab is measured with unspecified specs
        // to get its natural width, and the indicator starts exactly as wide as the first tab.
        allTab.measure(View.MeasureSpec.makeMeasureSpec(0, 0), 0);
        params.width = allTab.getMeasuredWidth();
        indicatorText.setLayoutParams(params);
    }

    private void initViews() {
        loadingDialog = LoadingDialogs.createLoadingDialogWithTip(context, getString(R.string.loading_data));
        titleText = findViewById(R.id.page_title_tv);
        titleBar = findViewById(R.id.top_rl);
        titleText.setText(R.string.main_mine_order);
        backIcon = findViewById(R.id.left_rl);
        rightText = findViewById(R.id.page_right_tv);
        rightText.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
        recyclerView = findViewById(R.id.order_elv);
        swipeRefresh = findViewById(R.id.carts_srl);
        rootLayout = findViewById(R.id.root_layout);
        indicatorText = findViewById(R.id.indicator_view);
        emptyView = findViewById(R.id.carts_empty_view);
        viewPager = findViewById(R.id.viewPager);
        returnTab = findViewById(R.id.orders_return);
        titleLayout = findViewById(R.id.title_ll);
        finishTab = findViewById(R.id.orders_finish);
        unComeTab = findViewById(R.id.orders_un_come);
        unPayTab = findViewById(R.id.orders_un_pay);
        allTab = findViewById(R.id.orders_all);
        // The empty-state image is a centered square half the screen wide, for example 540 by 540
        // pixels on a 1080-pixel screen.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth / 2, screenWidth / 2);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        emptyView.setLayoutParams(params);
        topLayout = findViewById(R.id.top_rl);
        // A limit of 5 is above the four pages, so every order fragment stays alive while the user
        // swipes between them.
        viewPager.setOffscreenPageLimit(5);
        backIcon.setOnClickListener(view -> onBackClick(view));

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Interpolates the indicator between the current tab and the next one. With tab
                // widths of 100 and 140 and an offset of 0.5, the width becomes 100 + 40 × 0.5 =
                // 120. The pager has 4 pages and tabViews holds 5 views, so position + 1 stays
                // within the list.
                if (positionOffsetPixels >= 0) {
                    indicatorParams = (RelativeLayout.LayoutParams) indicatorText.getLayoutParams();
                    indicatorParams.width = (int) (tabViews.get(position).getWidth() +
                            (tabViews.get(position + 1).getWidth() - tabViews.get(position).getWidth()) * positionOffset);
                    indicatorParams.leftMargin = (int) (tabViews.get(position).getLeft() +
                            (tabViews.get(position + 1).getLeft() - tabViews.get(position).getLeft()) * positionOffset);
                    indicatorText.setLayoutParams(indicatorParams);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Only the colors change on selection; the indicator position comes from
                // onPageScrolled.
                currentIndex = position;
                updateTabColors();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        rightText.setVisibility(View.VISIBLE);
        rightText.setOnClickListener(view -> onRightClick(view));
        swipeRefresh.setOnRefreshListener(this);
        ordersAdapter = new OrdersListAdapter(context, nightMode);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(ordersAdapter);

        allTab.setOnClickListener(this);
        returnTab.setOnClickListener(this);
        finishTab.setOnClickListener(this);
        unComeTab.setOnClickListener(this);
        unPayTab.setOnClickListener(this);

        // List order sets which tab the indicator tracks for each page index.
        tabViews = new ArrayList<>();
        tabViews.add(allTab);
        tabViews.add(unPayTab);
        tabViews.add(finishTab);
        tabViews.add(returnTab);
        tabViews.add(unComeTab);
    }

    /**
     * Both pay types do nothing without a stored order number. Otherwise the paying dialog opens
     * first, so the user has a way to confirm or recheck once the payment app returns.
     */
    private void onPayTypeSelected(ShopPayLayout.PayType type) {
        if (type == ShopPayLayout.PayType.ALI_PAY) {
            if (TextUtils.isEmpty(orderNo)) {
                return;
            }
            showPayingDialog();
            payPresenter.fetchShopInfo(token, orderNo);
        } else if (type == ShopPayLayout.PayType.WECHAT_PAY) {
            if (TextUtils.isEmpty(orderNo)) {
                return;
            }
            showPayingDialog();
            payPresenter.fetchGoodsInfo(token, orderNo);
        } else if (type == ShopPayLayout.PayType.FINISH_BACK) {

        }
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onRightClick(View view) {
        ShopBiz.openShopService(context);
    }

    /**
     * Replaces any paying dialog with a failure dialog. Back and cancel both close the pay sheet
     * once its slide animation is done, while retry only closes the dialog and leaves the sheet
     * open for another pay type.
     */
    private void showPayFailedDialog() {
        if (payDialog != null) {
            payDialog.dismiss();
        }
        failDialog = new YDialog(context,
                getString(R.string.pay_failed), "",
                getString(R.string.back), getString(R.string.retry), R.drawable.nav_error, 3);
        failDialog.show();
        failDialog.setListener(new YDialog.ClickListenerInterface() {
            @Override
            public void onCancelClick() {
                failDialog.dismiss();
                if (payLayout != null && payLayout.isAnimationDone()) {
                    payLayout.slideOut();
                }
            }

            @Override
            public void onFirstButtonClick() {
                failDialog.dismiss();
                if (payLayout != null && payLayout.isAnimationDone()) {
                    payLayout.slideOut();
                }
            }

            @Override
            public void onSecondButtonClick() {
                failDialog.dismiss();
            }
        });

    }

    /**
     * Marks the order paid in every page fragment before showing the dialog, so all the lists
     * agree whichever page is showing. Every button on the success dialog closes it and slides the
     * pay sheet away.
     */
    private void showPaySuccessDialog() {
        for (ShopOrderDetailFragment orderDetailFragment : fragments) {
            orderDetailFragment.markOrderPaid(orderNo);
        }
        if (payDialog != null) {
            payDialog.dismiss();
        }
        if (orderPopup != null) {
            orderPopup.hide();
        }
        successDialog = new YDialog(context,
                getString(R.string.pay_success), "",
                getString(R.string.submit), "", R.drawable.nav_success, 3);
        successDialog.show();
        successDialog.setListener(new YDialog.ClickListenerInterface() {
            @Override
            public void onCancelClick() {
                successDialog.dismiss();
                if (payLayout != null && payLayout.isAnimationDone()) {
                    payLayout.slideOut();
                }
            }

            @Override
            public void onFirstButtonClick() {
                successDialog.dismiss();
                if (payLayout != null && payLayout.isAnimationDone()) {
                    payLayout.slideOut();
                }
            }

            @Override
            public void onSecondButtonClick() {
                successDialog.dismiss();
                if (payLayout != null && payLayout.isAnimationDone()) {
                    payLayout.slideOut();
                }
            }
        });
    }

    /**
     * A new dialog replaces the field each time. Both completion buttons ask the presenter to
     * check the current order's status, and cancel only closes the dialog.
     */
    private void showPayingDialog() {
        payDialog = new YOrderDialog(this, getString(R.string.paying)
                , getString(R.string.pay_complete), getString(R.string.pay_error), 1, nightMode);
        payDialog.show();
        payDialog.setClickListener(new YOrderDialog.ClickListenerInterface() {
            @Override
            public void onPayWay1() {
                payDialog.dismiss();
                payPresenter.checkShopOrder(orderNo, token);
            }

            @Override
            public void onCancel() {
                payDialog.dismiss();
            }

            @Override
            public void onPayWay2() {
                payDialog.dismiss();
                payPresenter.checkShopOrder(orderNo, token);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back first closes the pay sheet, then the logistics popup, and only when neither applies
        // leaves the screen.
        if (payLayout.isAnimationDone()) {
            payLayout.slideOut();
        } else if (orderPopup.isVisible()) {
            orderPopup.hide();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        // Selecting a page fires onPageSelected, which updates currentIndex and the tab colors;
        // the tab with id orders_un_come has no case here.
        switch (view.getId()) {
            case R.id.orders_all:
                viewPager.setCurrentItem(0);
                break;
            case R.id.orders_un_pay:
                viewPager.setCurrentItem(1);
                break;
            case R.id.orders_finish:
                viewPager.setCurrentItem(2);
                break;
            case R.id.orders_return:
                viewPager.setCurrentItem(3);
                break;
        }
    }

    private void updateTabColors() {
        // Colors the selected tab white and every other tab grey, with a darker grey in night
        // mode, going by position in tabViews.
        for (int index = 0; index < titleLayout.getChildCount(); index++) {
            if (index == currentIndex) {
                tabViews.get(index).setTextColor(ContextCompat.getColor(context, R.color.white));
            } else {
                tabViews.get(index).setTextColor(ContextCompat.getColor(context,
                        nightMode ? R.color.color_6e6e6e : R.color.color_787878));
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the WeChat API and removes both receivers registered in onCreate, so no
        // broadcast reaches this activity after it is destroyed.
        if (wxApi != null) {
            wxApi.unregisterApp();
            wxApi.detach();
        }
        if (wechatReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(wechatReceiver);
        }
        if (newThingReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(newThingReceiver);
        }
    }

    @Override
    public void onRefresh() {
        // The spinner stops when an order list comes back in showData, or in showError.
        pageIndex = 0;
        payPresenter.fetchShopByType(token, 0);
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the flag on each return to the screen, since the receiver only updates it while
        // this activity is registered.
        hasNewThing = prefs.getBoolean("isNewThing", false);
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public void showData(Object o) {
        // Replies are told apart by runtime type, and the checks run one after another, so each
        // reply kind is handled on its own.
        if (o instanceof OrderListJsonBean) {
            swipeRefresh.setRefreshing(false);
            // Only this reply stops the refresh spinner on success.
            ordersAdapter.setOrders(((OrderListJsonBean) o).getList());
        }
        if (o instanceof DeliveryDetailBean) {
            deliveryBean = (DeliveryDetailBean) o;
            if (orderPopup != null) {
                orderPopup.showResult(deliveryBean.getResult());
            }
        }
        if (o instanceof WXPayJsonBean) {
            wxPayBean = (WXPayJsonBean) o;
            if (wxPayBean.isSuccess()) {
                // The prepay id, nonce, timestamp and signature all come from the server reply,
                // and the package value is fixed. sendReq hands control to WeChat, and
                // WechatPayReceiver handles the "WechatPayState" broadcast.
                PayReq request = new PayReq();
                request.appId = "YOUR_WECHAT_APP_ID";
                request.partnerId = "YOUR_WECHAT_PARTNER_ID";
                request.prepayId = wxPayBean.getParams().getPrepayid();
                request.packageValue = "Sign=WXPay";
                request.nonceStr = wxPayBean.getParams().getNoncestr();
                request.timeStamp = wxPayBean.getParams().getTimestamp();
                request.sign = wxPayBean.getParams().getSign();
                wxApi.registerApp("YOUR_WECHAT_APP_ID");
                wxApi.sendReq(request);
            } else {
                ToastUtils.showToastMessage(context, wxPayBean.getMsg());
            }
        }
        if (o instanceof AliPayJsonBean) {
            aliPayBean = (AliPayJsonBean) o;
            if (aliPayBean.isSuccess()) {
                // PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread and
                // returns its result through the handler as message 0x0A05 instead of touching
                // views.
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        // The order string from PayUtils gets the server's signature and sign type
                        // appended as quoted key/value pairs.
                        String orderInfo = PayUtils.buildAlipayOrderInfo(aliPayBean.getParams().getSubject(),
                                aliPayBean.getParams().getBody(), aliPayBean.getParams().getSeller_id(),
                                aliPayBean.getParams().getTotal_fee(), aliPayBean.getParams().getOut_trade_no(),
                                aliPayBean.getParams().getNotify_url(), aliPayBean.getParams().getIt_b_pay())
                                + "&sign=\"" + aliPayBean.getParams().getSign() + "\"&sign_type=\"" + aliPayBean.getParams().getSign_type() + "\"";
                        PayTask alipay = new PayTask(OrdersActivity.this);
                        String result = alipay.pay(orderInfo, true);
                        Message msg = new Message();
                        msg.what = 0x0A05;
                        msg.obj = result;
                        handler.sendMessage(msg);
                    }
                };
                new Thread(runnable).start();
            } else {
                ToastUtils.showToastMessage(context, aliPayBean.getMsg());
            }
        }
        if (o instanceof CheckOrderStatusJsonBean) {
            checkStatusBean = (CheckOrderStatusJsonBean) o;
            if (checkStatusBean.isSuccess()) {
                // A status of 2 or more counts as paid, so a status of 1 shows the failure dialog.
                // On success every fragment is also given the new status for the stored order.
                if (checkStatusBean.getStatus() >= 2) {
                    showPaySuccessDialog();
                    for (ShopOrderDetailFragment orderDetailFragment : fragments) {
                        orderDetailFragment.updateOrderStatus(orderNo, checkStatusBean.getStatus());
                    }
                } else {
                    showPayFailedDialog();
                }
            } else {
                ToastUtils.showToastMessage(context, checkStatusBean.getMsg());
            }
        }
    }

    @Override
    public void showError(String error) {
        // Clears every loading indicator the screen may be showing, so a failed request leaves no
        // spinner or dialog behind.
        swipeRefresh.setRefreshing(false);
        if (refreshing) {
            refreshing = false;
        }
        ToastUtils.showToastMessage(context, error);
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Only called from onCreate when the saved night flag is set.
     */
    public void applyNightTheme() {
        rootLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.night_background_color));
        titleBar.setBackgroundColor(ContextCompat.getColor(context, R.color.night_background_color));
        viewPager.setBackgroundColor(ContextCompat.getColor(context, R.color.color_000000));
        titleText.setTextColor(ContextCompat.getColor(context, R.color.night_first_title_color));
        backIcon.setImageResource(R.mipmap.back_night_icon);
    }

    /**
     * Runs payment results and presenter messages on the main thread. It is static and holds the
     * activity weakly, so any message that arrives after the activity is gone, finishing or
     * destroyed is dropped.
     */
    public static class PayResultHandler extends Handler {
        private Reference<OrdersActivity> activityRef;
        private OrdersActivity activity;

        public PayResultHandler(OrdersActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        /**
         * Runs on a worker thread because PayTask.pay blocks, then posts the result back to this
         * same handler as 0x0A05.
         */
        private void startAlipay(final String payInfo) {
            OrdersActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            PayTask alipay = new PayTask(activity);
            String result = alipay.pay(payInfo, true);
            Message msg = new Message();
            msg.what = 0x0A05;
            msg.obj = result;
            activity.handler.sendMessage(msg);
        }


        @Override
        public void handleMessage(Message msg) {
            OrdersActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            switch (msg.what) {
                case 0:
                    // Message 0 only stops the refresh spinner.
                    activity.swipeRefresh.setRefreshing(false);
                    break;
                case 0x0A01:
                    if (activity.payDialog != null) {
                        activity.payDialog.dismiss();
                    }
                    ToastUtils.showToastMessage(activity.context, msg.getData().getString("msg"));
                    break;
                case 0x0A02:
                    // WeChat request fields come from the message bundle, and nothing is sent when
                    // "preid" is missing or empty.
                    String code = msg.getData().getString("preid");
                    String timeStamp = msg.getData().getString("time");
                    String payNo = msg.getData().getString("sign");
                    String nonceStr = msg.getData().getString("noncestr");
                    if (!TextUtils.isEmpty(code)) {
                        PayReq request = new PayReq();
                        request.appId = "YOUR_WECHAT_APP_ID";
                        request.partnerId = "YOUR_WECHAT_PARTNER_ID";
                        request.prepayId = code;
                        request.packageValue = "Sign=WXPay";
                        request.nonceStr = nonceStr;
                        request.timeStamp = timeStamp;
                        request.sign = payNo;
                        activity.wxApi.registerApp("YOUR_WECHAT_APP_ID");
                        activity.wxApi.sendReq(request);
                    }
                    break;
                case 0x0A03:
                    ToastUtils.showToastMessage(activity.context, msg.getData().getString("msg"));
                    break;
                case 0x00A04:
                    String orderInfo = msg.getData().getString("orderInfo");
                    // Starting Alipay from the handler would block the UI thread, so it is moved
                    // onto a new thread.
                    Runnable runnable = () -> startAlipay(orderInfo);
                    new Thread(runnable).start();
                    break;
                case 0x0A05:
                    // Both Alipay result paths in this file end here. "9000" gives the success
                    // toast and dialog, "8000" only shows the verify-result toast with no dialog,
                    // and any other status shows the failure toast and dialog.
                    PayResult payResult = new PayResult((String) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtils.showToast(activity.context, R.string.pay_success);
                        activity.showPaySuccessDialog();
                    } else {
                        if (TextUtils.equals(resultStatus, "8000")) {
                            ToastUtils.showToast(activity.context, R.string.verify_pay_result);
                        } else {
                            ToastUtils.showToast(activity.context, R.string.pay_failed);
                            activity.showPayFailedDialog();
                        }
                    }
                    break;
            }
        }
    }

    /**
     * An inner class, so it reads and changes this activity's dialogs directly.
     */
    public class WechatPayReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("WechatPayState".equals(intent.getAction())) {
                // A missing "errcode" defaults to -1 and is treated as failure.
                int state = intent.getIntExtra("errcode", -1);
                if (payDialog != null && payDialog.isShowing()) {
                    payDialog.dismiss();
                }
                // Codes other than 0, -1 and -2 only close the paying dialog.
                switch (state) {
                    case 0:
                        showPaySuccessDialog();
                        break;
                    case -1:
                        showPayFailedDialog();
                        break;
                    case -2:
                        ToastUtils.showToastWithAppContext(getString(R.string.pay_cancel));
                        break;
                }
            }
        }
    }

    public class NewThingReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("Change_New_Thing".equals(intent.getAction())) {
                // Ignores the intent's extras and reloads the flag from the shared preferences.
                hasNewThing = prefs.getBoolean("isNewThing", false);
            }
        }
    }
}
