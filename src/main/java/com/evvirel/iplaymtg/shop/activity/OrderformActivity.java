/*
 * Runs the shop's order confirmation and payment screen in one of two modes chosen by the
 * "isFromOrders" intent extra. When set, the screen loads an existing order and shows it read-only
 * through ConfirmOrderAdapter. Otherwise it loads a single item or a cart selection and lets the
 * user choose an address, an express option, a remark, an email and fires. Submitting the order
 * makes ShopPayLayout appear, and choosing a pay type fetches signed parameters and launches the
 * Alipay or WeChat SDK. Presenter results all arrive in showData, where they are dispatched by
 * runtime type, while pay outcomes come back through ShopHandler or a local broadcast and end in a
 * success or failure dialog.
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
import android.util.Log;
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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.chat.activity.ChatActivity;
import com.evvirel.iplaymtg.common.base.BaseActivity;
import com.evvirel.iplaymtg.common.bean.KefuUserBean;
import com.evvirel.iplaymtg.shop.adapter.ConfirmOrderAdapter;
import com.evvirel.iplaymtg.shop.adapter.ConfirmOrderByCartAdapter;
import com.evvirel.iplaymtg.shop.bean.AddressBean;
import com.evvirel.iplaymtg.shop.bean.AliPayJsonBean;
import com.evvirel.iplaymtg.shop.bean.CheckOrderStatusJsonBean;
import com.evvirel.iplaymtg.shop.bean.ClickType;
import com.evvirel.iplaymtg.shop.bean.ConfirmOrderCarShopJson;
import com.evvirel.iplaymtg.shop.bean.CreateOrderByCartJson;
import com.evvirel.iplaymtg.shop.bean.ExpensesBean;
import com.evvirel.iplaymtg.shop.bean.ExpensesJsonBean;
import com.evvirel.iplaymtg.shop.bean.OrderBean;
import com.evvirel.iplaymtg.shop.bean.OrderCarShopJson;
import com.evvirel.iplaymtg.shop.bean.OrderDetailJsonBean;
import com.evvirel.iplaymtg.shop.bean.OrderOneShopJson;
import com.evvirel.iplaymtg.shop.bean.ShopCart;
import com.evvirel.iplaymtg.shop.bean.ShopCartBean;
import com.evvirel.iplaymtg.shop.bean.ShopCartListBean;
import com.evvirel.iplaymtg.shop.bean.ShopContent;
import com.evvirel.iplaymtg.shop.bean.SnapshotsBean;
import com.evvirel.iplaymtg.shop.bean.SubItemSnapshotBean;
import com.evvirel.iplaymtg.shop.bean.WXPayJsonBean;
import com.evvirel.iplaymtg.shop.biz.ShopPayLayout;
import com.evvirel.iplaymtg.tool.SharedPreferencesUtils;
import com.evvirel.iplaymtg.user.bean.UserBean;
import com.evvirel.iplaymtg.view.ExpensesChoosePopWindows;
import com.evvirel.iplaymtg.view.YDialog;
import com.evvirel.iplaymtg.view.YOrderDialog;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.constants.AppConstants;
import app.database.LocalDataStore;
import app.presenter.UserPresenter;
import app.shop.detail.PayUtils;
import app.util3.AnalyticsTracker;
import app.util3.JsonUtils;
import app.util3.LoadingDialogs;
import app.util3.NetworkUtils;
import app.util3.PayResult;
import app.util3.StatusBarHelper;
import app.util3.ToastUtils;
import app.view.DataErrorView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.WeakHashMap;

/**
 * Implementing DataErrorView lets UserPresenter push every response into showData or showError,
 * and ConfirmOrderAdapter's listener interface supplies onSectionClick for the read-only list.
 */
public class OrderformActivity extends BaseActivity implements ConfirmOrderAdapter.OnConfirmClickListener,
        View.OnClickListener, DataErrorView {
    /**
     * ShopHandler answers this code by setting the logistic label to the load-failed text.
     */
    public static final int MSG_LOAD_FAILED = 0x1235;
    /**
     * ShopHandler reads the label from the "expenses" string and the chosen option from the
     * "expenseId" int in the message's data bundle.
     */
    public static final int MSG_EXPENSES_SELECTED = 0x1236;
    /**
     * ShopHandler reads the chosen amount from the "fires" int in the message's data bundle and
     * passes it to the cart adapter.
     */
    public static final int MSG_FIRES_SELECTED = 0x1237;
    /**
     * The once-a-second timer in onCreate posts this code, with the Boolean from canSubmit as the
     * message object.
     */
    private static final int TIMER_MSG_WHAT = 939393;

    public RelativeLayout rootLayout;
    public RelativeLayout payContainer;
    public TextView titleView;
    public ImageView backButton;
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    /**
     * Both address screens are opened with this request code, and the remark editor uses the same
     * literal 101, so onActivityResult tells results apart by result code only.
     */
    public final int addressRequestCode = 101;
    /**
     * onActivityResult accepts a returned AddressBean only when the result code equals this value.
     */
    public final int addressResultCode = 102;
    /**
     * Read from the intent in initData; true loads the cart selection, false loads the single item
     * given in the extras.
     */
    public boolean fromCart = false;

    private Context hostContext;
    private Handler handler;
    private ShopPayLayout payLayout;
    private WXPayJsonBean wxPayResult;
    private AliPayJsonBean aliPayResult;
    private CheckOrderStatusJsonBean checkStatusResult;

    private TextView totalPriceView;
    private TextView submitButton;
    private RelativeLayout bottomLayout;
    private LinearLayout llContainer;
    private TextView postTitleView;
    private TextView logisticView;
    private View divider0;
    private View divider1;
    private View divider12;
    private View bottomDivider;

    /**
     * Selects the clazz bucket (1, 2 or 3) for a single item in bindOneShop; in order mode
     * fillOrderDetail overwrites it with the order's clazz.
     */
    private int addressType;
    private AddressBean address;
    /**
     * Header row that fillOrderDetail builds from the order's contact fields and inserts at index
     * 0 of snapshots.
     */
    private SubItemSnapshotBean clientSnapshot;
    private ArrayList<SubItemSnapshotBean> snapshots = new ArrayList<>();
    private UserPresenter orderPresenter;
    private ExpensesJsonBean expensesResult;
    private List<ExpensesBean> expenses;
    /**
     * Central state of the editable flow, built by bindOneShop or replaced by a presenter result;
     * submitOrder, canSubmit, onActivityResult and ShopHandler all read or change it.
     */
    private ConfirmOrderCarShopJson confirmOrder;
    private boolean nightMode;
    private String expensesText;
    private CreateOrderByCartJson createOrderResult;
    private int userId;
    /**
     * fillOrderDetail adds amount times price into this for each snapshot; refreshExpenses keeps
     * only the options whose price range contains it.
     */
    private float totalAmount = 0;
    /**
     * In single-item mode this holds the requested size from the intent, which bindOneShop uses as
     * the cart size.
     */
    private int totalCount = 0;
    private String token;
    private SharedPreferences prefs;
    private Dialog loadingDialog;
    private YOrderDialog payDialog;
    private LocalDataStore userHelper;
    private boolean fromOrders = false;
    private OrderDetailJsonBean orderDetail;
    private YDialog payFailedDialog;
    private YDialog paySuccessDialog;
    private WechatPayReceiver wechatReceiver;
    private String orderId = "";

    /**
     * Records whether the remark editor was opened for a remark or an email, so onActivityResult
     * writes the returned text into the right field.
     */
    private ClickType clickType;
    private String remark;
    private YOrderDialog orderDialog;
    private SubItemSnapshotBean subItemBean;

    /**
     * Created with the activity and cancelled in onDestroy; a task is scheduled on it only in edit
     * mode.
     */
    private Timer timer = new Timer();
    private TimerTask timerTask;

    private IWXAPI wxApi;

    /**
     * Extra form fields sent with order creation; this is a field that nothing clears, so keys put
     * by an earlier submit are still present on a later one.
     */
    private Map<String, Object> params = new HashMap<>();
    /**
     * Ids of the created orders, each followed by a semicolon, for example "12;15;"; it is built
     * in showData and sent when fetching pay parameters.
     */
    private String orderIds = "";
    private String cartJson;
    /**
     * Holds one ShopCart list per non-empty class under the keys "clazz1", "clazz2" and "clazz3",
     * and is serialized into cartJson on submit.
     */
    private Map<String, List<ShopCart>> cartMap = new WeakHashMap<>();
    private List<ShopCart> clazz1Carts;
    private List<ShopCart> clazz2Carts;
    private List<ShopCart> clazz3Carts;
    private ShopCart tempCart;
    /**
     * Created only in edit mode; it receives confirmOrder and the address, remark, email and fires
     * updates.
     */
    private ConfirmOrderByCartAdapter cartAdapter;
    /**
     * Created only in order mode, where it shows the snapshots list.
     */
    private ConfirmOrderAdapter confirmAdapter;

    /**
     * Checks the same rules as canSubmit, but shows a toast for the first one that fails and also
     * requires a network connection; it then builds the cart JSON and params and sends the create
     * request. The submit button is disabled until showData handles the CreateOrderByCartJson
     * result or showError runs.
     */
    private void submitOrder() {
        if( confirmOrder == null ) {
            return;
        }
        if( confirmOrder.getSelectAddress() == null ) {
            ToastUtils.showToast(hostContext, R.string.address_not_null);
            return;
        }
        if (!NetworkUtils.isNetworkConnected(hostContext)) {
            ToastUtils.showToast(hostContext, R.string.network_not_connect);
            return ;
        }
        // Any item in the second or third class makes an email mandatory.
        if ((confirmOrder.getClazz2() != null && confirmOrder.getClazz2().size() > 0) ||
                (confirmOrder.getClazz3() != null && confirmOrder.getClazz3().size() > 0)) {
            if (TextUtils.isEmpty(confirmOrder.getEmail())) {
                ToastUtils.showToast(hostContext, R.string.confirm_email);
                return;
            }
        }
        // Items in the first class need an express option to be chosen.
        if (confirmOrder.getClazz1() != null && confirmOrder.getClazz1().size() > 0 && confirmOrder.getSelectExpress() == null) {
            ToastUtils.showToast(hostContext, R.string.not_selected_expressage);
            return;
        }
        if (confirmOrder.getClazz1() != null && confirmOrder.getClazz1().size() >0 ) {
            // getSelectExpress cannot be null here, because the check above returned in that case.
            params.put("logistic",confirmOrder.getSelectExpress().getLogistic());
        }
        if (confirmOrder.getClazz1() != null && confirmOrder.getClazz1().size() > 0 ) {
            // Each cart row becomes a ShopCart of sub-item id, cart size, cart id and the fires it
            // uses; for example, two first-class rows give a two-element list stored under
            // "clazz1".
            clazz1Carts = new ArrayList<>();
            for (ShopCartListBean bean : confirmOrder.getClazz1()) {
                tempCart = new ShopCart(bean.getSubItem().getId(), bean.getCart().getSize(),bean.getCart().getId(),bean.getSubItem().getUseFires());
                clazz1Carts.add(tempCart);
            }

            cartMap.put("clazz1",clazz1Carts);
        }
        if (confirmOrder.getClazz2() != null && confirmOrder.getClazz2().size() > 0 ) {
            clazz2Carts = new ArrayList<>();
            for (ShopCartListBean bean : confirmOrder.getClazz2()) {
                tempCart = new ShopCart(bean.getSubItem().getId(), bean.getCart().getSize(),bean.getCart().getId(),bean.getSubItem().getUseFires());
                clazz2Carts.add(tempCart);
            }

            cartMap.put("clazz2",clazz2Carts);
        }
        if (confirmOrder.getClazz3() != null && confirmOrder.getClazz3().size() > 0 ) {
            clazz3Carts = new ArrayList<>();
            for (ShopCartListBean bean : confirmOrder.getClazz3()) {
                tempCart = new ShopCart(bean.getSubItem().getId(), bean.getCart().getSize(),bean.getCart().getId(),bean.getSubItem().getUseFires());
                clazz3Carts.add(tempCart);
            }

            cartMap.put("clazz3",clazz3Carts);
        }


        // The selected address was checked for null at the top, so its id, consignee and phone can
        // be read directly.
        params.put("address",confirmOrder.getSelectAddress().getId());
        params.put("name",confirmOrder.getSelectAddress().getConsignee());
        params.put("phone",confirmOrder.getSelectAddress().getPhone());
        // The remark and email are sent only when they are non-empty; otherwise the keys are left
        // as they are.
        if (!TextUtils.isEmpty(confirmOrder.getRemark())) {
            params.put("remark", confirmOrder.getRemark());
        }
        if (!TextUtils.isEmpty(confirmOrder.getEmail())) {
            params.put("email",confirmOrder.getEmail());
        }

        // Produces a JSON object keyed by class name, each key holding that class's ShopCart
        // array.
        cartJson = JSON.toJSONString(cartMap);
        // Blocks a second submission while the create request is in flight.
        submitButton.setClickable(false);
        orderPresenter.queryShopWithParams(token, "", cartJson, params);
        loadingDialog.show();
    }

    /**
     * Requires payContainer, so it has to run after initViews; the pay-type callback it registers
     * drives onPayTypeSelected.
     */
    private void initPayLayout() {
        payLayout = new ShopPayLayout(hostContext);
        payContainer.addView(payLayout.getView());
        payLayout.setPayTypeListener(type -> onPayTypeSelected(type));
    }

    /**
     * Passes type 1 with the current remark, or type 2 with the current email, both under the
     * "remark" key; if clickType is neither, the bundle is sent empty.
     */
    private void openRemarkEditor() {
        Intent intent = new Intent(hostContext, AddRemarkActivity.class);
        Bundle data = new Bundle();
        if (clickType == ClickType.CLICK_REMARK) {
            data.putInt("type", 1);
            data.putString("remark", confirmOrder.getRemark());
        } else if (clickType == ClickType.CLICK_EMAIL) {
            data.putInt("type", 2);
            data.putString("remark", confirmOrder.getEmail());
        }
        intent.putExtras(data);
        startActivityForResult(intent, 101);
    }


    /**
     * Sends the id of the currently selected address, when one exists, together with from=2.
     */
    private void openAddressList(AddressBean address) {
        Intent intent = new Intent(hostContext, AddressListActivity.class);
        Bundle data = new Bundle();
        if( address != null ) {
            data.putString("id", address.getId());
        }
        data.putInt("from", 2);
        intent.putExtras(data);
        startActivityForResult(intent, addressRequestCode);
    }


    /**
     * Sends the current address type and address with from=1, using the same request code as the
     * address list.
     */
    private void openNewAddress() {
        Intent intent = new Intent(hostContext, NewAddressActivity.class);
        Bundle data = new Bundle();
        data.putInt("AddressType", addressType);
        data.putSerializable("address", address);
        data.putInt("from", 1);
        intent.putExtras(data);
        startActivityForResult(intent, addressRequestCode);
        JSONObject json = new JSONObject(params);
        json.toJSONString();
    }


    /**
     * Pay parameters are requested only after an order has been created and orderIds is non-empty,
     * while the analytics event is sent on every tap. FINISH_BACK leaves for the orders list.
     */
    private void onPayTypeSelected(ShopPayLayout.PayType type) {
        if (type == ShopPayLayout.PayType.ALI_PAY) {
            if (createOrderResult != null && !TextUtils.isEmpty(orderIds)) {
                orderPresenter.fetchShopInfo(token, orderIds);
            }

            AnalyticsTracker.getInstance().trackEventWithProps(hostContext, "mall_confirm_pay_click",
                    new String[]{"order_id"},orderIds);
        } else if (type == ShopPayLayout.PayType.WECHAT_PAY) {
            if (createOrderResult != null  && !TextUtils.isEmpty(orderIds)) {
                orderPresenter.fetchGoodsInfo(token, orderIds);
            }
            AnalyticsTracker.getInstance().trackEventWithProps(hostContext, "mall_confirm_pay_click",
                    new String[]{"order_id"},orderIds);
        } else if (type == ShopPayLayout.PayType.FINISH_BACK) {
            Intent intent = new Intent();
            intent.setClass(hostContext, OrdersActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * PayTask.pay blocks until the user completes the payment, so this runs on the worker thread
     * started in showData, and the result string is handed back to the main thread through
     * handler.
     */
    private void payByAlipay() {
        String orderInfo = PayUtils.buildAlipayOrderInfo(aliPayResult.getParams().getSubject(),
                aliPayResult.getParams().getBody(), aliPayResult.getParams().getSeller_id(),
                aliPayResult.getParams().getTotal_fee(), aliPayResult.getParams().getOut_trade_no(),
                aliPayResult.getParams().getNotify_url(), aliPayResult.getParams().getIt_b_pay());
        String sign = aliPayResult.getParams().getSign();
        // Appends the server-provided signature and sign type as quoted key=value pairs after the
        // order info.
        orderInfo = orderInfo +  "&sign=" + "\"" + sign + "\"&" + "sign_type=" + "\"" + aliPayResult.getParams().getSign_type() + "\"";
        PayTask alipay = new PayTask(this);
        String result = alipay.pay(orderInfo, true);

        // Alipay result, handled by ShopHandler
        Message msg = new Message();
        msg.what = 2565;
        msg.obj = result;
        handler.sendMessage(msg);

    }

    /**
     * Turns the fetched order into display rows. The order's clazz selects which order fields go
     * into which AddressBean fields, and every snapshot becomes one row that adds to totalAmount
     * and totalCount.
     */
    private void fillOrderDetail() {
        addressType = orderDetail.getOrder().getClazz();
        clientSnapshot = new SubItemSnapshotBean();
        clientSnapshot.setId("client");
        clientSnapshot.setClazz(addressType);
        address = new AddressBean();
        // Class 1 maps the postal address into area; class 2 keeps the email in location and the
        // remark in msg.
        if (addressType == 1) {
            address.setConsignee(orderDetail.getOrder().getConsignee());
            address.setPhone(orderDetail.getOrder().getPhone());
            address.setArea(orderDetail.getOrder().getAddress());
        } else if (addressType == 2) {
            address.setConsignee(orderDetail.getOrder().getConsignee());
            address.setPhone(orderDetail.getOrder().getPhone());
            address.setLocation(orderDetail.getOrder().getEmail());
            if (!TextUtils.isEmpty(orderDetail.getOrder().getRemark()))
                address.setMsg(orderDetail.getOrder().getRemark());
        } else {
            // Class 3 reuses id, area, msg and location to carry game name, nickname, email and
            // remark.
            address.setConsignee(orderDetail.getOrder().getConsignee());
            address.setPhone(orderDetail.getOrder().getPhone());
            address.setId(orderDetail.getOrder().getGamename());
            address.setArea(orderDetail.getOrder().getNickname());
            address.setMsg(orderDetail.getOrder().getEmail());
            if (!TextUtils.isEmpty(orderDetail.getOrder().getRemark()))
                address.setLocation(orderDetail.getOrder().getRemark());
        }

        clientSnapshot.setAddressBean(address);

        // Each snapshot holds JSON strings; the parsed sub-item snapshot wins when present, and
        // otherwise shop content prices the row. If both fail to parse, an empty bean is still
        // added.
        for (int i = 0; i < orderDetail.getSnapshots().size(); i++) {
            SubItemSnapshotBean bean = new SubItemSnapshotBean();
            SnapshotsBean origin = orderDetail.getSnapshots().get(i);
            ShopContent shopContent = JSON.parseObject(origin.getContent(), ShopContent.class);
            SubItemSnapshotBean subItemSnapshotBean = JSON.parseObject(origin.getSubItemSnapshot(), SubItemSnapshotBean.class);
            if (subItemSnapshotBean != null && shopContent != null) {
                // For example, amount 2 at price 15.5 adds 31 to totalAmount and 2 to totalCount.
                totalAmount += origin.getAmount() * subItemSnapshotBean.getPrice();
                totalCount += origin.getAmount();
                bean.setIcon(subItemSnapshotBean.getIcon());
                bean.setFire(subItemSnapshotBean.getFire());
                bean.setPrice(subItemSnapshotBean.getPrice());
                bean.setLongTitle(shopContent.getTitle());
                bean.setTitle(subItemSnapshotBean.getTitle());
                bean.setClazz(addressType);
                bean.setSize(origin.getAmount());
                bean.setId(origin.getSubItem());
            } else if (shopContent != null){
                totalAmount += origin.getAmount() * shopContent.getPrice();
                totalCount += origin.getAmount();
                // The secondary icon is preferred whenever it is non-empty.
                if (TextUtils.isEmpty(shopContent.getIcon2())) {
                    bean.setIcon(shopContent.getIcon());
                } else {
                    bean.setIcon(shopContent.getIcon2());
                }
                bean.setFire(shopContent.getFire());
                bean.setFire(shopContent.getFire());
                bean.setPrice(shopContent.getPrice());
                bean.setLongTitle(shopContent.getTitle());
                bean.setTitle("");
                bean.setClazz(addressType);
                bean.setSize(origin.getAmount());
                bean.setId("");
            }

            snapshots.add(bean);
        }
        // The header goes first, so the adapter sees it at index 0 ahead of the items.
        snapshots.add(0, clientSnapshot);
        // The order stores its logistic option as a JSON string, which is parsed only to show its
        // name.
        ExpensesBean expense = JSON.parseObject(orderDetail.getOrder().getLogistic(), ExpensesBean.class);
        if (expense != null)
            logisticView.setText(expense.getLogistic());
        // The shipping bar is shown only for first-class orders.
        if (clientSnapshot.getClazz() == 1) {
            bottomLayout.setVisibility(View.VISIBLE);
            postTitleView.setVisibility(View.VISIBLE);
            logisticView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Cancel and the first button both open the orders list and close this screen, while the
     * second button only dismisses the dialog so the user stays on the pay layout.
     */
    private void showPayFailedDialog() {
        payFailedDialog = new YDialog(hostContext, getString(R.string.pay_failed), "",
                getString(R.string.back), getString(R.string.retry),R.drawable.nav_error, 3);
        payFailedDialog.show();
        payFailedDialog.setListener(new YDialog.ClickListenerInterface() {
            @Override
            public void onCancelClick() {
                Intent intent = new Intent();
                intent.setClass(hostContext, OrdersActivity.class);
                startActivity(intent);
                payFailedDialog.dismiss();
                finish();
            }

            @Override
            public void onFirstButtonClick() {
                Intent intent = new Intent();
                intent.setClass(hostContext, OrdersActivity.class);
                startActivity(intent);
                payFailedDialog.dismiss();
                finish();
            }

            @Override
            public void onSecondButtonClick() {
                payFailedDialog.dismiss();
            }
        });
    }

    /**
     * Any open pay dialog is closed first. The first button just closes the screen, and cancel and
     * the second button go to the orders list.
     */
    private void showPaySuccessDialog() {
        if (payDialog != null && payDialog.isShowing()) {
            payDialog.dismiss();
        }

        paySuccessDialog = new YDialog(hostContext, getString(R.string.pay_success), "",
                getString(R.string.continue_stroll), getString(R.string.examine_all_order), R.drawable.nav_success, 3);
        paySuccessDialog.show();
        paySuccessDialog.setListener(new YDialog.ClickListenerInterface() {
            @Override
            public void onCancelClick() {
                Intent intent = new Intent();
                intent.setClass(hostContext, OrdersActivity.class);
                startActivity(intent);
                paySuccessDialog.dismiss();
                finish();
            }

            @Override
            public void onFirstButtonClick() {
                paySuccessDialog.dismiss();
                finish();
            }

            @Override
            public void onSecondButtonClick() {
                Intent intent = new Intent();
                intent.setClass(hostContext, OrdersActivity.class);
                startActivity(intent);
                paySuccessDialog.dismiss();
                finish();
            }
        });
    }

    /**
     * Must run before initViews, which reads fromOrders and nightMode. It starts the first
     * presenter request: the order by id in order mode, or the cart or single-item data in edit
     * mode.
     */
    private void initData() {
        prefs = getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        nightMode = prefs.getBoolean("isNight", false);
        token = prefs.getString("Token", "");
        userId = prefs.getInt("userId", 0);
        userHelper = LocalDataStore.getInstance();
        userHelper.openDatabase();
        Bundle data = getIntent().getExtras();
        if (data != null) {
            fromOrders = data.getBoolean("isFromOrders", false);
        }
        // hostContext has to be set before this call, which is why onCreate assigns it before
        // initData.
        orderPresenter = new UserPresenter(this, hostContext);
        wxApi = WXAPIFactory.createWXAPI(hostContext, null);
        wxApi.registerApp("WECHAT_APP_ID_PLACEHOLDER");
        // The handler is created on the main thread, so its messages, including those posted from
        // the timer and pay threads, are handled there.
        handler = new ShopHandler(this);

        if (fromOrders) {
            orderId = data.getString("orderId");
            orderPresenter.updateShopName(orderId,token);
        } else {
            // A missing "AddressType" extra defaults to class 1.
            addressType = data.getInt("AddressType", 1);
            fromCart = data.getBoolean("fromCart", false);
            String subItemId;
            if (fromCart) {
                // The cart mode sends the "unSelectIds" string to the presenter as given.
                subItemId = data.getString("unSelectIds", "");
                orderPresenter.fetchOrderInfo(token,subItemId);
            } else {
                subItemId = data.getString("subItem", "");
                // Single-item mode keeps the serialized sub-item and its size, which bindOneShop
                // needs later when it builds the one-row cart.
                subItemBean = (SubItemSnapshotBean) data.getSerializable("subItemBean");
                int size = data.getInt("size", 0);
                totalCount = size;
                orderPresenter.fetchShopGoods(subItemId,token,String.valueOf(size));
            }

            // The event's source property is the fromCart flag.
            AnalyticsTracker.getInstance().trackEventWithProps(hostContext, "mall_confirm_order_open",
                    new String[]{"source"},fromCart);
        }
    }

    /**
     * Finds the views, applies night colors and picks the adapter for the mode. In order mode the
     * loading dialog is shown at once, because a fetch has already started; in edit mode it is
     * shown only on submit.
     */
    private void initViews() {
        if (fromOrders) {
            loadingDialog = LoadingDialogs.createLoadingDialogWithTip(hostContext, getString(R.string.get_order_data_wait));
            loadingDialog.show();
        } else {
            loadingDialog = LoadingDialogs.createLoadingDialogWithTip(hostContext, getString(R.string.push_order_wait));
        }

        rootLayout = (RelativeLayout) findViewById(R.id.root_container);
        payContainer = (RelativeLayout) findViewById(R.id.pay_container);
        titleView = (TextView) findViewById(R.id.title_text);
        backButton = (ImageView) findViewById(R.id.back_button);

        recyclerView = (RecyclerView) findViewById(R.id.list_view);
        bottomLayout = (RelativeLayout) findViewById(R.id.bottom_ll);
        llContainer = (LinearLayout) findViewById(R.id.ll);
        postTitleView = (TextView) findViewById(R.id.post_title);
        logisticView = (TextView) findViewById(R.id.post_type);
        divider0 = findViewById(R.id.dv0);
        divider12 = findViewById(R.id.dv12);
        bottomDivider = findViewById(R.id.dv3);
        divider1 = findViewById(R.id.dv1);
        logisticView.setOnClickListener(this);
        backButton.setOnClickListener(this);
        totalPriceView = (TextView) findViewById(R.id.total_price);
        submitButton = (TextView) findViewById(R.id.submit_btn);
        submitButton.setOnClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        if (!fromOrders) {
            cartAdapter = new ConfirmOrderByCartAdapter(hostContext,nightMode);
            recyclerView.setAdapter(cartAdapter);
            // Routes the editable list's taps: address opens the address list, express opens an
            // options popup, and remark or email open the editor after clickType is recorded.
            cartAdapter.setClickListener(new ConfirmOrderByCartAdapter.OnConfirmClickListener() {
                @Override
                public void onOptionClick(int position, boolean isSelected, ClickType action) {
                    if (action == ClickType.CLICK_ADDRESS) {
                        if (confirmOrder != null) {
                            openAddressList(confirmOrder.getSelectAddress());
                        }
                    } else if (action == ClickType.CLICK_EXPRESS) {
                        if (confirmOrder != null && confirmOrder.getExpenses() != null) {

                            // Type 1 popup listing expense options with an empty string list; it
                            // is given handler so a selection can be posted back.
                            new ExpensesChoosePopWindows(hostContext, findViewById(R.id.post_view_point),
                                    confirmOrder.getExpenses(), new ArrayList<String>(), handler,
                                    nightMode, 1,isSelected);
                        }
                    } else {
                        if (action == ClickType.CLICK_REMARK) {
                            clickType = ClickType.CLICK_REMARK;
                            openRemarkEditor();
                        } else if (action == ClickType.CLICK_EMAIL) {
                            clickType = ClickType.CLICK_EMAIL;
                            openRemarkEditor();
                        }
                    }
                }

                @Override
                public void onFiresClick(int maxFires,int minFires,ClickType type) {
                    if (type ==  ClickType.CLICK_FIRES) {
                        if (confirmOrder != null) {
                            // Offers what the user can still spend on this row: owned fires minus
                            // fires already used in the cart plus this row's minimum, capped at
                            // maxFires. For example, 350 owned, 200 used and a minimum of 50 give
                            // 200, so the options are 0, 100 and 200.
                            int needShowFires = confirmOrder.getUserFire() - cartAdapter.getTotalFires() + minFires;

                            // Offer fire amounts in steps of 100
                            List<String> fires = new ArrayList<>();
                            needShowFires = Math.min(needShowFires,maxFires);
                            // Java integer division truncates toward zero, so a value from -99 to
                            // 99 still offers "0"; the list is empty, and the shortage toast
                            // appears, only when the value is -100 or below.
                            for(int i = 0; i <= needShowFires / 100;i++ ) {
                                fires.add(String.valueOf(i *100));
                            }
                            if (fires.size() > 0) {
                                new ExpensesChoosePopWindows(hostContext, findViewById(R.id.post_view_point),
                                        new ArrayList<ExpensesBean>(), fires, handler,
                                        nightMode, 2);
                            } else {
                                ToastUtils.showToastMessage(hostContext,"拥有营火不足");
                            }

                        }
                    }
                }
            });

        } else {
            confirmAdapter = new ConfirmOrderAdapter(hostContext, nightMode);
            recyclerView.setAdapter(confirmAdapter);
        }

        // Night mode recolors text, dividers and backgrounds and swaps the back icon.
        if( nightMode ) {
            totalPriceView.setTextColor(AppConstants.ColorLightGray216);
            logisticView.setTextColor(AppConstants.ColorLightGray216);
            postTitleView.setTextColor(AppConstants.ColorLightGray216);
            divider0.setBackgroundColor(hostContext.getResources().getColor(R.color.color_525252));
            divider1.setBackgroundColor(hostContext.getResources().getColor(R.color.color_525252));
            backButton.setImageResource(R.mipmap.back_night_icon);
            divider12.setBackgroundColor(hostContext.getResources().getColor(R.color.color_525252));
            bottomDivider.setBackgroundColor(ContextCompat.getColor(hostContext, R.color.color_323232));
            llContainer.setBackgroundColor(ContextCompat.getColor(hostContext, R.color.color_1E1E1E));
            rootLayout.setBackgroundColor(ContextCompat.getColor(hostContext, R.color.color_1E1E1E));
            payContainer.setBackgroundColor(ContextCompat.getColor(hostContext, R.color.color_1E1E1E));
            titleView.setTextColor(hostContext.getResources().getColor(R.color.night_first_title_color));
        }
        titleView.setText(R.string.push_order);
        logisticView.setText(R.string.is_loading);
        if (clientSnapshot != null && clientSnapshot.getClazz() == 1) {
            bottomLayout.setVisibility(View.VISIBLE);
            postTitleView.setVisibility(View.VISIBLE);
            logisticView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Applies the same rules as submitOrder without toasts or a network check. It is called on the
     * Timer's background thread and only reads confirmOrder.
     */
    public boolean canSubmit() {
        if( confirmOrder == null ) {
            return false;
        }
        if( confirmOrder.getSelectAddress() == null ) {
            return false;
        }
        if ((confirmOrder.getClazz2() != null && confirmOrder.getClazz2().size() > 0) ||
                (confirmOrder.getClazz3() != null && confirmOrder.getClazz3().size() > 0)) {
            if (TextUtils.isEmpty(confirmOrder.getEmail())) {
                return false;
            }
        }
        if (confirmOrder.getClazz1() != null && confirmOrder.getClazz1().size() > 0 && confirmOrder.getSelectExpress() == null) {
            return false;
        }
        return true;
    }

    /**
     * Here the first button and cancel only close the screen, and the second opens the orders list
     * without finishing this one.
     */
    public void showPaySuccessAndExit() {
        YDialog yDialog = new YDialog(hostContext, getString(R.string.pay_success), "",
                getString(R.string.continue_stroll), getString(R.string.examine_all_order), R.drawable.nav_success, 3);
        yDialog.show();
        yDialog.setListener(new YDialog.ClickListenerInterface() {
            @Override
            public void onCancelClick() {
                yDialog.dismiss();
                finish();
            }

            @Override
            public void onFirstButtonClick() {
                yDialog.dismiss();
                finish();
            }

            @Override
            public void onSecondButtonClick() {
                yDialog.dismiss();
                Intent intent = new Intent();
                intent.setClass(hostContext, OrdersActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Expects expenses to be non-null. Options whose [min, max) order-price range excludes
     * totalAmount are dropped; with a total of 100, a range of [0,100) is removed and [100,200) is
     * kept. The first remaining option becomes the label.
     */
    public void refreshExpenses() {
        // Keep only the options whose price range contains the order total
        for (int i = expenses.size() - 1; i >= 0; i--) {
            ExpensesBean bean = expenses.get(i);
            if (!(totalAmount >= bean.getMinOrderPrice() && totalAmount < bean.getMaxOrderPrice())) {
                expenses.remove(i);
            }
        }
        // With no option left, the label says nothing can be selected and no option is applied.
        if (expenses.size() == 0) {
            logisticView.setText(R.string.no_option_can_selected);
            return;
        }

        for (int i = 0; i < expenses.size(); i++) {
            ExpensesBean bean = expenses.get(i);
            if (totalAmount >= bean.getMinOrderPrice() && totalAmount < bean.getMaxOrderPrice()) {
                applyPrice(bean.getPrice());
                logisticView.setText(bean.getLogistic());
                expensesText = bean.getLogistic();
                break;
            }
        }
    }

    private void applyPrice(double price) {
    }

    private void initCartDefaults() {
    }

    /**
     * Wraps the single item in a one-row cart with id 0 and size totalCount, then places it in the
     * clazz1, clazz2 or clazz3 list matching addressType; any other type leaves all three unset.
     * It requires subItemBean from the intent.
     */
    public void bindOneShop(OrderOneShopJson result) {
        confirmOrder = new ConfirmOrderCarShopJson();
        confirmOrder.setAddress(result.getAddress());
        confirmOrder.setExpenses(result.getExpenses());
        ShopCartBean cartBean = new ShopCartBean();
        cartBean.setUser(userId);
        cartBean.setClazz(addressType);
        cartBean.setId(0);
        cartBean.setItem(subItemBean.getItem());
        cartBean.setSubItem(subItemBean.getId());
        cartBean.setSize(totalCount);
        ShopCartListBean shopCartListBean = new ShopCartListBean();
        shopCartListBean.setCart(cartBean);
        shopCartListBean.setSubItem(subItemBean);
        shopCartListBean.setVisible(result.getVisible());
        shopCartListBean.setFire(result.getFire());
        shopCartListBean.setSubItemTitle(result.getSubItemTitle());
        shopCartListBean.setItemTitle(result.getItemTitle());
        shopCartListBean.setPrice(result.getPrice());
        shopCartListBean.setIcon(result.getIcon());
        List<ShopCartListBean> shopCartList = new ArrayList<>();
        shopCartList.add(shopCartListBean);
        if (addressType == 1) {
            confirmOrder.setClazz1(shopCartList);
        } else if (addressType == 2) {
            confirmOrder.setClazz2(shopCartList);
        } else if (addressType == 3) {
            confirmOrder.setClazz3(shopCartList);
        }
        confirmOrder.setUserFire(result.getUserFire());
        confirmOrder.setType(result.getType());
        cartAdapter.setShopData(confirmOrder);
    }

    /**
     * Acts only in edit mode: action 0 opens the address list and action 1 opens the editor with
     * the last recorded clickType.
     */
    @Override
    public void onSectionClick(int action) {
        if (!fromOrders) {
            if (action == 0) {
                openAddressList(address);
            } else if (action == 1) {
                openRemarkEditor();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == addressResultCode) {
            // An address result without extras is ignored.
            if (data.getExtras() == null) {
                return;
            }
            AddressBean bean = (AddressBean) data.getExtras().getSerializable(
                    "address");
            if (confirmOrder != null && bean != null) {
                confirmOrder.setSelectAddress(bean);
                cartAdapter.notifyDataSetChanged();
            }
        }
        if (resultCode == AddRemarkActivity.RESULT_REMARK_PLACE) {
            remark = data.getStringExtra("remark");
            if (clickType == ClickType.CLICK_REMARK) {
                cartAdapter.updateRemark(remark);
                if (confirmOrder != null) {
                    confirmOrder.setRemark(remark);
                }
            } else if (clickType == ClickType.CLICK_EMAIL) {
                cartAdapter.updateEmail(remark);
                if (confirmOrder != null) {
                    confirmOrder.setEmail(remark);
                }
            }
        }
        if( resultCode == AddRemarkActivity.RESULT_REMARK_EMAIL ) {
            remark = data.getStringExtra("remark");
            if (clickType == ClickType.CLICK_REMARK) {
                cartAdapter.updateRemark(remark);
                if (confirmOrder != null) {
                    confirmOrder.setRemark(remark);
                }
            } else if (clickType == ClickType.CLICK_EMAIL) {
                cartAdapter.updateEmail(remark);
                if (confirmOrder != null) {
                    confirmOrder.setEmail(remark);
                }
            }
        }
    }

    /**
     * Once the pay layout reports its animation done, back leads to the orders list rather than to
     * the previous screen.
     */
    @Override
    public void onBackPressed() {
        if( payLayout != null  && payLayout.isAnimationDone()) {
            Intent intent = new Intent();
            intent.setClass(hostContext, OrdersActivity.class);
            startActivity(intent);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.post_type:
                if (!fromOrders) {
                    // The expense popup opens only in edit mode, after options have loaded, and
                    // when the header row is class 1.
                    if (expenses != null && expenses.size() > 0 && clientSnapshot.getClazz() == 1) {
                        new ExpensesChoosePopWindows(hostContext, findViewById(R.id.post_view_point),
                                expenses, new ArrayList<String>(), handler, nightMode, 1);
                    }
                }
                break;
            case R.id.back_button:
                finish();
                break;
            case R.id.submit_btn:
                submitOrder();
                break;
            case R.id.button_more_columns:
                // Reads the stored "kefu_user" JSON with Gson and opens a chat with its mallkefu
                // user; if nothing parses, the tap does nothing.
                SharedPreferences prefs = hostContext.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
                KefuUserBean user = JsonUtils.getInstance().getGson().fromJson(prefs.getString("kefu_user", ""), KefuUserBean.class);
                if (user != null) {
                    ChatActivity.start(hostContext, user.getMallkefu(), 1, "mallkefu",getString(R.string.mtg_shop_service));
                }
                break;
            default:
                break;
        }
    }

    /**
     * The order matters: hostContext before initData, initData before initViews for the mode and
     * night flags, and initViews before initPayLayout for payContainer.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_order_layout);
        hostContext = this;
        initData();
        initViews();
        initPayLayout();
        StatusBarHelper.Companion.setStatusBarAdaptive(this, nightMode);
        if (!fromOrders) {
            initCartDefaults();
        }

        // Listens for "WechatPayState" local broadcasts carrying the pay result; onDestroy
        // unregisters it.
        wechatReceiver = new WechatPayReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("WechatPayState");
        LocalBroadcastManager.getInstance(hostContext).registerReceiver(wechatReceiver, filter);

        if (!fromOrders) {
            // Post once a second whether the order can be submitted
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    Message message = handler.obtainMessage();
                    message.what = TIMER_MSG_WHAT;
                    try {
                            message.obj = canSubmit();
                            handler.sendMessage(message);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            // First run after one second, then once every second, until onDestroy cancels the
            // timer.
            timer.schedule(timerTask, 1000L, 1000L);
        }

    }

    /**
     * Unregisters the receiver, closes the pay dialog and database and cancels the timer, so no
     * more timer messages are posted.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (wechatReceiver != null) {
            LocalBroadcastManager.getInstance(hostContext).unregisterReceiver(wechatReceiver);
        }
        if (payDialog != null && payDialog.isShowing()) {
            payDialog.dismiss();
        }
        if (userHelper != null)
            userHelper.close();

        if (timer != null) {
            timer.cancel();
        }

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void showData(Object result) {
        if (result instanceof OrderOneShopJson) {
            OrderOneShopJson shopResult = (OrderOneShopJson) result;
            if (shopResult.isSuccess()) {
                bindOneShop(shopResult);
            } else {
                ToastUtils.showToastMessage(hostContext,shopResult.getMsg());
            }
        }

        if (result instanceof ConfirmOrderCarShopJson) {
            // The server result replaces confirmOrder even when it reports failure.
            confirmOrder = (ConfirmOrderCarShopJson) result;
            if (confirmOrder.isSuccess()) {
                cartAdapter.setShopData(confirmOrder);
            } else {
                ToastUtils.showToastWithAppContext(confirmOrder.getMsg());
            }
        }

        if (result instanceof CreateOrderByCartJson) {
            // The button and loading dialog are restored before the success check, so a failed
            // create can be retried.
            submitButton.setClickable(true);
            loadingDialog.dismiss();
            createOrderResult = (CreateOrderByCartJson) result;
            if (createOrderResult.isSuccess()) {
                orderPresenter.saveUserMap(SharedPreferencesUtils.getInstance().getUserId());
                double totalPrice = 0d;
                orderIds = "";
                // Sums order prices and joins ids; for example, orders priced 10.0 and 5.5 give
                // 15.5 and "a;b;" for ids a and b.
                for( OrderBean bean :createOrderResult.getOrderList()) {
                    Log.e("orderBean", "==" + bean.getPrice());
                    totalPrice += bean.getPrice();
                    orderIds = orderIds + bean.getId() + ";";
                }
                AnalyticsTracker.getInstance().trackEventWithProps(hostContext, "mall_confirm_order_click",
                        new String[]{"order_id"},orderIds);

                // A total of zero skips payment and goes straight to the orders list.
                if (totalPrice > 0) {
                    payLayout.show(totalPrice, nightMode);
                } else {
                    ToastUtils.showToastMessage(hostContext,hostContext.getString(R.string.pay_success));
                    Intent intent = new Intent();
                    intent.setClass(hostContext, OrdersActivity.class);
                    startActivity(intent);
                    finish();
                }
            } else {
                ToastUtils.showToastMessage(hostContext,createOrderResult.getMsg());
            }
        }

        if (result instanceof ExpensesJsonBean) {
            expensesResult = (ExpensesJsonBean) result;
            if (expensesResult.isSuccess()) {
                expenses = expensesResult.getExpenses();
                refreshExpenses();
            } else {
                ToastUtils.showToastMessage(hostContext,expensesResult.getMsg());
                logisticView.setText(R.string.load_failed);
            }
        }

        if (result instanceof OrderCarShopJson) {
            OrderCarShopJson cartResult = (OrderCarShopJson) result;
            if (cartResult.isSuccess()) {
                expenses = cartResult.getExpenses();
                // Each option receives the cart's saveExpense value before filtering.
                if (expenses.size() > 0 ) {
                    for (ExpensesBean bean : expenses) {
                        bean.setSaveExpense(cartResult.getSaveExpense());
                    }
                }
                refreshExpenses();
            } else {
                ToastUtils.showToastMessage(hostContext,cartResult.getMsg());
                logisticView.setText(R.string.load_failed);
            }
        }

        if (result instanceof UserBean) {
            UserBean bean = (UserBean) result;
            // Caches the user's fire count under "fire".
            prefs.edit().putInt("fire", bean.getFire()).apply();
        }

        if (result instanceof WXPayJsonBean) {
            wxPayResult = (WXPayJsonBean) result;
            if (wxPayResult.isSuccess()) {
                // Builds the WeChat app-pay request from the server's signed fields; "Sign=WXPay"
                // is the fixed package value the SDK expects for app payments.
                PayReq req = new PayReq();
                req.appId = "WECHAT_APP_ID_PLACEHOLDER";
                req.partnerId = "WECHAT_PARTNER_ID_PLACEHOLDER";
                req.prepayId = wxPayResult.getParams().getPrepayid();
                req.packageValue = "Sign=WXPay";
                req.nonceStr = wxPayResult.getParams().getNoncestr();
                req.timeStamp = wxPayResult.getParams().getTimestamp();
                req.sign = wxPayResult.getParams().getSign();
                wxApi.registerApp("WECHAT_APP_ID_PLACEHOLDER");
                wxApi.sendReq(req);
            } else {
                ToastUtils.showToastMessage(hostContext,wxPayResult.getMsg());
            }
        }


        if (result instanceof AliPayJsonBean) {
            aliPayResult = (AliPayJsonBean) result;
            if (aliPayResult.isSuccess()) {
                // Alipay runs on a new thread, since payByAlipay blocks until the user finishes.
                Runnable payRunnable = new Runnable() {

                    @Override
                    public void run() {
                        payByAlipay();
                    }
                };

                Thread payThread = new Thread(payRunnable);
                payThread.start();
            } else {
                ToastUtils.showToastMessage(hostContext,aliPayResult.getMsg());
            }
        }

        if (result instanceof CheckOrderStatusJsonBean) {
            checkStatusResult = (CheckOrderStatusJsonBean) result;
            if (checkStatusResult.isSuccess()) {
                // A status above 1 counts as paid; 1 or below shows the failure dialog.
                if (checkStatusResult.getStatus() > 1) {
                    showPaySuccessDialog();
                } else {
                    showPayFailedDialog();
                }
            } else {
                ToastUtils.showToastMessage(hostContext,checkStatusResult.getMsg());
            }
        }

        if (result instanceof OrderDetailJsonBean) {
            // Closes the loading dialog opened by initViews in order mode.
            loadingDialog.dismiss();
            orderDetail = (OrderDetailJsonBean) result;
            if (orderDetail.isSuccess()) {
                fillOrderDetail();
                confirmAdapter.setEditable(fromOrders);
                confirmAdapter.setSubItems(snapshots);
                confirmAdapter.setListener(this);
            } else {
                ToastUtils.showToastMessage(hostContext,orderDetail.getMsg());
            }

        }
    }

    @Override
    public void showError(String errorMsg) {
        ToastUtils.showToastMessage(hostContext,errorMsg);
        loadingDialog.dismiss();
        submitButton.setClickable(true);
    }

    /**
     * Holds the activity only through a WeakReference, so pending messages do not keep a destroyed
     * activity alive.
     */
    public static class ShopHandler extends Handler {
        private WeakReference<OrderformActivity> activityRef;
        public ShopHandler(OrderformActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOAD_FAILED:
                    activityRef.get().logisticView.setText(R.string.load_failed);
                    break;
                // The braced block sets the label, then the same case goes on to match "expenseId"
                // against confirmOrder's expenses and store the matching option; the break inside
                // the loop exits only the loop.
                case MSG_EXPENSES_SELECTED: {
                    activityRef.get().expensesText = msg.getData().getString("expenses");

                    activityRef.get().logisticView.setText(activityRef.get().expensesText);
                }
                int id = msg.getData().getInt("expenseId");
                if( activityRef.get().confirmOrder == null || activityRef.get().confirmOrder.getExpenses() == null
                        || activityRef.get().confirmOrder.getExpenses().size() <= 0 )
                    break;
                for( ExpensesBean expense : activityRef.get().confirmOrder.getExpenses() ) {
                    if( id == expense.getId() ) {
                        activityRef.get().confirmOrder.setSelectExpress(expense);
                        activityRef.get().cartAdapter.notifyDataSetChanged();
                        break;
                    }
                }
                break;
                case MSG_FIRES_SELECTED: {
                  int fires = msg.getData().getInt("fires");
                  activityRef.get().cartAdapter.updateUseFires(fires);
                  break;
                }
                case 2565: {
                    // The message object is the raw string returned by PayTask.pay in payByAlipay.
                    PayResult payResult = new PayResult((String) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();

                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtils.showToastWithAppContext(activityRef.get().getString(R.string.pay_success));
                        activityRef.get().showPaySuccessDialog();
                    } else {
                        // “8000”代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            ToastUtils.showToastWithAppContext(activityRef.get().getString(R.string.verify_pay_result));
                        } else {
                            ToastUtils.showToastWithAppContext(activityRef.get().getString(R.string.pay_failed));
                            activityRef.get().showPayFailedDialog();
                        }
                    }
                    break;
                }

                default:
                    break;
            }
        }
    }

    /**
     * An inner class, so it can show the activity's dialogs directly. A missing "errcode" defaults
     * to -1 and is treated as failure.
     */
    public class WechatPayReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("WechatPayState".equals(action)) {
                int errorCode = intent.getIntExtra("errcode", -1);
                if (payDialog != null && payDialog.isShowing()) {
                    payDialog.dismiss();
                }

                switch (errorCode) {

                    // In the WeChat SDK, 0 means success and -2 means the user cancelled; a cancel
                    // shows a toast and then the failure dialog.
                    case 0:
                        showPaySuccessDialog();
                        break;
                    case -2:
                        ToastUtils.showToastWithAppContext(getString(R.string.pay_cancel));
                        showPayFailedDialog();
                        break;
                    default:
                        showPayFailedDialog();
                        break;
                }
            }
        }
    }
}
