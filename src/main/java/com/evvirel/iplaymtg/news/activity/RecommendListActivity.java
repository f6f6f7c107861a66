/*
 * Shows a two-column grid of featured article sets for the tag id passed in the starting intent,
 * loaded page by page through UserPresenter with pull-to-refresh and load-more. onCreate binds the
 * views, then initData fills the shared params map (tag_id, page, size 30) and creates the
 * presenter. Only after that does setupViews build the list and send the first request, so this
 * order must hold. Results come back through the DataErrorView callbacks showData and showError,
 * which clear the loading flag, stop the refresh indicator, and either fill the adapter or show
 * the error view. The page, loading and hasMore fields together keep one request in flight and
 * decide whether a response replaces or extends the list.
 */
package com.evvirel.iplaymtg.news.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.CalriNia.Widget.DividerItemDecoration;
import com.evvirel.iplaymtg.cardtools.ladder.LadderBaseRecyclerAdapter;
import com.evvirel.iplaymtg.common.base.BaseActivity;
import com.evvirel.iplaymtg.news.adapter.ArticleEssenceAdapter;
import com.evvirel.iplaymtg.news.bean.FeaturedListJson;
import com.evvirel.iplaymtg.view.NetErrorView;
import com.evvirel.iplaymtg.view.refresh.RefreshManager;
import com.evvirel.iplaymtg.view.refresh.SmartRefreshLayout;

import app.presenter.UserPresenter;
import app.view.DataErrorView;
import app.util3.NetworkUtils;
import app.util3.StatusBarHelper;
import app.util3.ScreenUtils;
import ad.utils.AdManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecommendListActivity extends BaseActivity implements DataErrorView {
    @Bind(R.id.recommend_list_bg)
    public RelativeLayout recommend_list_bg;
    @Bind(R.id.recommend_list_title_layout)
    public RelativeLayout recommend_list_title_layout;
    @Bind(R.id.recommend_list_close)
    public ImageView recommend_list_close;
    @Bind(R.id.recommend_list_title)
    public TextView recommend_list_title;
    @Bind(R.id.recommend_list_refresh_layout)
    public SmartRefreshLayout recommend_list_refresh_layout;
    @Bind(R.id.recommend_list_recycler)
    public RecyclerView recommend_list_recycler;

    /**
     * Overlay added to the root layout. It is shown when there is no network or the first page
     * fails, and tapping it retries page 1.
     */
    private NetErrorView errorView;
    private RefreshManager refreshManager;

    private ArticleEssenceAdapter adapter;

    /**
     * Tag id read from the intent extras and sent as tag_id with every request.
     */
    private int seedId;

    /**
     * Parameters shared by every request. Only page is rewritten before a call, so tag_id and size
     * stay as initData set them.
     */
    private Map<String, Object> params = new HashMap<>();

    /**
     * Next page to request, starting at 1. showData compares it with 1 to choose between replacing
     * and appending, and advances it only after a full page.
     */
    private int page = 1;

    /**
     * Set before each request and cleared in showData or showError. While it is true, the refresh
     * and load-more callbacks return without requesting.
     */
    private boolean loading = false;

    /**
     * False once a page shorter than the requested size arrives; load-more then stops requesting.
     */
    private boolean hasMore = true;

    private UserPresenter presenter;

    /**
     * Relies on presenter, params and showImage from initData, since it builds the adapter and
     * ends by requesting the first page.
     */
    private void setupViews() {
        if (isNight) {
            recommend_list_close.setImageResource(R.drawable.new_night_back);
            recommend_list_title.setTextColor(getResources().getColor(R.color.new_app_back_color));
            recommend_list_bg.setBackgroundColor(getResources().getColor(R.color.night_background_color));
        }

        recommend_list_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        recommend_list_title.setText(R.string.boutique_set);

        recommend_list_recycler.setItemAnimator(null);
        DividerItemDecoration decoration = new DividerItemDecoration(
                2, ScreenUtils.dip2px(this, 9.0F),
                ScreenUtils.dip2px(this, 10.0F), ScreenUtils.dip2px(this, 10.0F),
                ScreenUtils.dip2px(this, 10.0F));
        recommend_list_recycler.addItemDecoration(decoration);
        recommend_list_recycler.setLayoutManager(new GridLayoutManager(this, 2));
        // showImage here is the value initData computed from the preference and Wi-Fi state.
        adapter = new ArticleEssenceAdapter(this, isNight, showImage);
        recommend_list_recycler.setAdapter(adapter);
        adapter.setOnItemClickListener(new LadderBaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(RecommendListActivity.this, FeaturedActivity.class);
                // Opens the chosen set's detail screen, passing its featured_id as recommendId.
                intent.putExtra("recommendId", adapter.getItem(position).featured_id);
                startActivity(intent);
            }
        });
        refreshManager = new RefreshManager(recommend_list_refresh_layout);
        // Pull-down is routed to refreshData and pull-up to loadMore.
        refreshManager.setRefreshAndLoadMore(this::refreshData, this::loadMore);

        errorView = new NetErrorView(this);
        errorView.addToGroup(recommend_list_bg);
        errorView.updateTheme(isNight, true);
        // Retry checks the network again and either restarts from page 1 or shows the overlay
        // again.
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errorView.hide();
                if (NetworkUtils.isNetworkConnected(RecommendListActivity.this)) {
                    loading = true;
                    page = 1;
                    params.put("page", page);
                    presenter.requestFeaturedList(params);
                } else {
                    errorView.show();
                }
            }
        });

        // First load. Without a connection, no request is made and the error view is shown.
        if (NetworkUtils.isNetworkConnected(this)) {
            loading = true;
            page = 1;
            params.put("page", page);
            presenter.requestFeaturedList(params);
        } else {
            errorView.show();
        }
    }

    /**
     * initData sets this false only when the ShowArticleImg preference is off and Wi-Fi is not
     * connected.
     */
    private boolean showImage = true;

    /**
     * Restarts from page 1, so showData replaces the adapter's items instead of appending.
     */
    private void refreshData(SmartRefreshLayout refreshLayout) {
        if (loading) {
            return;
        }
        loading = true;
        page = 1;
        params.put("page", page);
        presenter.requestFeaturedList(params);
    }

    /**
     * Requests the page already stored in params, which showData advanced after the previous full
     * page. Once hasMore is false, it only stops the load indicator.
     */
    private void loadMore(SmartRefreshLayout refreshLayout) {
        if (loading) {
            return;
        }
        if (!hasMore) {
            refreshManager.finishRefreshAndLoad();
            return;
        }
        loading = true;
        presenter.requestFeaturedList(params);
    }

    private void initData() {
        // Requires the starting intent to carry extras. getInt yields 0 if seedId is missing.
        seedId = getIntent().getExtras().getInt("seedId");

        params.put("tag_id", seedId);
        params.put("page", page);
        // Page size. showData compares each response's length against this same 30.
        params.put("size", 30);
        presenter = new UserPresenter(this, this);

        // onCreate later reads userId from these preferences, so initData must run before that.
        preferences = getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        boolean hasImageMode = preferences.getBoolean("ShowArticleImg", true);
        // For example, with the preference off on mobile data, showImage is false. With the
        // preference off on Wi-Fi, it is true.
        showImage = hasImageMode || NetworkUtils.isWifiConnected(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_recommend_list);
        // Views must be bound before setupViews touches them.
        ButterKnife.bind(this);

        initData();
        setupViews();

        StatusBarHelper.Companion.setStatusBarAdaptive(this, isNight);

        // The user id falls back to 0 when none is stored.
        AdManager.getInstance().showInterstitial(this, preferences.getInt("userId", 0), null);
    }

    @Override
    public void showData(Object obj) {
        if (errorView != null) {
            errorView.hide();
        }

        // Cleared first so that a later refresh or load-more is accepted even if this response
        // carries no usable list.
        loading = false;

        if (refreshManager != null) {
            refreshManager.finishRefreshAndLoad();
        }

        if (obj instanceof FeaturedListJson) {
            FeaturedListJson featuredListJson = (FeaturedListJson) obj;
            List<FeaturedListJson.FeaturedBean> featuredList = featuredListJson.featured_list;
            // A null list leaves page, hasMore and the adapter unchanged.
            if (featuredList == null) {
                return;
            }
            // page still holds the number just requested. Page 1 replaces the list, and later
            // pages append to it.
            if (page == 1) {
                adapter.setItems(featuredList);
            } else {
                adapter.addItems(featuredList);
            }

            // A page shorter than the requested size means there is nothing more to load
            if (featuredList.size() < 30) {
                // Example: a response of 12 items sets hasMore to false, so load-more stops. A
                // response of 30 items on page 2 moves page to 3 and stores it in params for the
                // next loadMore.
                refreshManager.setRefreshEnabled(true);
                hasMore = false;
            } else {
                refreshManager.setRefreshEnabled(true);
                hasMore = true;
                page++;
                params.put("page", page);
            }
        }
    }

    @Override
    public void showError(String error) {
        if (refreshManager != null) {
            refreshManager.finishRefreshAndLoad();
        }

        loading = false;
        // Only a failed first page shows the full error view with the message. A failed later page
        // just stops the indicator and keeps the current items; page is unchanged, so the next
        // load-more asks for it again.
        if (page == 1) {
            if (errorView != null) {
                errorView.updateTheme(isNight, false);
                errorView.setErrorTv(error);
                errorView.show();
            }
        }
    }
}
