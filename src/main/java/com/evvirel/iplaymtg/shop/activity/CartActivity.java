/*
 * Shows the signed-in user's shopping cart, lets them tick items and check out, and keeps a
 * shipping address ready for the order. The cart is requested through UserPresenter on create, on
 * pull-to-refresh, on restart and after each item edit. Each reply comes back through showData,
 * which branches on the runtime type for cart and address results, or through showError.
 * Select-all state lives in allSelected and the adapter's per-item flags, and every selection
 * change ends in updateTotal, which sums the selected items into the price, points and
 * free-shipping hint. The red point follows the "isNewThing" preference, re-read on resume and on
 * a local broadcast.
 */
package com.evvirel.iplaymtg.shop.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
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

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.common.base.BaseActivity;
import com.evvirel.iplaymtg.shop.adapter.ShopCarListAdapter;
import com.evvirel.iplaymtg.shop.bean.AddressBean;
import com.evvirel.iplaymtg.shop.bean.AddressJson;
import com.evvirel.iplaymtg.shop.bean.EditReviewSuccess;
import com.evvirel.iplaymtg.shop.bean.ShopCarDatasJsonBean;
import com.evvirel.iplaymtg.shop.bean.ShopCartListBean;
import com.evvirel.iplaymtg.shop.bean.ShopCartListJson;
import com.evvirel.iplaymtg.shop.biz.ShopBiz;
import com.evvirel.iplaymtg.view.CircleImageView;
import com.evvirel.iplaymtg.view.YDialog;

import app.database.LocalDataStore;
import app.presenter.UserPresenter;
import app.view.DataErrorView;
import app.listener3.StateListener;
import shop.order.CartHelper;
import app.util3.AnalyticsTracker;
import app.util3.AppUtils;
import app.util3.LoadingDialogs;
import app.util3.EventBus;
import app.util3.StatusBarHelper;
import app.util3.ToastUtils;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

import java.util.List;

/**
 * Serves as the click handler for the back, select-all and checkout views, and as the
 * DataErrorView that the presenter reports results and errors to.
 */
public class CartActivity extends BaseActivity implements View.OnClickListener, DataErrorView {

    public boolean submitFlag = false;
    public boolean payFlag = false;
    public boolean returnFlag = false;
    public RelativeLayout cartLayout;
    public RelativeLayout mainContent;
    public TextView titleTv, subPriceAllTv;
    public ImageView backIv, emptyIv;
    private ImageView star;
    public TextView orderAllTv;
    public TextView total;
    /**
     * Holds the checkout button's original padding, captured once in initViews after the view is
     * found.
     */
    public int orderPaddingLeft;
    public int orderPaddingRight;
    public int orderPaddingBottom;
    public int orderPaddingTop;
    public View cartDivider;
    public View lineView;
    private EventBus rxBus;
    private Dialog syncDialog;
    private Dialog loadingDialog;
    /**
     * Mirrors the select-all icon. onClick and onItemSelected change it, and updateTotal reads it
     * to tell a select-all clear from a select-all fill.
     */
    private boolean allSelected = false;
    private AddressJson addressJson;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeLayout;
    private Context context;
    private int userId;
    private String token;
    private ShopCarListAdapter adapter;
    private boolean isNight;
    private ImageView checkAllIv;
    public TextView selectAllTv;
    private LinearLayout bottomLayout;
    /**
     * Holds the last cart reply, kept even when isSuccess is false. Checkout reads its invisible
     * list and updateTotal reads its free-shipping threshold.
     */
    private ShopCarDatasJsonBean cartData;
    /**
     * Set to true when an item edit came from onResult. showData uses it to log one delete event
     * with itemId and subItemId once the refreshed cart arrives.
     */
    private boolean isDeleting = false;
    private String itemId;
    private String subItemId;
    private boolean hasNewThing = false;
    private CircleImageView redPoint;
    private YDialog deleteDialog;
    private int screenWidth;
    private UserPresenter presenter;
    private View divider;
    private AddressBean address;
    private boolean hasDefaultAddress;
    private SharedPreferences prefs;
    private NewThingReceiver newThingReceiver;
    private LocalDataStore dataStore;
    private boolean pendingSync = false;
    private boolean pendingLoad = false;
    private TextView freeTv;
    private ShopCartListJson cartListJson;
    /**
     * Set by the adapter callbacks before an edit request. showData clears it and shows the
     * edit-success toast; showError clears it without a toast.
     */
    private boolean isEditing = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_cart);
        initData();
        initViews();
        swipeLayout.setRefreshing(true);
        // Starts the first cart load. The refresh spinner and loadingDialog stay up until showData
        // or showError dismisses them.
        presenter.updateShopItem(userId, token);
        syncDialog = LoadingDialogs.create(context, getString(R.string.synchronization_data));
        loadingDialog = LoadingDialogs.create(context, getString(R.string.loading_data));
        loadingDialog.show();
        // In the listener below, the first button and cancel only dismiss the dialog, while the
        // second button also shows the sync dialog.
        deleteDialog = new YDialog(context, getString(R.string.is_delete_goods), "code", getString(R.string.submit), getString(R.string.cancel), R.drawable.nav_isexchange, 3);
        deleteDialog.setListener(new YDialog.ClickListenerInterface() {
            @Override
            public void onFirstButtonClick() {
                deleteDialog.dismiss();

            }

            @Override
            public void onSecondButtonClick() {
                deleteDialog.dismiss();
                syncDialog.show();

            }

            @Override
            public void onCancelClick() {
                deleteDialog.dismiss();
            }
        });
        initRxBus();
        StatusBarHelper.Companion.setStatusBarAdaptive(this, isNight);
    }

    /**
     * Subscribes to the shared bus with an empty error consumer, so errors from the stream are
     * dropped. The disposable is registered under this activity so that unSubscribe(this) in
     * onDestroy cancels it.
     */
    public void subscribeEvent(Class eventType, Consumer onNext) {
        // 这里用变量接了
        Disposable disposable = rxBus.doSubscribe(eventType, onNext, new Consumer<Throwable>() {
            @Override
            public void accept(@io.reactivex.rxjava3.annotations.NonNull Throwable throwable) throws Exception {

            }
        });
        //在View绑定周期内添加管理，主要用于退出绑定周期取消订阅
        rxBus.addSubscription(this, disposable);
    }

    /**
     * Listens for every event type on the bus, but only EditReviewSuccess instances are inspected.
     */
    private void initRxBus() {
        rxBus = EventBus.getInstance();
        subscribeEvent(Object.class, new Consumer<Object>() {
            @Override
            public void accept(@io.reactivex.rxjava3.annotations.NonNull Object o) throws Exception {
                if (o instanceof EditReviewSuccess) {
                    EditReviewSuccess es = (EditReviewSuccess) o;
                    if (es.getOrderId().length() == 1) {
                        Integer.parseInt(es.getOrderId());
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_col_page_cancel_iv:
                finish();
                break;
            //点击全选按钮
            case R.id.sub_check_all:
                // Toggles select-all. Clearing restores the unselected icon that matches night
                // mode, filling uses the selected icon, and the adapter updates every valid item.
                // updateTotal(TOTAL) then zeroes the totals on a clear or sums all items on a
                // fill.
                if (allSelected) {
                    if (isNight) {
                        checkAllIv.setImageResource(R.drawable.nav_draft_unselect_night);
                    } else {
                        checkAllIv.setImageResource(R.drawable.nav_draft_unselect);
                    }
                    allSelected = false;
                    adapter.deselectAll();
                } else {
                    checkAllIv.setImageResource(R.drawable.nav_shop_select);
                    allSelected = true;
                    adapter.selectAll();
                }
                updateTotal(All.TOTAL);
                break;
//点击进入订单页
            case R.id.sub_order_all:
                // ids gathers the cart ids of items that are not selected, each followed by ';',
                // while size counts the selected valid items. Example: valid A (selected, id 5),
                // valid B (unselected, id 7) and invisible C (unselected, id 9) give ids "7;9;"
                // and size 1.
                int size = 0;

                try {
                    StringBuilder ids = new StringBuilder();
                    if (adapter != null) {
                        if (adapter.getValidItems() != null && adapter.getValidItems().size() > 0) {
                            for (ShopCartListBean li : adapter.getValidItems())
                                if (!li.isChildSelected()) {
                                    ids.append(li.getCart().getId());
                                    ids.append(";");
                                } else
                                    size++;
                        }
                    }

                    if (cartData.getInvisible() != null && cartData.getInvisible().size() > 0) {
                        for (ShopCartListBean li : cartData.getInvisible()) {
                            if (!li.isChildSelected()) {
                                ids.append(li.getCart().getId());
                                ids.append(";");
                            }
                        }
                    }
                    // With no selected valid item, the user gets a toast and the return leaves
                    // onClick without opening the order form.
                    if (size == 0) {
                        String noSelectStr = context.getString(R.string.shop_select_cart);
                        ToastUtils.show(context, noSelectStr);
                        return;
                    }
                    AnalyticsTracker.getInstance().onEvent(context, "mall_item_cart_buy_click");
                    CartHelper.openOrderForm(context, ids.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Reads the "iplaymtg" preferences: night mode, userId (0 when absent, which onResume treats
     * as signed out), token, and screen width with a default of 640. The local database opened
     * here is closed in onDestroy.
     */
    private void initData() {
        context = CartActivity.this;
        prefs = getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        isNight = prefs.getBoolean("isNight", false);
        userId = prefs.getInt("userId", 0);
        token = prefs.getString("Token", "");
        screenWidth = prefs.getInt("screenWidth", 640);
        dataStore = LocalDataStore.getInstance();
        dataStore.openDatabase();
        presenter = new UserPresenter(this, context);


    }

    private void initViews() {
        cartLayout = (RelativeLayout) findViewById(R.id.cart_an);
        mainContent = (RelativeLayout) findViewById(R.id.main_content);
        recyclerView = (RecyclerView) findViewById(R.id.list_view);
        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        titleTv = (TextView) findViewById(R.id.article_review_page_title_tv);
        titleTv.setText(R.string.shopping_box);
        backIv = (ImageView) findViewById(R.id.user_col_page_cancel_iv);
        redPoint = (CircleImageView) findViewById(R.id.red_point);
        bottomLayout = (LinearLayout) findViewById(R.id.rlll);
        divider = findViewById(R.id.dv12);
        freeTv = (TextView) findViewById(R.id.freeTv);
        star = (ImageView) findViewById(R.id.shop_customer_iv);
        star.setVisibility(View.VISIBLE);
        star.setOnClickListener(view -> {
            openCustomerService(view);
        });
        // Sizes the empty-cart image to a square half the screen width, centred in its parent; the
        // default width of 640 gives 320 by 320.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(screenWidth / 2, screenWidth / 2);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        emptyIv = (ImageView) findViewById(R.id.carts_empty_view);
        emptyIv.setLayoutParams(lp);
        cartDivider = findViewById(R.id.cdv);
        orderAllTv = (TextView) findViewById(R.id.sub_order_all);
        selectAllTv = (TextView) findViewById(R.id.select_all);
        total = (TextView) findViewById(R.id.total_price);
        orderPaddingLeft = orderAllTv.getPaddingLeft();
        orderPaddingRight = orderAllTv.getPaddingRight();
        orderPaddingBottom = orderAllTv.getPaddingBottom();
        orderPaddingTop = orderAllTv.getPaddingTop();
        subPriceAllTv = (TextView) findViewById(R.id.sub_price_all);
        checkAllIv = (ImageView) findViewById(R.id.sub_check_all);
        swipeLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.color_f9f9f9));
        adapter = new ShopCarListAdapter(context, isNight);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        // Pull-to-refresh re-requests the cart. showData or showError stops the spinner.
        swipeLayout.setOnRefreshListener(() -> refreshCart());
        adapter.setListener(new StateListener() {
            @Override
            public void onToggle(boolean isOpen, int position, int innerPos) {
                if (!isEditing) {
                    isEditing = true;
                }
                isDeleting = false;
                presenter.submitShopInfo(token, String.valueOf(position), String.valueOf(innerPos));

            }

            @Override
            public void onResult(int result, int position, String id, String parentId) {
                if (!isEditing) {
                    isEditing = true;
                }
                isDeleting = true;
                subItemId = parentId;
                itemId = id;
                presenter.submitShopInfo(token, String.valueOf(position), String.valueOf(0));
            }

            @Override
            public void onSelect(int position, boolean isSelect) {
                onItemSelected(isSelect);
            }
        });
        backIv.setOnClickListener(this);
        checkAllIv.setOnClickListener(this);
        orderAllTv.setOnClickListener(this);

        //根据主题显示皮肤
        if (isNight) {
            divider.setBackgroundColor(context.getResources().getColor(R.color.color_525252));
            mainContent.setBackgroundColor(ContextCompat.getColor(context, R.color.night_background_color));
            cartLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.night_background_color));
            swipeLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.color_000000));
            checkAllIv.setImageResource(R.drawable.nav_draft_unselect_night);
            titleTv.setTextColor(context.getResources().getColor(R.color.color_D8D8D8));
            total.setTextColor(ContextCompat.getColor(context, R.color.color_ac2525));
            backIv.setImageResource(R.mipmap.back_night_icon);
            bottomLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.night_background_color));
            findViewById(R.id.bt123).setBackgroundColor(ContextCompat.getColor(context, R.color.night_background_color));
            freeTv.setTextColor(context.getResources().getColor(R.color.color_6b6b6b));
            subPriceAllTv.setTextColor(context.getResources().getColor(R.color.color_9b9b9b));
            selectAllTv.setTextColor(context.getResources().getColor(R.color.color_9b9b9b));
            freeTv.setBackgroundResource(R.drawable.bg_383838_r3);
            star.setImageResource(R.mipmap.shop_customer_icon_n);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (userId != 0) {
            if (hasDefaultAddress = dataStore.hasAddress(userId)) {
                address = dataStore.getDefaultAddress(userId);
            } else {
                if (address == null) {
                    presenter.fetchOrderStatus(token);
                }
            }
        }
        // Re-reads the new-thing flag on every resume, because broadcasts sent while the receiver
        // was unregistered in onStop are not delivered.
        hasNewThing = prefs.getBoolean("isNewThing", false);
        if (hasNewThing) {
            redPoint.setVisibility(View.VISIBLE);
        } else {
            redPoint.setVisibility(View.GONE);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dataStore != null) {
            dataStore.close();
        }

        if (newThingReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(newThingReceiver);
        }
        if (rxBus != null) {
            rxBus.unSubscribe(this);
        }

    }

    @Override
    public void onRestart() {
        super.onRestart();
        presenter.updateShopItem(userId, token);
        submitFlag = false;
        payFlag = false;
        returnFlag = false;
    }

    @Override
    public void showData(Object data) {
        if (data instanceof ShopCarDatasJsonBean) {
            // Progress UI is cleared before success is checked, so a failed reply also stops the
            // spinner and both dialogs.
            if (swipeLayout.isRefreshing()) {
                swipeLayout.setRefreshing(false);
            }
            syncDialog.dismiss();
            loadingDialog.dismiss();
            cartData = (ShopCarDatasJsonBean) data;
            if (cartData.isSuccess()) {
                // On success the "isCarPointShow" preference is cleared.
                prefs.edit().putBoolean("isCarPointShow", false).apply();
                if (isEditing) {
                    isEditing = false;
                    ToastUtils.show(context, getString(R.string.edit_success));
                }
                // The new data goes to the adapter before resetSelectAll runs, so
                // onItemSelected(false) clears the select-all icon and recomputes the total from
                // the new item list.
                adapter.setData(cartData);
                resetSelectAll();
                // The delete event is logged only after a successful refresh; a failed reply
                // leaves isDeleting set.
                if (isDeleting) {
                    isDeleting = false;
                    AnalyticsTracker.getInstance().onEventWithValues(context, "mall_item_delete_cart",
                            new String[]{"mall_item_id", "mall_subitem_id"}, itemId, subItemId);
                }
            } else {
                ToastUtils.show(context, cartData.getMsg());

            }
        }
        // Address resolution order: a successful server address with a non-empty id; otherwise the
        // local default; if there is no default, or the default has an empty id, the first stored
        // address; otherwise null. Example: a server address with an empty id, no local default
        // and a local list [X, Y] resolve to X.
        if (data instanceof AddressJson) {
            addressJson = (AddressJson) data;
            AddressBean netAddress = addressJson.getAddress();
            if (addressJson.isSuccess()) {
                if (netAddress != null && !TextUtils.isEmpty(netAddress.getId())) {
                    address = netAddress;
                } else {
                    address = dataStore.getDefaultAddress(userId);
                    if (address == null) {
                        List<AddressBean> lists = dataStore.getAddresses(userId);
                        if (lists.size() > 0) {
                            address = lists.get(0);
                        } else {
                            address = null;
                        }
                    } else {
                        if (TextUtils.isEmpty(address.getId())) {
                            List<AddressBean> lists = dataStore.getAddresses(userId);
                            if (lists.size() > 0) {
                                address = lists.get(0);
                            } else {
                                address = null;
                            }
                        }
                    }
                }
            } else {

                address = dataStore.getDefaultAddress(userId);

                if (address == null) {
                    List<AddressBean> lists = dataStore.getAddresses(userId);
                    if (lists.size() > 0) {
                        address = lists.get(0);
                    } else {
                        address = null;
                    }
                } else {
                    if (TextUtils.isEmpty(address.getId())) {
                        List<AddressBean> lists = dataStore.getAddresses(userId);
                        if (lists.size() > 0) {
                            address = lists.get(0);
                        } else {
                            address = null;
                        }
                    }
                }

            }

        }
    }

    @Override
    public void showError(String error) {
        if (swipeLayout.isRefreshing()) {
            swipeLayout.setRefreshing(false);
        }
        if (isEditing) {
            isEditing = false;
        }
        if (deleteDialog.isShowing()) {
            deleteDialog.dismiss();
        }
        syncDialog.dismiss();
        loadingDialog.dismiss();
        ToastUtils.show(context, error);
    }

    private void refreshCart() {
        presenter.updateShopItem(userId, token);
    }

    @Override
    public void onStart() {
        super.onStart();
        newThingReceiver = new NewThingReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("Change_New_Thing");
        LocalBroadcastManager.getInstance(context).registerReceiver(newThingReceiver, filter);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (newThingReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(newThingReceiver);
            newThingReceiver = null;
        }
    }

    /**
     * The broadcast carries no data of its own. The receiver re-reads "isNewThing" from
     * preferences and shows or hides the red point to match.
     */
    public class NewThingReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("Change_New_Thing".equals(intent.getAction())) {
                hasNewThing = prefs.getBoolean("isNewThing", false);
                if (hasNewThing) {
                    redPoint.setVisibility(View.VISIBLE);
                } else {
                    redPoint.setVisibility(View.GONE);
                }
            }
        }
    }

    //打开店员聊天框
    private void openCustomerService(View view) {
        ShopBiz.openShopService(context);
    }

    /**
     * Treats a fresh cart as a deselect event, so the select-all icon is cleared and the total is
     * recalculated.
     */
    private void resetSelectAll() {
        onItemSelected(false);
    }

    //子项选中或不选中
    private void onItemSelected(boolean isSelect) {
        boolean isTotalSelect = true;
        if (isSelect) {
            for (ShopCartListBean bean : adapter.getValidItems()) {
                if (!bean.isChildSelected()) {
                    isTotalSelect = false;
                    break;
                }
            }
            if (isTotalSelect) {
                if (!allSelected) {
                    checkAllIv.setImageResource(R.drawable.nav_shop_select);
                    allSelected = true;
                }
            }
        } else {
            if (allSelected) {
                allSelected = false;
                if (isNight) {
                    checkAllIv.setImageResource(R.drawable.nav_draft_unselect_night);
                } else {
                    checkAllIv.setImageResource(R.drawable.nav_draft_unselect);
                }
            }
        }
        updateTotal(All.ITEM);
    }

    /**
     * Tells updateTotal whether the call came from the select-all button (TOTAL) or from a single
     * item change (ITEM).
     */
    public enum All {
        TOTAL, ITEM
    }

    /**
     * 计算选中商品的合计
     */
    private void updateTotal(All from) {
        // Clearing select-all needs no summing: totals are shown as zero and the free-shipping
        // hint is hidden. The text height measured for "0" is passed on for layout.
        if (from == All.TOTAL && !allSelected) {
            String total_free = "0";
            ShopBiz.setPriceAndUserFires(0, 0, total, AppUtils.measureTextBoundsHeight(total, total_free));
            freeTv.setVisibility(View.GONE);
        } else {
            // Sums price times quantity and points times quantity over the selected valid items,
            // and counts the selected items with a positive single expense. With nothing selected
            // the sums stay 0.0 and 0.
            double totalPrice = 0.0;
            int totalFire = 0;
            int expenseCount = 0;
            for (ShopCartListBean bean : adapter.getValidItems()) {
                if (bean.isChildSelected()) {
                    totalPrice += bean.getPrice() * bean.getCart().getSize();
                    totalFire += bean.getFire() * bean.getCart().getSize();
                    if (bean.getItem() != null && bean.getItem().getSingleExpense() > 0) {
                        expenseCount++;
                    }
                }
            }
            // The free-shipping hint shows only when a selected item has a single expense and the
            // cart's threshold is positive. Example: a threshold of 99 with a 60 total shows the
            // remaining amount as 39.0, built from the double subtraction; a total of 99 or more
            // shows the reached text instead.
            if (expenseCount > 0 && cartData.getFull_mail() > 0) {
                freeTv.setVisibility(View.VISIBLE);
                if (cartData.getFull_mail() - totalPrice > 0) {
                    freeTv.setText("(" + context.getString(R.string.short_str) + (cartData.getFull_mail() - totalPrice) + context.getResources().getString(R.string.yuan) + "," + context.getString(R.string.normal_free) + ")");
                } else {
                    freeTv.setText(context.getResources().getString(R.string.normal_have_free));
                }
            } else {
                freeTv.setVisibility(View.GONE);
            }
            // The totals and the measured height of "0" go to ShopBiz, which fills in the total
            // view.
            ShopBiz.setPriceAndUserFires(totalPrice, totalFire, total, AppUtils.measureTextBoundsHeight(total, "0"));
        }
    }
}
