/*
 * Shows a user's paged balance and transaction list in a RecyclerView, with pull-to-refresh,
 * load-more on scroll, month and type filters, and empty or network-error states. onCreateView
 * wires the views, reads the token and night mode from shared preferences, then builds the adapter
 * and presenter. Every request goes through presenter.fetchMessageList with the shared fields
 * filterType, pageNumber, pageSize, startTime and endTime. Results come back through showData and
 * showError, which advance or reset that state. BaseBean events from the app event bus clear the
 * adapter's selection.
 */
package com.evvirel.iplaymtg.user.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.common.base.BaseFragment;
import com.evvirel.iplaymtg.common.bean.BaseBean;
import com.evvirel.iplaymtg.tool.NetWorkUtilss;
import com.evvirel.iplaymtg.user.activity.WithdrawalActivity;
import com.evvirel.iplaymtg.user.adapter.UserPriceListAdapter;
import com.evvirel.iplaymtg.user.bean.UserCashData;
import com.evvirel.iplaymtg.user.bean.UserPriceDetailJson;

import app.presenter.UserPresenter;
import app.view.DataErrorView;
import app.util3.ToastUtils;
import app.util3.FeedViewHelper;
import app.util3.ScreenUtils;
import app.util3.AppUtils;
import app.util3.EventBus;
import app.util3.ActionConsumer;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class UserPriceDetailFragment extends BaseFragment implements DataErrorView {
    private View rootView;
    private LinearLayout priceLinear;
    private TextView shopTitle;
    private TextView priceCome;
    private TextView incomeView;
    private TextView expenditureView;

    private RelativeLayout titleLayout;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private UserPriceListAdapter adapter;
    private LinearLayoutManager layoutManager;
    private SharedPreferences prefs;
    private String token;
    private boolean nightMode;
    private Context context;
    private UserPresenter presenter;
    /**
     * Set while a load-more request is in flight so scrolling does not send duplicates; showData
     * and showError clear it.
     */
    private boolean loading;
    /**
     * Next page to request: reset to 1 by refresh and filters, incremented after each delivered
     * list page.
     */
    private int pageNumber = 1;
    private int pageSize = 30;
    /**
     * Filter bounds in epoch seconds; 0 for both means no month filter.
     */
    private int startTime = 0;
    private int endTime = 0;
    /**
     * Months back from the current month selected by filterByMonths; 0 or less means unfiltered.
     */
    private int monthRange;
    private String filterType = "all";
    private Map<String, Object> requestParams = new HashMap<>();
    private UserPriceDetailJson detailJson;
    private UserCashData cashData;
    /**
     * Becomes true after the first non-empty page and is passed to FeedViewHelper when it shows an
     * error or empty state.
     */
    private boolean hasData = false;
    @Bind(R.id.netErrorLlay) public LinearLayout netErrorLlay;
    @Bind(R.id.netErrorIv) public ImageView netErrorIv;
    @Bind(R.id.netErrorTv) public TextView netErrorTv;

    private void subscribeEvents() {
        // Any BaseBean posted on the bus clears the adapter's selection; errors from the
        // subscription are ignored.
        EventBus.getInstance().addDisposable(this, EventBus.getInstance().subscribe4(BaseBean.class, new ActionConsumer<BaseBean>() {
                    @Override
                    public void accept(BaseBean baseBean) throws Exception {
                        if (adapter != null) {
                            adapter.clearSelection();
                        }
                    }
                }, new ActionConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) throws Exception {
                    }
                })
        );
    }

    private void findViews() {
        refreshLayout = rootView.findViewById(R.id.refresh_view);
        recyclerView = rootView.findViewById(R.id.recycle_view);
        titleLayout = rootView.findViewById(R.id.toptitle);
        priceCome = rootView.findViewById(R.id.price_come);
        priceLinear = rootView.findViewById(R.id.price_linear);
        shopTitle = rootView.findViewById(R.id.shop_title);
        incomeView = rootView.findViewById(R.id.income);
        expenditureView = rootView.findViewById(R.id.expenditure);
    }

    private void initData() {
        // The token defaults to an empty string when none is stored, and it is put into
        // requestParams as is.
        prefs = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        token = prefs.getString("Token", "");
        nightMode = prefs.getBoolean("isNight", false);
        presenter = new UserPresenter(this, context);
        requestParams.put("token", token);
        requestParams.put("page", pageNumber);
        // Offline at startup shows the network-error state at once; this needs the ButterKnife
        // views already bound.
        if (!NetWorkUtilss.isNetworkConnected(context)) {
            showNetError();
        }
    }

    private void setupViews() {
        shopTitle.setText(context.getResources().getString(R.string.price_balance));
        adapter = new UserPriceListAdapter(context, nightMode);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        adapter.setNightMode(nightMode);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(() -> {
            refreshData();
        });
        // Retry from the error image does the same work as refreshData: it keeps an active month
        // range and otherwise clears the time bounds before requesting page 1.
        AppUtils.subscribeThrottledClick(netErrorIv, new ActionConsumer<Object>() {
            @Override
            public void accept(Object o) throws Throwable {
                if (NetWorkUtilss.isNetworkConnected(context)) {
                    pageNumber = 1;
                    if (monthRange > 0) {
                        requestParams.remove("page");
                    } else {
                        requestParams.put("page", pageNumber);
                        requestParams.remove("endTime");
                        requestParams.remove("startTime");
                        startTime = 0;
                        endTime = 0;
                    }
                    presenter.fetchMessageList(filterType, pageNumber, pageSize, startTime, endTime);
                } else {
                    showNetError();
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                int totalItemCount = layoutManager.getItemCount();
                // Loads the next page once the last visible row is within 5 of the end while
                // scrolling down; with 30 items, row 25 triggers it.
                if (lastVisibleItem >= totalItemCount - 5 && dy > 0) {
                    if (loading) {
                        return;
                    }
                    loading = true;
                    presenter.fetchMessageList(filterType, pageNumber, pageSize, startTime, endTime);
                }
            }
        });
        adapter.setListener(new UserPriceListAdapter.ClickListener() {
            @Override
            public void onViewClick(View view) {

            }

            @Override
            public void onOrderClick(String orderId) {
                // A tapped order opens WithdrawalActivity, with the order id passed under
                // "order_id".
                Intent intent = new Intent(context, WithdrawalActivity.class);
                intent.putExtra("order_id", orderId);
                context.startActivity(intent);
            }

            @Override
            public void onTopClick() {

            }
        });
        priceCome.setVisibility(View.INVISIBLE);

        if (nightMode) {
            netErrorLlay.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
        }
    }

    /**
     * Pull-to-refresh handler: it restarts at page 1 and keeps startTime and endTime only while a
     * month range is active.
     */
    private void refreshData() {
        if (NetWorkUtilss.isNetworkConnected(context)) {
            pageNumber = 1;
            if (monthRange > 0) {
                requestParams.remove("page");
            } else {
                requestParams.put("page", pageNumber);
                requestParams.remove("endTime");
                requestParams.remove("startTime");
                startTime = 0;
                endTime = 0;
            }
            presenter.fetchMessageList(filterType, pageNumber, pageSize, startTime, endTime);
        } else {
            showNetError();
        }
    }

    /**
     * Limits the list to the whole calendar month lying monthRange months back; 0 drops the time filter.
     */
    public void filterByMonths(int monthRange) {
        // Choosing the range already active returns early, so no request is made.
        if (this.monthRange == monthRange) {
            return;
        }
        this.monthRange = monthRange;
        Calendar beginCal = Calendar.getInstance();
        beginCal.setTime(new Date());
        // The day is set to 1 before the month is moved, so that a day such as the 31st cannot
        // overflow into the following month. Calendar is lenient, so a negative month rolls back a
        // year: month index 0 minus 1 becomes December of the previous year.
        beginCal.set(Calendar.DAY_OF_MONTH, 1);
        beginCal.set(Calendar.MONTH, beginCal.get(Calendar.MONTH) - this.monthRange);
        beginCal.set(beginCal.get(Calendar.YEAR), beginCal.get(Calendar.MONTH), 1, 0, 0, 0);
        beginCal.set(Calendar.MILLISECOND, 0);
        // The start is midnight at the start of the first day of the target month, local time, in
        // seconds. With March current and monthRange 2, that is the first of January.
        requestParams.put("startTime", beginCal.getTimeInMillis() / 1000L);
        startTime = (int) (beginCal.getTimeInMillis() / 1000);

        // The end is the month's last day, from getActualMaximum (31 for January), at
        // 23:59:59.999.
        beginCal.set(beginCal.get(Calendar.YEAR), beginCal.get(Calendar.MONTH), beginCal.getActualMaximum(Calendar.DAY_OF_MONTH), 23, 59, 59);
        beginCal.set(Calendar.MILLISECOND, 999);
        requestParams.put("endTime", beginCal.getTimeInMillis() / 1000L);
        endTime = (int) (beginCal.getTimeInMillis() / 1000);
        pageNumber = 1;
        // With a positive range the page key is removed from the map. A range of 0 undoes the
        // bounds just computed, so the request is unfiltered.
        if (monthRange > 0) {
            requestParams.remove("page");
        } else {
            requestParams.put("page", pageNumber);
            requestParams.remove("startTime");
            requestParams.remove("endTime");
            startTime = 0;
            endTime = 0;
        }
        refreshLayout.setRefreshing(true);
        presenter.fetchMessageList(filterType, pageNumber, pageSize, startTime, endTime);
    }

    public void filterByType(int actionType) {
        // Type 0 stores -1 with "all", 1 means "income" and 2 means "expense". Any other value
        // goes into the map but leaves filterType as it was.
        if (actionType == 0) {
            requestParams.put("type", -1);
            filterType = "all";
        } else {
            requestParams.put("type", actionType);
            if (actionType == 1) {
                filterType = "income";
            } else if (actionType == 2) {
                filterType = "expense";
            }
        }
        pageNumber = 1;
        // The current startTime and endTime are kept, so the type filter combines with any active
        // month range.
        if (monthRange > 0) {
            requestParams.remove("page");
        } else {
            requestParams.put("page", pageNumber);
        }
        refreshLayout.setRefreshing(true);
        presenter.fetchMessageList(filterType, pageNumber, pageSize, startTime, endTime);
    }

    public void showNetError() {
        // Network-error state with a -200dp offset and the net_error drawables; the other states
        // use the nav_load_error drawables.
        FeedViewHelper.setEmptyStateWithMargin(ScreenUtils.dp2px(context, -200.0F), false, R.drawable.net_error_n, R.drawable.net_error, nightMode, hasData, netErrorLlay, netErrorIv, netErrorTv);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // ButterKnife binds before initData because initData may call showNetError on the bound
        // views. context must be set before the helpers that read it.
        rootView = inflater.inflate(R.layout.user_fire_price_fragment_layout, null);
        ButterKnife.bind(this, rootView);
        context = getActivity();
        findViews();
        initData();
        setupViews();
        subscribeEvents();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters under the same key object that subscribeEvents passed to addDisposable.
        EventBus.getInstance().unregister(this);
    }

    @Override
    public void showData(Object data) {
        try {
            // Detail data goes to the adapter and then triggers a request for page 1 of the list.
            if (data instanceof UserPriceDetailJson) {
                if (refreshLayout != null && refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                if (loading) {
                    loading = false;
                }
                detailJson = (UserPriceDetailJson) data;
                if (detailJson != null) {
                    if (adapter != null) {
                        adapter.setPriceDetail(detailJson);
                    }
                    pageNumber = 1;
                    presenter.fetchMessageList(filterType, pageNumber, pageSize, startTime, endTime);
                }
            }
            if (data instanceof UserCashData) {
                if (refreshLayout != null && refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                if (loading) {
                    loading = false;
                }
                cashData = (UserCashData) data;
                if (adapter != null) {
                    // pageNumber here is still the page just delivered, so the adapter can tell
                    // the first page from a later one.
                    adapter.updateList(cashData.getItems(), pageNumber);
                }
                // Only an empty first page shows the empty state. Any other result, including an
                // empty later page, advances pageNumber and hides the error layout.
                if (pageNumber == 1 && (cashData.getItems() == null || cashData.getItems().size() == 0)) {
                    FeedViewHelper.setEmptyStateWithMargin(ScreenUtils.dp2px(context, -200.0F), true, R.drawable.nav_load_error_n, R.drawable.nav_load_error, nightMode, hasData, netErrorLlay, netErrorIv, netErrorTv);
                } else {
                    pageNumber++;
                    hasData = true;
                    netErrorLlay.setVisibility(View.GONE);
                }
            }
            // A successful action result clears the selection; a failure shows its message as a
            // toast.
            if (data instanceof BaseBean) {
                BaseBean baseBean = (BaseBean) data;
                if (baseBean.isSuccess()) {
                    adapter.clearSelection();
                } else {
                    ToastUtils.showToastMessage(context, baseBean.getMsg());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showError(String message) {
        // Stops the spinner and clears loading so scrolling can retry.
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        if (loading) {
            loading = false;
        }
        // The error state replaces the list only when nothing has been loaded; existing rows stay
        // visible.
        if (adapter != null && adapter.getItemCount() == 0) {
            FeedViewHelper.setEmptyStateWithMargin(ScreenUtils.dp2px(context, -200.0F), true, R.drawable.nav_load_error_n, R.drawable.nav_load_error, nightMode, hasData, netErrorLlay, netErrorIv, netErrorTv);
        }
    }
}
