/*
 * Shows a paged list of campfire records in a RecyclerView, fetched through UserPresenter, which
 * reports back into showData or showError. A page-1 load starts from four places: pull-to-refresh
 * or a tap on the error image (both through retry), a pick in the type popup (selectType), and
 * filterByType. Scrolling near the end asks for the next page. Every path shares page, the next
 * page to request, and loading, which blocks a second request while one is pending. onCreateView
 * must bind views and run initData before initViews.
 */
package com.evvirel.iplaymtg.user.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.common.base.BaseFragment;
import com.evvirel.iplaymtg.tool.NetWorkUtilss;
import com.evvirel.iplaymtg.user.adapter.UserFireListAdapter;
import com.evvirel.iplaymtg.user.bean.UserCampFireBean;
import com.evvirel.iplaymtg.user.bean.UserCampFireData;

import app.presenter.UserPresenter;
import app.view.DataErrorView;
import app.util3.EmptyUtils;
import app.util3.FeedViewHelper;
import app.util3.ScreenUtils;
import app.util3.ToastUtils;
import app.util3.AppUtils;
import app.util3.ActionConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserFireDetailFragment extends BaseFragment implements DataErrorView {
    private Context context;
    private View rootView;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private LinearLayoutManager layoutManager;
    private String token;
    private Map<String, Object> params = new HashMap<>();
    /**
     * Next page to request: each reload resets it to 1, and only showData advances it, after a
     * non-empty batch.
     */
    private int page;
    private UserPresenter presenter;
    /**
     * Filter passed to queryAccountList; "all" goes with the absence of a "type" entry in params.
     */
    private String type = "all";

    private int pageSize = 30;
    /**
     * True while a query is pending. It is set before each request and cleared only in showData
     * and showError. Because it starts true, scroll paging and retry do nothing until one of those
     * two has run.
     */
    private boolean loading;
    private List<UserCampFireBean> items = new ArrayList<UserCampFireBean>();
    /**
     * Handed to FeedViewHelper with every empty or error state; set once a batch fills the list,
     * cleared when page 1 comes back empty.
     */
    private boolean hasContent=false;
    private boolean isNight;
    private boolean useComplexFont;
    private UserFireListAdapter adapter;
    private SharedPreferences preferences;
    private UserCampFireData data;

    private String[] types;

    private void initData() {
        types = context.getResources().getStringArray(R.array.fire_array);
        presenter = new UserPresenter(this, context);
        preferences = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        useComplexFont =preferences.getBoolean("ComplexFont", false);
        token = preferences.getString("Token", "");
        isNight = preferences.getBoolean("isNight", false);
        page = 1;
        params.put("page", 1);
        params.put("token", token);
        loading = true;
        // Offline, the error panel shows at once, which needs the ButterKnife fields bound before
        // this runs.
        if (!NetWorkUtilss.isNetworkAvailable(context)) {
            showNetError();
        }

    }

    private void initViews() {
        refreshLayout = rootView.findViewById(R.id.refresh_view);
        recyclerView = rootView.findViewById(R.id.recycle_view);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new UserFireListAdapter(context,useComplexFont);
        adapter.setNightMode(isNight);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(this::onRefresh);
        // Tapping the error image goes through retry, which ignores the tap while a load is
        // pending.
        AppUtils.subscribeThrottledClick(netErrorIv, new ActionConsumer() {
            @Override
            public void accept(Object o) throws Throwable {
                retry();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // load the next page when scrolling down near the end of the list
                if (layoutManager.findLastVisibleItemPosition() >= layoutManager.getItemCount() - 5 &&
                        dy > 0) {
                    // Example: with 30 rows loaded, reaching row 25 while scrolling down sends one
                    // request, and later scroll events return here until the response clears
                    // loading.
                    if (loading) {
                        return;
                    } else {
                        loading = true;
                    }
                    // showData has already advanced page past the batch on screen, so this fetches
                    // the following batch.
                    presenter.queryAccountList(type, page, pageSize);
                }
            }
        });
        adapter.setListener(new UserFireListAdapter.FireClickListener() {
            @Override
            public void onTypeClick(View view) {
                showTypePopup(view);
            }

            @Override
            public void onBackClick() {

            }
        });
        if (isNight) {
            netErrorLlay.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
        } else {
            netErrorLlay.setBackgroundColor(context.getResources().getColor(R.color.day_background_color));
        }
    }


    /**
     * Online and idle, reloads from page 1. Offline, it stops the refresh spinner, which would
     * otherwise keep turning, and shows the network-error state.
     */
    private void retry() {
        if (NetWorkUtilss.isNetworkAvailable(context)) {
            if (loading) return;
            loading = true;
            page = 1;
            params.put("page", 1);
            presenter.queryAccountList(type, page, pageSize);
        } else {
            if (refreshLayout != null) refreshLayout.setRefreshing(false);
            FeedViewHelper.showEmptyOrError(false, R.drawable.net_error_n, R.drawable.net_error, isNight, hasContent, netErrorLlay, netErrorIv, netErrorTv);
        }
    }


    private void onRefresh() {
        retry();
    }

    @Bind(R.id.netErrorLlay)
    public LinearLayout netErrorLlay;

    @Bind(R.id.netErrorIv)
    public ImageView netErrorIv;
    @Bind(R.id.netErrorTv)
    public TextView netErrorTv;


    public void showNetError() {
        // The -200dp margin and the false flag go to FeedViewHelper with the day and night images;
        // the load-error calls in showData and showError pass true instead.
        FeedViewHelper.setEmptyStateWithMargin(ScreenUtils.dp2px(context, -200), false, R.drawable.net_error_n, R.drawable.net_error, isNight, hasContent, netErrorLlay, netErrorIv, netErrorTv);
    }

    @Override
    public @Nullable
    View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                      @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so no container supplies layout parameters for the root.
        rootView = inflater.inflate(R.layout.user_fire_price_fragment_layout, null);
        // Order matters: binding fills the error-view fields that initData (through showNetError)
        // and initViews use, and initData reads isNight and useComplexFont before initViews builds
        // the adapter with them.
        ButterKnife.bind(this, rootView);
        context = getContext();
        initData();
        initViews();
        return rootView;
    }

    @Override
    public void showData(Object obj) {
        // Only UserCampFireData responses are handled; anything else is ignored.
        if (obj instanceof UserCampFireData) {
            data = (UserCampFireData) obj;
            if (refreshLayout != null && refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
            // Clearing loading re-enables scroll paging and retry for the next request.
            loading = false;
            if (data != null) {
                if (data.getItems() != null && data.getItems().size() > 0) {
                    // Page 1 means a fresh load (refresh, retry or new filter), so the list is
                    // replaced and the view jumps to the top; later pages append. Example: page 1
                    // brings 30 rows, so items holds 30 and page becomes 2; the next batch adds to
                    // them and page becomes 3.
                    if (page == 1) {
                        if (layoutManager != null) {
                            layoutManager.scrollToPositionWithOffset(0, 0);
                        }
                        items = new ArrayList<>();
                    }
                    items.addAll(data.getItems());
                    if (!EmptyUtils.isEmptyList(items)) {
                        hasContent = true;
                        if (netErrorLlay != null) netErrorLlay.setVisibility(View.GONE);
                        if (adapter != null) adapter.setFireList(items);
                    } else {
                        FeedViewHelper.setEmptyStateWithMargin(ScreenUtils.dp2px(context, -200), true, R.drawable.nav_load_error_n, R.drawable.nav_load_error, isNight, hasContent, netErrorLlay, netErrorIv, netErrorTv);
                    }
                    // page advances only after a batch that held rows.
                    page++;
                } else {
                    // An empty batch on a later page leaves both the list and page unchanged, so
                    // the next scroll near the end asks for the same page again.
                    if (page == 1) {
                        if (layoutManager != null) {
                            layoutManager.scrollToPositionWithOffset(0, 0);
                        }
                        items = new ArrayList<>();
                        if (!EmptyUtils.isEmptyList(items)) {
                            hasContent = true;
                            if (netErrorLlay != null) netErrorLlay.setVisibility(View.GONE);
                            if (adapter != null) adapter.setFireList(items);
                        } else {
                            // An empty first page clears the adapter and shows the load-error
                            // image in its place.
                            hasContent = false;
                            if (adapter != null) adapter.setFireList(items);
                            FeedViewHelper.setEmptyStateWithMargin(ScreenUtils.dp2px(context, -200), true, R.drawable.nav_load_error_n, R.drawable.nav_load_error, isNight, hasContent, netErrorLlay, netErrorIv, netErrorTv);
                        }
                    }

                }
            }
        }
    }

    @Override
    public void showError(String error) {
        ToastUtils.showToastMessage(context, error);
        // Clearing loading lets the user retry or page again after a failure.
        loading = false;
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        // The error panel appears only when the adapter has no rows, so a failed refresh or next
        // page keeps the list already on screen.
        if (adapter != null && adapter.getItemCount() == 0) {
            FeedViewHelper.setEmptyStateWithMargin(ScreenUtils.dp2px(context, -200), true, R.drawable.nav_load_error_n, R.drawable.nav_load_error, isNight, hasContent, netErrorLlay, netErrorIv, netErrorTv);
        }
    }

    private void showTypePopup(View v) {
        if (getActivity() != null) {
            // The activity's frame_layout stays visible while the popup is open; the dismiss
            // listener hides it again.
            getActivity().findViewById(R.id.frame_layout).setVisibility(View.VISIBLE);
        }

        // 窗口布局
        LinearLayout.LayoutParams optionParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        optionParams.setMargins(ScreenUtils.dp2px(context, 10), ScreenUtils.dp2px(context, 5), ScreenUtils.dp2px(context, 10), ScreenUtils.dp2px(context, 5));
        LinearLayout optionLlay = new LinearLayout(context);
        optionLlay.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));// 设置布局
        optionLlay.setOrientation(LinearLayout.VERTICAL); // 设置排列方向
        optionLlay.setBackgroundResource(R.drawable.fire_selector_bg);
        optionLlay.setPadding(ScreenUtils.dp2px(context, 5), ScreenUtils.dp2px(context, 13), ScreenUtils.dp2px(context, 5), ScreenUtils.dp2px(context, 10));
        // The final true makes the popup focusable.
        final PopupWindow popupWindow = new PopupWindow(optionLlay, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Each entry of fire_array becomes one option, and its index is what selectType maps to a
        // filter, so the array order has to follow that 0 to 3 mapping.
        for (int i = 0; i < types.length; i++) {
            TextView tv = new TextView(context);
            tv.setLayoutParams(optionParams);
            tv.setGravity(Gravity.CENTER);
            tv.setBackgroundResource(R.drawable.fire_type_selector);
            tv.setPadding(ScreenUtils.dp2px(context, 8), ScreenUtils.dp2px(context, 3), ScreenUtils.dp2px(context, 8), ScreenUtils.dp2px(context, 3));
            tv.setTextSize(14);
            tv.setText(types[i]);
            tv.setTextColor(ContextCompat.getColor(context, R.color.white));
            int finalI = i;
            tv.setOnClickListener(view -> selectType(finalI, popupWindow, view));
            optionLlay.addView(tv);
        }
        popupWindow.setOnDismissListener(() -> {
            hideFrame();
        });
        // A background drawable together with outside-touchable lets a tap outside the popup
        // dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        // computePopupPosition fills only the vertical position and leaves x at 0, so the popup
        // opens 20 px in from the left edge.
        int[] location = computePopupPosition(v, optionLlay);
        location[0] += 20;
        popupWindow.showAtLocation(v, Gravity.TOP | Gravity.START, location[0], location[1]);
    }

    // places the popup below the anchor, or above it when there is not enough room below
    private static int[] computePopupPosition(View v, View popup) {
        int[] location = new int[2];
        int[] vLocation = new int[2];
        v.getLocationOnScreen(vLocation);

        int height = v.getHeight();
        int windowHeight = ScreenUtils.getWindowHeight(v.getContext());
        // Measuring with UNSPECIFIED gives the options' natural height before the popup has ever
        // been shown.
        popup.measure(View.MeasureSpec.UNSPECIFIED,
                View.MeasureSpec.UNSPECIFIED);
        int popupHeight = popup.getMeasuredHeight();
        // Example: in a 2000 px window, an anchor at top 1800 with height 100 leaves 100 px below
        // it. A 300 px popup then opens at y = 1500 and ends at the anchor's top. With the anchor
        // at top 400, it opens at y = 500, right under the anchor.
        boolean needReversal = (windowHeight - vLocation[1] - height) < popupHeight;
        if (needReversal) {
            location[1] = vLocation[1] - popupHeight;
        } else {
            location[1] = vLocation[1] + height;
        }
        return location;
    }

    private void hideFrame() {
        if (getActivity() != null) {
            getActivity().findViewById(R.id.frame_layout).setVisibility(View.GONE);
        }
    }


    /**
     * Maps the row index to a filter: 1 stores "vote" in params but queries "activity", 2 is
     * "mall", 3 is "task", and 0 clears the filter to "all". A page-1 reload starts only when the
     * filter changes, judged against the params entry. Repeating the current filter, picking 0
     * with no filter set, or any other index just closes the popup.
     */
    private void selectType(int type, PopupWindow popupWindow, View view) {
        boolean change = false;
        if (type == 1) {
            if (params.containsKey("type")) {
                if (!params.get("type").equals("vote")) {
                    params.put("type", "vote");
                    this.type = "activity";
                    change = true;
                }
            } else {
                params.put("type", "vote");
                this.type = "activity";
                change = true;
            }

        } else if (type == 2) {
            if (params.containsKey("type")) {
                if (!params.get("type").equals("mall")) {
                    params.put("type", "mall");
                    this.type = "mall";
                    change = true;
                }
            } else {
                params.put("type", "mall");
                this.type = "mall";
                change = true;
            }
        } else if (type == 3) {
            if (params.containsKey("type")) {
                if (!params.get("type").equals("task")) {
                    params.put("type", "task");
                    this.type = "task";
                    change = true;
                }
            } else {
                params.put("type", "task");
                this.type = "task";
                change = true;
            }
        } else if (type == 0) {
            if (params.containsKey("type")) {
                params.remove("type");
                this.type = "all";
                change = true;
            }
        }
        if (change) {
            page = 1;
            params.put("page", page);
            loading = true;
            // The spinner shows while the reload runs; showData or showError turns it off.
            refreshLayout.setRefreshing(true);
            presenter.queryAccountList(this.type, page, pageSize);
        }
        popupWindow.dismiss();
    }

    /**
     * Uses the same index mapping as selectType but always reloads page 1, even when the filter is
     * unchanged or the index is outside 0 to 3, which keeps the current filter. It uses
     * refreshLayout and presenter, so onCreateView must have run first.
     */
    public void filterByType(int type) {
        if (type == 1) {
            params.put("type", "vote");
            this.type = "activity";
        } else if (type == 2) {
            params.put("type", "mall");
            this.type = "mall";
        } else if (type == 3) {
            params.put("type", "task");
            this.type = "task";
        } else if (type == 0) {
            params.remove("type");
            this.type = "all";
        }
        page = 1;
        params.put("page", page);
        loading = true;
        refreshLayout.setRefreshing(true);
        presenter.queryAccountList(this.type, page, pageSize);
    }
}
