/*
 * Shows the details of one shop order and lets the user delete it, pay for it with Alipay or
 * WeChat, confirm receipt, open the kefu service or write a review. onCreate reads the token and
 * order id, builds the views, the pay sheet, the delivery view and the delete dialog, then asks
 * the presenter to load the order. The presenter reports back through showData, which checks the
 * object's type and updates the adapter, the action buttons or the payment flow. WeChat results
 * come back as a local broadcast caught by WechatPayReceiver. Alipay runs on a worker thread and
 * posts its result to PayResultHandler on the main thread. The loaded orderDetail decides which
 * action buttons are visible.
 */
package com.evvirel.iplaymtg.shop.activity;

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

import com.alipay.sdk.app.PayTask;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.common.base.BaseActivity;
import com.evvirel.iplaymtg.shop.adapter.OrderDetailsAdapter;
import com.evvirel.iplaymtg.shop.bean.AliPayJsonBean;
import com.evvirel.iplaymtg.shop.bean.DeliveryDetailBean;
import com.evvirel.iplaymtg.shop.bean.EditReviewSuccess;
import com.evvirel.iplaymtg.shop.bean.OrderDeleteBean;
import com.evvirel.iplaymtg.shop.bean.OrderDetailJsonBean;
import com.evvirel.iplaymtg.shop.bean.WXPayJsonBean;
import com.evvirel.iplaymtg.shop.biz.ShopBiz;
import com.evvirel.iplaymtg.shop.biz.ShopPayLayout;
import com.evvirel.iplaymtg.user.bean.HandleEvent;
import com.evvirel.iplaymtg.view.CircleImageView;
import com.evvirel.iplaymtg.view.YDialog;
import com.evvirel.iplaymtg.view.YOrderDialog;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.presenter.UserPresenter;
import app.view.DataErrorView;
import app.shop.detail.PayUtils;
import shop.order.LogisticsView;
import shop.order.CartHelper;
import app.util3.NetworkUtils;
import app.util3.ToastUtils;
import app.util3.StatusBarHelper;
import app.util3.PayResult;
import app.util3.AppUtils;
import app.util3.EventBus;
import app.util3.ActionConsumer;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

/**
 * Implements DataErrorView because the UserPresenter is built with this activity as its view, so
 * showData and showError receive its results; it is also the shared click listener for the delete,
 * confirm, pay, return and review TextViews.
 */
public class OrderDetailActivity extends BaseActivity implements DataErrorView, View.OnClickListener {

    private Context context;

    private TextView returnTv;

    private RelativeLayout pageView;

    private View topDivider, midDivider, bottomDivider;

    private ImageView backIcon;

    private LogisticsView deliveryView;

    private RecyclerView recyclerView;

    /**
     * token comes from the "Token" preference and defaults to an empty string; orderId comes from
     * the "orderId" extra and stays null when the intent carries no extras.
     */
    private String token, orderId;

    private WechatPayReceiver wechatPayReceiver;

    private YDialog deleteDialog, successDialog, failedDialog;

    private TextView titleTv, kefuTv, orderIdTv, checkCopyTv, deleteOrderTv;

    private SharedPreferences sharedPreferences;

    /**
     * isNight is read once in initData and passed to the adapter, the delivery view, the pay sheet
     * and the paying dialog, so it must be set before any of them is built; newThing mirrors the
     * "isNewThing" preference and NewThingReceiver refreshes it.
     */
    private boolean isNight, newThing = false;

    private CircleImageView redPoint;

    private NewThingReceiver newThingReceiver;

    private OrderDetailsAdapter adapter;

    private UserPresenter orderPresenter;

    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Null until the first OrderDetailJsonBean reaches showData and replaced on every reload, even
     * one that failed; the pay-type listener and updateActionButtons read its order, so they
     * depend on an order having loaded.
     */
    private OrderDetailJsonBean orderDetail;

    /**
     * Set when a DeliveryDetailBean arrives; refreshDelivery reads it when the adapter's express
     * item is clicked, so that click assumes logistics have already arrived.
     */
    private DeliveryDetailBean deliveryBean;

    private ShopPayLayout payLayout;

    private IWXAPI wxApi;

    private WXPayJsonBean wxPayBean;

    /**
     * Written on the main thread in showData and then read by startAliPay on the payment worker
     * thread that showData starts.
     */
    private AliPayJsonBean aliPayBean;

    private YOrderDialog payingDialog;

    private LinearLayout bottomLayout;

    private RelativeLayout titleLayout;

    private TextView confirmTv, payTv, reviewTv;

    /**
     * A PayResultHandler created in onCreate; the Alipay worker threads post their result messages
     * here so the UI work runs on the main thread.
     */
    private Handler handler;

    private int userId;

    /**
     * Built once in onCreate and shown only when delete is clicked. The first button asks the
     * presenter to delete through queryShopByKey, and the dialog stays open until showData gets
     * SHOP_ORDER_DELETE, which dismisses it and finishes the activity.
     */
    private void showDeleteConfirmDialog() {
        deleteDialog = new YDialog(context, getString(R.string.shop_delete_order_confirm), "", getString(R.string.submit), getString(R.string.cancel),
                R.drawable.nav_isexchange, 3);
        deleteDialog.setListener(new YDialog.ClickListenerInterface() {
            @Override
            public void onCancelClick() {
                deleteDialog.dismiss();
            }

            @Override
            public void onFirstButtonClick() {
                // If the presenter call throws, the stack trace is printed and the "deleting"
                // toast is skipped.
                try {
                    orderPresenter.queryShopByKey(token, orderId);
                    ToastUtils.showToastMessage(context, getString(R.string.data_is_deleting));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSecondButtonClick() {
                deleteDialog.dismiss();
            }
        });
    }

    /**
     * Adds the logistics view to the root layout; refreshDelivery later fills it from
     * deliveryBean.
     */
    private void initDeliveryView() {
        deliveryView = new LogisticsView(context, isNight);
        pageView.addView(deliveryView.getContentView());
    }

    /**
     * Sets up the slide-in pay sheet and the WeChat API, and registers the WeChat result receiver,
     * which onDestroy unregisters.
     */
    private void initPayLayout() {
        payLayout = new ShopPayLayout(context);
        pageView.addView(payLayout.getView());
        wxApi = WXAPIFactory.createWXAPI(context, null);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        wechatPayReceiver = new WechatPayReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("WechatPayState");
        LocalBroadcastManager.getInstance(context).registerReceiver(wechatPayReceiver, intentFilter);
        // Each payment choice first opens the paying dialog and then asks the presenter for pay
        // parameters using the loaded order's id: ALI_PAY through fetchShopInfo, WECHAT_PAY
        // through fetchGoodsInfo. FINISH_BACK does nothing.
        payLayout.setPayTypeListener(payType -> {
            if (payType == ShopPayLayout.PayType.ALI_PAY) {
                if (orderDetail.getOrder() != null) {
                    showPayingDialog();
                    orderPresenter.fetchShopInfo(token, orderDetail.getOrder().getId());
                }
            } else if (payType == ShopPayLayout.PayType.WECHAT_PAY) {
                if (orderDetail.getOrder() != null) {
                    showPayingDialog();
                    orderPresenter.fetchGoodsInfo(token, orderDetail.getOrder().getId());
                }
            } else if (payType == ShopPayLayout.PayType.FINISH_BACK) {

            }
        });
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * Runs when the adapter's express item is clicked and pushes the stored logistics result into
     * the delivery view.
     */
    private void refreshDelivery() {
        if (deliveryView != null) {
            deliveryView.showResult(deliveryBean.getResult());
        }
    }

    private void onKefuClick(View view) {
        ShopBiz.openShopService(context);
    }

    /**
     * Swipe-to-refresh handler. updateShopName is the call this activity uses to reload the order,
     * and the spinner is turned off again in showData or showError.
     */
    private void refreshOrderData() {
        orderPresenter.updateShopName(orderId, token);
    }

    /**
     * Returning true consumes the long click so no normal click follows it.
     */
    private boolean onOrderIdLongClick(View view) {
        ToastUtils.showToastWithAppContext(getString(R.string.had_copy));
        AppUtils.copyToClipboardLegacy(context, orderId);
        return true;
    }

    // Runs on a worker thread; the Alipay result is handed back to the handler
    private void startAliPay() {
        // The string sent to the Alipay SDK is the built order info with sign and sign_type
        // appended, each value wrapped in double quotes.
        String orderInfo = PayUtils.buildAlipayOrderInfo(aliPayBean.getParams().getSubject(), aliPayBean.getParams().getBody(),
                aliPayBean.getParams().getSeller_id(), aliPayBean.getParams().getTotal_fee(), aliPayBean.getParams().getOut_trade_no(),
                aliPayBean.getParams().getNotify_url(), aliPayBean.getParams().getIt_b_pay())
                + "&sign=\"" + aliPayBean.getParams().getSign() + "\"&sign_type=\"" + aliPayBean.getParams().getSign_type() + "\"";
        // PayTask.pay blocks until the Alipay flow ends, which is why this method runs off the
        // main thread.
        String result = new PayTask(this).pay(orderInfo, true);
        // what 2565 is handled as the Alipay result case in PayResultHandler, with the raw result
        // string in obj.
        Message message = new Message();
        message.what = 2565;
        message.obj = result;
        handler.sendMessage(message);
    }

    /**
     * Subscribes to every object posted on the event bus but reacts only to EditReviewSuccess, by
     * reloading the order. After the reload getReviewed() may no longer be 0, and then
     * updateActionButtons hides the review button. The subscription is tied to this activity, and
     * onDestroy unregisters it.
     */
    private void registerEventListener() {
        EventBus.getInstance().addDisposable(this, EventBus.getInstance().
                subscribe4(Object.class, new ActionConsumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (o instanceof EditReviewSuccess) {
                            orderPresenter.updateShopName(orderId, token);
                        }
                    }
                }, new ActionConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                }));
    }

    /**
     * Back and cancel close the dialog and slide the pay sheet out. Retry only closes the dialog
     * and leaves the sheet open so the user can choose a method again. isAnimationDone stops
     * slideOut from starting while the sheet is still animating.
     */
    private void showPayFailedDialog() {
        failedDialog = new YDialog(context, getString(R.string.pay_failed), "", getString(R.string.back), getString(R.string.retry),
                R.drawable.nav_error, 3);
        failedDialog.show();
        failedDialog.setListener(new YDialog.ClickListenerInterface() {
            @Override
            public void onCancelClick() {
                failedDialog.dismiss();
                if (payLayout != null && payLayout.isAnimationDone()) {
                    payLayout.slideOut();
                }
            }

            @Override
            public void onFirstButtonClick() {
                failedDialog.dismiss();
                if (payLayout != null && payLayout.isAnimationDone()) {
                    payLayout.slideOut();
                }
            }

            @Override
            public void onSecondButtonClick() {
                failedDialog.dismiss();
            }
        });
    }

    /**
     * Shared success path for both WeChat (errcode 0) and Alipay ("9000"). It closes the sheet,
     * posts PAY_SUCCESS with this orderId for other listeners, reloads the order so the buttons
     * match the new status, and shows a one-button success dialog.
     */
    private void onPaySuccess() {
        if (payLayout != null && payLayout.isAnimationDone()) {
            payLayout.slideOut();
        }
        EventBus.getInstance().post(new OrderDeleteBean(orderId, OrderDeleteBean.UserActionType.PAY_SUCCESS));
        orderPresenter.updateShopName(orderId, token);
        successDialog = new YDialog(context, getString(R.string.pay_success), "", getString(R.string.submit), "",
                R.drawable.nav_success, 3);
        successDialog.show();
        successDialog.setListener(new YDialog.ClickListenerInterface() {
            @Override
            public void onCancelClick() {
                successDialog.dismiss();
            }

            @Override
            public void onFirstButtonClick() {
                successDialog.dismiss();
            }

            @Override
            public void onSecondButtonClick() {
                successDialog.dismiss();
            }
        });
    }

    /**
     * A new dialog is made for each payment attempt. Both pay-way buttons close it and reload the
     * order, while cancel only closes it. WechatPayReceiver and PayResultHandler also close it
     * when a result arrives.
     */
    private void showPayingDialog() {
        payingDialog = new YOrderDialog(context, context.getString(R.string.paying), context.getString(R.string.pay_complete),
                context.getString(R.string.pay_error), 1, isNight);
        payingDialog.show();
        payingDialog.setClickListener(new YOrderDialog.ClickListenerInterface() {
            @Override
            public void onPayWay1() {
                payingDialog.dismiss();
                orderPresenter.updateShopName(orderId, token);
            }

            @Override
            public void onCancel() {
                payingDialog.dismiss();
            }

            @Override
            public void onPayWay2() {
                payingDialog.dismiss();
                orderPresenter.updateShopName(orderId, token);
            }
        });
    }


    /**
     * Hides all four action buttons and then shows only those the status allows. For example,
     * status 3 on a clazz 1 order with reviewed 0 shows confirm, return and review, hides pay, and
     * calls updateShopOrder. Status 1 or -21 shows only pay. Status 2 on a clazz 1 order shows
     * only return. Orders whose clazz is not 1 can show only pay and review.
     */
    private void updateActionButtons(int orderStatus) {
        confirmTv.setVisibility(View.GONE);
        payTv.setVisibility(View.GONE);
        returnTv.setVisibility(View.GONE);
        reviewTv.setVisibility(View.GONE);
        if (orderStatus == -21 || orderStatus == 1) {
            payTv.setVisibility(View.VISIBLE);
        }
        if (orderDetail.getOrder().getClazz() == 1) {
            if (orderStatus == 3) {
                confirmTv.setVisibility(View.VISIBLE);
            }
            if (orderStatus >= 3) {
                // This request is repeated on every call with status 3 or above, including each
                // reload and the local change to status 4 after confirming receipt.
                orderPresenter.updateShopOrder(token, orderId);
            }
            if (orderStatus >= 2) {
                returnTv.setVisibility(View.VISIBLE);
            }
        }
        if (orderStatus >= 3 && orderDetail.getOrder().getReviewed() == 0) {
            reviewTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads the stored session and display settings before initViews uses isNight. It also builds
     * the presenter and registers the "Change_New_Thing" receiver, which onDestroy unregisters;
     * both use context, which onCreate sets first.
     */
    private void initData() {
        sharedPreferences = getSharedPreferences("iplaymtg", MODE_PRIVATE);
        token = sharedPreferences.getString("Token", "");
        userId = sharedPreferences.getInt("userId", 0);
        isNight = sharedPreferences.getBoolean("isNight", false);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            orderId = bundle.getString("orderId", "");
        }
        orderPresenter = new UserPresenter(this, context);
        newThingReceiver = new NewThingReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("Change_New_Thing");
        LocalBroadcastManager.getInstance(context).registerReceiver(newThingReceiver, intentFilter);
        newThing = sharedPreferences.getBoolean("isNewThing", false);
    }

    /**
     * Binds the views, connects the adapter and listeners, and applies night colors. In day mode
     * the layout's own colors are kept.
     */
    private void initViews() {
        titleTv = findViewById(R.id.tv_title);
        titleLayout = findViewById(R.id.title_cl);
        titleTv.setText(R.string.order_details);
        orderIdTv = findViewById(R.id.order_id_tv);
        checkCopyTv = findViewById(R.id.check_copy_tv);
        pageView = findViewById(R.id.pageView);
        deleteOrderTv = findViewById(R.id.delete_order_tv);
        bottomLayout = findViewById(R.id.bottom_rl);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        confirmTv = findViewById(R.id.confirm_shop_tv);
        payTv = findViewById(R.id.pay_shop_tv);
        returnTv = findViewById(R.id.return_shop_tv);
        reviewTv = findViewById(R.id.review_shop_tv);
        backIcon = findViewById(R.id.titleBack);
        recyclerView = findViewById(R.id.detail_rv);
        topDivider = findViewById(R.id.cdv);
        midDivider = findViewById(R.id.dv1);
        bottomDivider = findViewById(R.id.bottom_dv);
        backIcon.setOnClickListener(view -> onBackClick(view));
        adapter = new OrderDetailsAdapter(context, isNight);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        redPoint = findViewById(R.id.red_point);
        kefuTv = findViewById(R.id.page_kefu);
        // The kefu entry is hidden here even though it still gets a click listener below.
        kefuTv.setVisibility(View.GONE);
        // The delivery view is filled only on this click, not when logistics arrive in showData.
        adapter.setExpressClickListener(() -> refreshDelivery());
        kefuTv.setOnClickListener(view -> onKefuClick(view));
        swipeRefreshLayout.setOnRefreshListener(() -> refreshOrderData());
        if (isNight) {
            orderIdTv.setTextColor(context.getResources().getColor(R.color.new_app_back_color));
            pageView.setBackgroundColor(ContextCompat.getColor(context, R.color.night_background_color));
            titleLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.night_background_color));
            backIcon.setImageResource(R.mipmap.back_night_icon);
            topDivider.setBackgroundColor(context.getResources().getColor(R.color.color_525252));
            midDivider.setBackgroundColor(context.getResources().getColor(R.color.color_525252));
            titleTv.setTextColor(ContextCompat.getColor(context, R.color.night_first_title_color));
            bottomDivider.setBackgroundColor(ContextCompat.getColor(context, R.color.night_dv_32));
        }
        orderIdTv.setOnLongClickListener(view -> onOrderIdLongClick(view));
        // The four action buttons and delete all go to onClick, which chooses by view id.
        deleteOrderTv.setOnClickListener(this);
        confirmTv.setOnClickListener(this);
        payTv.setOnClickListener(this);
        returnTv.setOnClickListener(this);
        reviewTv.setOnClickListener(this);
    }

    /**
     * Dispatches clicks from the five action TextViews by view id.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.delete_order_tv:
                if (deleteDialog != null) {
                    deleteDialog.show();
                }
                break;
            case R.id.pay_shop_tv:
                // The pay sheet opens only once an order has loaded, showing that order's price.
                if (payLayout != null && orderDetail != null && orderDetail.getOrder() != null) {
                    payLayout.show(orderDetail.getOrder().getPrice(), isNight);
                }
                break;
            case R.id.confirm_shop_tv:
                if (orderPresenter != null) {
                    // On success the presenter reports a HandleEvent SHOP_CONFIRM_RECEIPT to
                    // showData, which marks the order locally as status 4.
                    orderPresenter.updateShopOrderState(token, orderId);
                }
                break;
            case R.id.return_shop_tv:
                ShopBiz.openShopService(context);
                break;
            case R.id.review_shop_tv:
                // If the last load failed, the click reloads the order instead of opening the
                // review screen.
                if (orderDetail.isSuccess()) {
                    CartHelper.openReviewFromDetail(context, orderDetail);
                } else {
                    orderPresenter.updateShopName(orderId, token);
                }
                break;
        }
    }

    /**
     * The order of these steps matters. context must be set before initData, initData sets isNight
     * for initViews, and initViews finds pageView before the pay and delivery views are added to
     * it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_orderdetail_activity);
        context = this;
        initData();
        initViews();
        initPayLayout();
        initDeliveryView();
        showDeleteConfirmDialog();
        registerEventListener();
        // Created after the pay layout, but it is only needed once a payment starts, which needs a
        // loaded order and a user click.
        handler = new PayResultHandler(this);
        // orderId is appended directly to the label, so a missing extra shows whatever orderId
        // holds.
        orderIdTv.setText(context.getResources().getString(R.string.order_id) + orderId);
        // Loads the order only when online; when offline it shows a toast, and the next attempt
        // comes from swipe-to-refresh.
        if (NetworkUtils.isNetworkConnected(context)) {
            swipeRefreshLayout.setRefreshing(true);
            orderPresenter.updateShopName(orderId, token);
        } else {
            ToastUtils.showToastMessage(context, getString(R.string.check_network_break));
        }
        StatusBarHelper.Companion.setStatusBarAdaptive(this, isNight);
    }

    /**
     * Unregisters the two local receivers registered in initData and initPayLayout, and the event
     * bus subscription from registerEventListener.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (newThingReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(newThingReceiver);
        }
        if (wechatPayReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(wechatPayReceiver);
        }
        EventBus.getInstance().unregister(this);
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Each incoming type is checked with its own if, so one object runs only the branch that
     * matches its class.
     */
    @Override
    public void showData(Object object) {
        if (object instanceof DeliveryDetailBean) {
            deliveryBean = (DeliveryDetailBean) object;
            // Only the adapter gets the logistics here; the delivery view is updated from
            // deliveryBean when the express item is clicked.
            adapter.setLogistics(deliveryBean.getResult());
        }
        if (object instanceof OrderDetailJsonBean) {
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
            orderDetail = (OrderDetailJsonBean) object;
            // On failure the old adapter data and buttons stay as they were, and only the server
            // message is shown.
            if (orderDetail.isSuccess()) {
                adapter.setOrderDetail(orderDetail);
                updateActionButtons(orderDetail.getOrder().getStatus());
            } else {
                ToastUtils.showToastMessage(context, orderDetail.getMsg());
            }
        }
        if (object instanceof WXPayJsonBean) {
            wxPayBean = (WXPayJsonBean) object;
            if (wxPayBean.isSuccess()) {
                // Builds a WeChat pay request from the server's prepay id, nonce, timestamp and
                // sign, with the fixed package value "Sign=WXPay". The outcome arrives later as a
                // "WechatPayState" broadcast.
                PayReq req = new PayReq();
                req.appId = "YOUR_WECHAT_APP_ID";
                req.partnerId = "YOUR_WECHAT_PARTNER_ID";
                req.prepayId = wxPayBean.getParams().getPrepayid();
                req.packageValue = "Sign=WXPay";
                req.nonceStr = wxPayBean.getParams().getNoncestr();
                req.timeStamp = wxPayBean.getParams().getTimestamp();
                req.sign = wxPayBean.getParams().getSign();
                wxApi.registerApp("YOUR_WECHAT_APP_ID");
                wxApi.sendReq(req);
            } else {
                ToastUtils.showToastMessage(context, wxPayBean.getMsg());
            }
        }
        if (object instanceof AliPayJsonBean) {
            aliPayBean = (AliPayJsonBean) object;
            if (aliPayBean.isSuccess()) {
                // PayTask.pay blocks, so startAliPay runs on a new thread and reports back through
                // handler.
                Runnable payRunnable = () -> startAliPay();
                Thread payThread = new Thread(payRunnable);
                payThread.start();
            } else {
                ToastUtils.showToastMessage(context, aliPayBean.getMsg());
            }
        }
        if (object instanceof HandleEvent) {
            HandleEvent event = (HandleEvent) object;
            // After a delete, the activity posts DELETE_ORDER so other listeners can drop the
            // order, closes the confirm dialog and finishes.
            if (event.getEventType() == HandleEvent.EventType.SHOP_ORDER_DELETE) {
                ToastUtils.showToastMessage(context, context.getString(R.string.delete_success));
                EventBus.getInstance().post(new OrderDeleteBean(orderId, OrderDeleteBean.UserActionType.DELETE_ORDER));
                deleteDialog.dismiss();
                finish();
            }
            if (event.getEventType() == HandleEvent.EventType.SHOP_CONFIRM_RECEIPT) {
                // The status is set to 4 locally instead of reloading, and updateActionButtons
                // then hides confirm while keeping return and, if not yet reviewed, review.
                orderDetail.getOrder().setStatus(4);
                updateActionButtons(orderDetail.getOrder().getStatus());
                EventBus.getInstance().post(new OrderDeleteBean(orderId, OrderDeleteBean.UserActionType.COFIRM_COME));
                ToastUtils.showToastMessage(context, context.getString(R.string.confirm_shop_come));
            }
        }
    }

    /**
     * Shows the error and stops the refresh spinner; the paying dialog is left as it is.
     */
    @Override
    public void showError(String error) {
        ToastUtils.showToastMessage(context, error);
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Inner class, so it can call the activity's dialog and success methods directly. A missing
     * errcode defaults to -1 and is handled as a failure. 0 is success, -2 shows a cancel toast,
     * and any other code only closes the paying dialog.
     */
    public class WechatPayReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("WechatPayState".equals(intent.getAction())) {
                int code = intent.getIntExtra("errcode", -1);
                if (payingDialog != null && payingDialog.isShowing()) {
                    payingDialog.dismiss();
                }
                switch (code) {
                    case 0:
                        onPaySuccess();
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

    /**
     * A static class holding a weak reference, so queued payment messages do not keep a destroyed
     * activity in memory. Messages that arrive after the activity is gone or finishing are
     * dropped.
     */
    public static class PayResultHandler extends Handler {

        private Reference<OrderDetailActivity> activityRef;

        /**
         * Refreshed from activityRef at the start of each handleMessage; startAliPayTask reads it
         * later from its worker thread.
         */
        private OrderDetailActivity activity;

        public PayResultHandler(OrderDetailActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        /**
         * Works like startAliPay but takes a ready-made order string from a 2564 message, and
         * posts its 2565 result back through activity.handler, which is this handler.
         */
        private void startAliPayTask(String orderInfo) {
            PayTask alipay = new PayTask(activity);
            String result = alipay.pay(orderInfo, true);
            Message message = new Message();
            message.what = 2565;
            message.obj = result;
            activity.handler.sendMessage(message);
        }

        @Override
        public void handleMessage(Message msg) {
            Runnable payRunnable;
            Thread payThread;
            String data;
            String preId, nonceStr, timeStamp, sign;
            PayReq req;
            String result;
            activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            switch (msg.what) {
                // Error message while a payment is in progress
                case 2561:
                    if (activity.payingDialog != null) {
                        activity.payingDialog.dismiss();
                    }
                    ToastUtils.showToastMessage(activity.context, msg.getData().getString("msg"));
                    break;
                // Alipay result status
                case 2565:
                    // PayResult parses the raw SDK string, and the status is compared as a string.
                    result = new PayResult((String) msg.obj).getResultStatus();
                    if (activity.payingDialog != null) {
                        activity.payingDialog.dismiss();
                    }
                    // "9000" leads to the success toast and onPaySuccess. "8000" shows only a
                    // verify-result toast with no dialog. Any other value, including null, since
                    // TextUtils.equals accepts null, shows the failure toast and dialog.
                    if (TextUtils.equals(result, "9000")) {
                        ToastUtils.showToast(activity.context, R.string.pay_success);
                        activity.onPaySuccess();
                    } else {
                        if (TextUtils.equals(result, "8000")) {
                            ToastUtils.showToast(activity.context, R.string.verify_pay_result);
                        } else {
                            ToastUtils.showToast(activity.context, R.string.pay_failed);
                            activity.showPayFailedDialog();
                        }
                    }
                    break;
                // Alipay order info ready to be paid
                case 2564:
                    // The payment is started on a new thread because PayTask.pay blocks.
                    data = msg.getData().getString("orderInfo");
                    payRunnable = () -> startAliPayTask(data);
                    payThread = new Thread(payRunnable);
                    payThread.start();
                    break;
                // Error message
                case 2563:
                    ToastUtils.showToastMessage(activity.context, msg.getData().getString("msg"));
                    break;
                // WeChat pay parameters ready to be sent
                case 2562:
                    preId = msg.getData().getString("preid");
                    timeStamp = msg.getData().getString("time");
                    sign = msg.getData().getString("sign");
                    nonceStr = msg.getData().getString("noncestr");
                    // When the "preid" extra is missing or empty, no WeChat request is sent and
                    // nothing is shown.
                    if (!TextUtils.isEmpty(preId)) {
                        req = new PayReq();
                        req.appId = "YOUR_WECHAT_APP_ID";
                        req.partnerId = "YOUR_WECHAT_PARTNER_ID";
                        req.prepayId = preId;
                        req.packageValue = "Sign=WXPay";
                        req.nonceStr = nonceStr;
                        req.timeStamp = timeStamp;
                        req.sign = sign;
                        activity.wxApi.registerApp("YOUR_WECHAT_APP_ID");
                        activity.wxApi.sendReq(req);
                        break;
                    }
                    break;
            }
        }
    }

    /**
     * Inner class that re-reads "isNewThing" from preferences whenever the "Change_New_Thing"
     * local broadcast arrives.
     */
    public class NewThingReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("Change_New_Thing".equals(intent.getAction())) {
                newThing = sharedPreferences.getBoolean("isNewThing", false);
            }
        }
    }
}
