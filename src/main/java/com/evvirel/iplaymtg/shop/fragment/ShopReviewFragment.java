/*
 * Shows a shop's reviews in pages of 30, requested through the presenter with the shopId argument
 * and answered in showData or showError. Pull-to-refresh restarts at page 0 and load-more asks for
 * the current pageIndex. isLoading guards load-more, and refreshPending holds a refresh back until
 * the pending load-more answer arrives, which is then discarded. An empty first page shows a
 * placeholder picked by night mode and font setting.
 */
package com.evvirel.iplaymtg.shop.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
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

import com.bumptech.glide.Glide;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.shop.adapter.ShopReviewAdapter;
import com.evvirel.iplaymtg.shop.bean.ShopReviewListJsonBean;
import com.evvirel.iplaymtg.view.refresh.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import app.presenter.UserPresenter;
import app.view.DataErrorView;
import app.util3.ToastUtils;

/**
 * Paged list of a shop's reviews
 */
public class ShopReviewFragment extends Fragment implements DataErrorView {
    private View rootView;
    private Context context;
    private UserPresenter presenter;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private ImageView emptyImage;
    private RelativeLayout contentLayout;
    /**
     * isLoading is true while a load-more request awaits its answer; refreshPending records a
     * refresh asked for during that time.
     */
    private boolean isLoading, isNight, isComplexFont, refreshPending;
    private ShopReviewListJsonBean response;
    private ShopReviewAdapter adapter;
    /**
     * pageIndex is the next page to request and advances only when a page returns reviews;
     * pageSize is set to 30 in loadData.
     */
    private int pageIndex, pageSize;
    private String shopId;
    private SharedPreferences preferences;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Theme flags are read before initViews so the adapter is built with the right isNight;
        // without an activity they stay false.
        rootView = inflater.inflate(R.layout.recycler_view, null);
        context = getActivity();
        if (context != null) {
            preferences = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
            isNight = preferences.getBoolean("isNight", false);
            isComplexFont = preferences.getBoolean("ComplexFont", false);
            if (isNight) {
                rootView.setBackgroundColor(ContextCompat.getColor(context, R.color.night_background_color));
            }
        }
        initViews();
        loadData();
        return rootView;
    }

    /**
     * shopId stays null when there are no arguments. The presenter is created here, so the refresh
     * and load-more handlers depend on this having run in onCreateView.
     */
    private void loadData() {
        pageSize = 30;
        pageIndex = 0;
        Bundle bundle = getArguments();
        if (bundle != null) {
            shopId = bundle.getString("shopId", "");
        }
        presenter = new UserPresenter(this, context);
        refreshLayout.autoRefreshAnimationOnly();
        presenter.loadShopList(shopId, pageIndex, pageSize);
    }

    private void initViews() {
        contentLayout = (RelativeLayout) rootView.findViewById(R.id.content_ly);
        refreshLayout = rootView.findViewById(R.id.refreshlayout);
        recyclerView = rootView.findViewById(R.id.recyclerview);
        emptyImage = rootView.findViewById(R.id.nothing_img);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Glide.with(this) ties the adapter's image loading to this fragment's lifecycle.
        adapter = new ShopReviewAdapter(context, isNight, Glide.with(this));
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener((refreshLayout) -> onRefresh(refreshLayout));

        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnLoadMoreListener((refreshLayout) -> onLoadMore(refreshLayout));
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        this.refreshLayout.finishRefresh();
        // A refresh during a pending load-more waits for that page, so the late page cannot
        // land after the refreshed one.
        if (isLoading) {
            refreshPending = true;
            return;
        }
        // Resetting pageIndex makes the next answer go to the adapter as page 0.
        pageIndex = 0;
        presenter.loadShopList(shopId, pageIndex, pageSize);
    }

    private void onLoadMore(RefreshLayout refreshLayout) {
        this.refreshLayout.finishLoadMore();
        // A load-more goes out only when none is pending; a refresh does not set isLoading.
        if (!isLoading) {
            presenter.loadShopList(shopId, pageIndex, pageSize);
            isLoading = true;
        }
    }

    @Override
    public void showData(Object object) {
        if (object instanceof ShopReviewListJsonBean) {
            if (isLoading) {
                isLoading = false;
            }
            if (refreshLayout != null){
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
            // A held-back refresh wins: this answer is dropped and page 0 is requested again.
            if (refreshPending) {
                refreshPending = false;
                onRefresh(refreshLayout);
                return;
            }

            response = (ShopReviewListJsonBean) object;
            if (response.isSuccess()) {
                // Only a non-empty page reaches the adapter. Example: 12 reviews at pageIndex 0 go
                // in as page 0 and pageIndex becomes 1; an empty later page changes nothing.
                if (response.getItemComments() != null && response.getItemComments().size() > 0) {
                    adapter.updateReviews(response.getItemComments(), pageIndex);
                    pageIndex ++;
                }
                // Still 0 here only when no page with reviews has been loaded, so the placeholder
                // is shown.
                if (pageIndex == 0) {
                    emptyImage.setVisibility(View.VISIBLE);
                    if (isNight) {
                        if (isComplexFont) {
                            emptyImage.setImageResource(R.drawable.shop_review_nothing_icon_night_s);
                        } else {
                            emptyImage.setImageResource(R.drawable.shop_review_nothing_icon_night);
                        }
                    } else {
                        if (isComplexFont) {
                            emptyImage.setImageResource(R.drawable.shop_review_nothing_icon_day_s);
                        } else {
                            emptyImage.setImageResource(R.drawable.shop_review_nothing_icon_day);
                        }
                    }
                } else {
                    emptyImage.setVisibility(View.GONE);
                }
            } else {
                ToastUtils.showToastMessage(context, response.getMsg());
            }
        }
    }

    /**
     * Unlike showData, the error is toasted and the held-back refresh runs afterwards.
     */
    @Override
    public void showError(String errorMessage) {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
        if (isLoading) {
            isLoading = false;
        }
        ToastUtils.showToastMessage(context, errorMessage);
        if (refreshPending) {
            refreshPending = false;
            onRefresh(refreshLayout);
        }
    }
}
