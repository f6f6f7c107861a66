/*
 * Shows a paged list of shop orders for the stored token, narrowed by the orderType argument into
 * status filters, and keeps the list in step with order changes. onCreateView reads preferences
 * and arguments, builds the list and refresh views, requests page 0 and subscribes to the event
 * bus; the presenter answers through showData or showError. A page counter plus the
 * isLoadRequested and refreshPending flags let pull-to-refresh and load-more share one request
 * path, with a refresh held back while a load-more answer is still due. Event bus messages and
 * calls from the hosting screen change order statuses in orderList in place and redraw, or reload
 * from page 0 on filtered tabs.
 */
package com.evvirel.iplaymtg.shop.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.shop.adapter.OrdersListAdapter;
import com.evvirel.iplaymtg.shop.bean.EditReviewSuccess;
import com.evvirel.iplaymtg.shop.bean.OrderDeleteBean;
import com.evvirel.iplaymtg.shop.bean.OrderListBean;
import com.evvirel.iplaymtg.shop.bean.OrderListJsonBean;
import com.evvirel.iplaymtg.user.bean.HandleEvent;
import com.evvirel.iplaymtg.view.refresh.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import app.presenter.UserPresenter;
import app.view.DataErrorView;
import app.listener3.ValueCallback2;
import app.util3.ToastUtils;
import app.util3.ScreenUtils;
import app.util3.EventBus;
import app.util3.ActionConsumer;
import shop.order.CartHelper;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Order list page: list order
 */
public class ShopOrderDetailFragment extends Fragment implements DataErrorView, ValueCallback2<OrderListBean> {
    private View rootView;
    private UserPresenter presenter;
    private RecyclerView recyclerView;
    private RelativeLayout contentLayout;
    private SmartRefreshLayout refreshLayout;
    private Context context;
    private String shopId;
    private List<OrderListBean> orderList;
    private OrderListJsonBean orderListResponse;
    /**
     * page is the next page to request: 0 makes the next successful answer replace the list, and
     * each successful answer adds one. position is the last item position reported by an adapter
     * callback; the SHOP_CONFIRM_RECEIPT branch of showData edits the order at that position.
     */
    private int page, position;
    private String token;
    private ImageView emptyImage;
    /**
     * isLoadRequested is true from a load-more request until its answer or error arrives;
     * refreshPending records a pull-to-refresh made during that time.
     */
    private boolean isNight, isLoggedIn, isLoadRequested, isNewThing, isComplexFont, refreshPending;
    private SharedPreferences preferences;
    /**
     * Both filters go with every list query; they stay empty unless initData sets them from
     * orderType.
     */
    private String statusFilter = "";
    private String extraStatusFilter = "";
    private OrdersListAdapter orderAdapter;
    /**
     * 0 is the unfiltered tab, where event bus changes are applied to the loaded list instead of
     * reloading.
     */
    private int orderType;

    /**
     * Receives start and ratio callbacks forwarded from the adapter; when it is null those
     * callbacks are only recorded.
     */
    private OrderActionListener listener;

    public interface OrderActionListener {
        void onOrderStart(String orderId);
        void onOrderRatioChanged(String orderId, double ratio);
    }

    public void setListener(OrderActionListener listener) {
        this.listener = listener;
    }

    /**
     * Static accessors used by the anonymous event bus consumer; the list is null until the first
     * successful answer.
     */
    public static List getOrderList(ShopOrderDetailFragment orderDetailFragment) {
        return orderDetailFragment.orderList;
    }

    public static OrdersListAdapter getOrderAdapter(ShopOrderDetailFragment orderDetailFragment) {
        return orderDetailFragment.orderAdapter;
    }

    public static int getOrderType(ShopOrderDetailFragment orderDetailFragment) {
        return orderDetailFragment.orderType;
    }

    /**
     * Needs context and non-null arguments, so it runs first in onCreateView. Example: orderType 3
     * gives statusFilter "" and extraStatusFilter "2,3,4"; 0 or any unlisted value leaves both
     * empty.
     */
    private void initData() {
        preferences = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        token = preferences.getString("Token", "");
        isLoggedIn = preferences.getBoolean("user_login_state", false);
        isNight = preferences.getBoolean("isNight", false);
        isNewThing = preferences.getBoolean("isNewThing", false);
        isComplexFont = preferences.getBoolean("ComplexFont", false);
        orderType = getArguments().getInt("orderType", 0);
        switch (orderType) {
            case 0:
                break;
            case 1:
                statusFilter = "1,-21";
                break;
            case 2:
                statusFilter = "2,3,4,5";
                break;
            case 3:
                statusFilter = "";
                extraStatusFilter = "2,3,4";
                break;
        }
        // The presenter is given this fragment as its view, so list and order-state answers come
        // back through showData and showError.
        presenter = new UserPresenter(this, context);
    }

    /**
     * Needs rootView inflated and isNight loaded; the adapter reports item actions back to this
     * fragment through the ValueCallback2 methods.
     */
    private void initViews() {
        contentLayout = (RelativeLayout) rootView.findViewById(R.id.content_ly);
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refreshlayout);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview);
        emptyImage = (ImageView) rootView.findViewById(R.id.nothing_img);
        orderAdapter = new OrdersListAdapter(context, isNight);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(orderAdapter);
        orderAdapter.setItemListener(this);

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

        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnLoadMoreListener((refreshLayout) -> onLoadMore(refreshLayout));
        refreshLayout.setOnRefreshListener((refreshLayout) -> onRefresh(refreshLayout));

        // Runs last because it needs emptyImage found above.
        applyTheme();
    }

    /**
     * The footer animation is closed at once; a request goes out only when none is pending.
     * Example: after two successful answers page is 2, so page 2 is asked for.
     */
    private void onLoadMore(RefreshLayout refreshLayout) {
        this.refreshLayout.finishLoadMore();
        if (!isLoadRequested) {
            presenter.queryShopItemList(token, page, statusFilter, extraStatusFilter);
            isLoadRequested = true;
        }
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        this.refreshLayout.finishRefresh();
        // A refresh during a pending load-more waits for that page, so the late page cannot
        // land after the refreshed one.
        if (isLoadRequested) {
            refreshPending = true;
            return;
        }
        // Resetting page makes showData replace the list instead of appending.
        page = 0;
        presenter.queryShopItemList(token, page, statusFilter, extraStatusFilter);
    }

    /**
     * The subscription is tied to this fragment through addDisposable, and onDestroyView
     * unregisters it. EditReviewSuccess marks matching orders reviewed; OrderDeleteBean either
     * edits the loaded list (tab 0) or reloads the filtered tab, since a status change can move an
     * order into or out of its filter.
     */
    private void registerEventBus() {
        EventBus.getInstance().addDisposable(this,
                EventBus.getInstance().subscribe4(Object.class, new ActionConsumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (o instanceof EditReviewSuccess) {
                            EditReviewSuccess success = (EditReviewSuccess) o;
                            // No break here, so every order with that id is marked and the adapter
                            // is redrawn once per match.
                            for (OrderListBean orderListBean : (List<OrderListBean>) getOrderList(ShopOrderDetailFragment.this)) {
                                if (orderListBean.getOrder().getId().equals(success.getOrderId())){
                                    orderListBean.getOrder().setReviewed(1);
                                    getOrderAdapter(ShopOrderDetailFragment.this).notifyDataSetChanged();
                                }
                            }
                        }

                        if (o instanceof OrderDeleteBean) {
                            OrderDeleteBean deleteBean = (OrderDeleteBean) o;
                            // Stays -1 when the order is not loaded, and the tab-0 edits below are
                            // then skipped.
                            int delPostion = -1;
                            for (int i = 0; i < getOrderList(ShopOrderDetailFragment.this).size(); i++) {
                                if (((OrderListBean) getOrderList(ShopOrderDetailFragment.this).get(i)).getOrder().getId().equals(deleteBean.getOrderId())) {
                                    delPostion = i;
                                    break;
                                }
                            }
                            if (deleteBean.getType() == OrderDeleteBean.UserActionType.DELETE_ORDER) {
                                if (getOrderType(ShopOrderDetailFragment.this) == 0) {
                                    if (delPostion >= 0) getOrderList(ShopOrderDetailFragment.this).remove(delPostion);
                                } else {
                                    reload();
                                }
                            } else if (deleteBean.getType() == OrderDeleteBean.UserActionType.PAY_SUCCESS) {
                                if (getOrderType(ShopOrderDetailFragment.this) == 0) {
                                    // Paid orders move to status 2, the same value markOrderPaid
                                    // sets.
                                    if (delPostion >= 0) ((OrderListBean) getOrderList(ShopOrderDetailFragment.this).get(delPostion)).getOrder().setStatus(2);
                                } else {
                                    reload();
                                }
                            } else if (deleteBean.getType() == OrderDeleteBean.UserActionType.COFIRM_COME) {
                                if (getOrderType(ShopOrderDetailFragment.this) == 0) {
                                    if (delPostion >= 0) ((OrderListBean) getOrderList(ShopOrderDetailFragment.this).get(delPostion)).getOrder().setStatus(4);
                                } else {
                                    reload();
                                }
                            }
                            // Redraws for every action type, including ones not matched above.
                            getOrderAdapter(ShopOrderDetailFragment.this).notifyDataSetChanged();
                            return;
                        }
                    }
                }, new ActionConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                }));
    }

    /**
     * The placeholder image is one of four drawables chosen by isComplexFont and isNight.
     */
    private void applyTheme() {
        if (isComplexFont) {
            if (isNight) {
                emptyImage.setImageResource(R.drawable.order_detail_open_night);
            } else {
                emptyImage.setImageResource(R.drawable.order_detail_open_day);
            }
        } else {
            if (isNight) {
                emptyImage.setImageResource(R.drawable.order_detail_close_night);
            } else {
                emptyImage.setImageResource(R.drawable.order_detail_close_day);
            }
        }
        // The view with this id gets a light background and 10dp top and bottom padding; night
        // mode then replaces the background with black.
        rootView.findViewById(2131300710).setBackgroundColor(ContextCompat.getColor(context, R.color.color_f9f9f9));
        rootView.findViewById(2131300710).setPadding(0, ScreenUtils.dp2px(context, 10.0F), 0, ScreenUtils.dp2px(context, 10.0F));
        if (isNight) {
            rootView.findViewById(2131300710).setBackgroundColor(ContextCompat.getColor(context, R.color.color_000000));
        }
    }

    /**
     * Matches the id ignoring case and changes only the first match; an empty id returns without
     * redrawing. Needs orderList loaded.
     */
    public void markOrderPaid(String orderId) {
        if (TextUtils.isEmpty(orderId)) {
            return;
        }
        for (OrderListBean orderListBean : orderList) {
            if (orderListBean.getOrder().getId().equalsIgnoreCase(orderId)) {
                orderListBean.getOrder().setStatus(2);
                break;
            }
        }
        orderAdapter.notifyDataSetChanged();
    }

    /**
     * Same lookup as markOrderPaid but writes the given status.
     */
    public void updateOrderStatus(String orderId, int status) {
        if (TextUtils.isEmpty(orderId)) {
            return;
        }
        for (OrderListBean orderListBean : orderList) {
            if (orderListBean.getOrder().getId().equalsIgnoreCase(orderId)) {
                orderListBean.getOrder().setStatus(status);
                break;
            }
        }
        orderAdapter.notifyDataSetChanged();
    }

    /**
     * Records the item position and forwards the change to the listener.
     */
    @Override
    public void onRatioChanged(String orderId, double ratio, int position) {
        this.position = position;
        if (listener != null) {
            listener.onOrderRatioChanged(orderId, ratio);
        }
    }

    @Override
    public void onStart(String orderId, int position) {
        this.position = position;
        if (listener != null) {
            listener.onOrderStart(orderId);
        }
    }

    /**
     * The presenter's answer comes back as a SHOP_CONFIRM_RECEIPT HandleEvent, which uses the
     * position stored here.
     */
    @Override
    public void onStop(String orderId, int position) {
        this.position = position;
        presenter.updateShopOrderState(token, orderId);
    }

    /**
     * Starts the refresh animation and requests page 0 directly, without checking isLoadRequested.
     */
    public void reload() {
        refreshLayout.autoRefreshAnimationOnly();
        page = 0;
        presenter.queryShopItemList(token, page, statusFilter, extraStatusFilter);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.recycler_view, null);
        context = getActivity();
        // Order matters: initData sets isNight and the presenter that initViews and reload use,
        // and rootView must exist before the views are looked up.
        initData();
        initViews();
        reload();
        registerEventBus();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getInstance().unregister(this);
    }

    /**
     * A list answer first stops both animations and clears isLoadRequested. If a refresh was held
     * back, this answer is dropped and the refresh runs instead. Example: page 2 is loading, the
     * user pulls down, the page-2 answer arrives and is discarded, then page 0 is requested.
     */
    @Override
    public void showData(Object object) {
        if (object instanceof OrderListJsonBean) {
            if (refreshLayout != null) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
            isLoadRequested = false;
            if (refreshPending) {
                refreshPending = false;
                onRefresh(refreshLayout);
                return;
            }
            orderListResponse = (OrderListJsonBean) object;
            if (orderListResponse.isSuccess()) {
                // Page 0 replaces the list and shows the placeholder when it is null or empty;
                // later pages append. Example: the first answer sets page from 0 to 1.
                if (page == 0) {
                    orderList = orderListResponse.getList();
                    if (orderList == null || orderList.size() == 0) {
                        emptyImage.setVisibility(View.VISIBLE);
                    } else {
                        emptyImage.setVisibility(View.GONE);
                    }
                } else {
                    orderList.addAll(orderListResponse.getList());
                }
                orderAdapter.setOrders(orderList);
                page++;
            } else {
                // On failure page is unchanged, so the next load asks for the same page again.
                ToastUtils.showToastMessage(context, orderListResponse.getMsg());
            }
        }

        if (object instanceof HandleEvent) {
            // Marks the order at the stored position as status 4, toasts, then posts a COFIRM_COME
            // event carrying that order's id.
            if (((HandleEvent) object).getEventType() == HandleEvent.EventType.SHOP_CONFIRM_RECEIPT) {
                if (orderList != null) {
                    orderList.get(position).getOrder().setStatus(4);
                }

                if (orderAdapter != null) {
                    orderAdapter.notifyDataSetChanged();
                }

                ToastUtils.showToastMessage(context, context.getString(R.string.confirm_shop_come));

                EventBus.getInstance().post(new OrderDeleteBean(orderList.get(position).getOrder().getId(), OrderDeleteBean.UserActionType.COFIRM_COME));
            }
        }
    }

    /**
     * Clears the load flag and runs any held-back refresh before anything else. The placeholder is
     * shown only when the failed request was for page 0; the message itself is not displayed.
     */
    @Override
    public void showError(String errorMessage) {
        isLoadRequested = false;
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
        if (refreshPending) {
            refreshPending = false;
            onRefresh(refreshLayout);
            return;
        }
        if (page == 0) {
            emptyImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The action string is ignored; every item value opens the review screen for that order.
     */
    @Override
    public void onItemValue(String action, int position, OrderListBean value) {
        this.position = position;
        CartHelper.openReview(context, value);
    }
}
