/*
 * Shows a paged, two-column grid of deck collections fetched through a DataPresenter with the
 * "lor" task key, with pull-to-refresh, scroll-triggered loading of further pages, and a search
 * button that opens LorDecksDetailAndSearchActivity. A single requestParams map, the page counter
 * and the isLoading flag are shared by the initial load, the refresh listener and the scroll
 * listener. Each request's response comes back through showData or showResult, which clear the
 * loading indicators and, on a successful non-empty deck response, advance page.
 */
package com.evvirel.iplaymtg.cardtools.lor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.adapter.LorCardsCollectionsAdapter;
import com.evvirel.iplaymtg.cardtools.bean.LorDecksListJson;
import com.evvirel.iplaymtg.common.base.BaseActivity;

import app.presenter.DataPresenter;
import app.view.DataView;
import app.util3.ScreenUtils;
import app.util3.AppUtils;

import java.util.HashMap;
import java.util.Map;

public class LorDecksListActivity extends BaseActivity implements DataView, View.OnClickListener {
    private Context context;
    private RelativeLayout rootLayout, contentLayout;
    private View backgroundView;
    private TextView titleView;
    private ImageView backButton, searchButton;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    private LorCardsCollectionsAdapter adapter;
    private boolean isLoading;
    /**
     * Next page to request, starting at 0; it is advanced only in showData after a non-empty
     * successful response.
     */
    private int page;
    private DataPresenter presenter;
    /**
     * One map reused for every request: only "page" is rewritten before each send, and "size"
     * stays 30.
     */
    private Map<String, Object> requestParams;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lor_decks_list);

        // initData must run first, since initViews reads context and the loaders need presenter
        // and requestParams; applyTheme runs last because it needs the views that initViews looked
        // up.
        initData();
        initViews();
        loadData();
        applyTheme();
    }

    private void initData() {
        context = this;
        page = 0;
        presenter = new DataPresenter(this, this);
        requestParams = new HashMap<>();
        requestParams.put("page", page);
        requestParams.put("size", 30);
    }

    private void initViews() {
        titleView = findViewById(R.id.title_tv);
        backButton = findViewById(R.id.back_iv);
        contentLayout = findViewById(R.id.content_rl);
        rootLayout = findViewById(R.id.pageRootView);
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
        searchButton = findViewById(R.id.search_iv);
        backgroundView = findViewById(R.id.bg_view);

        titleView.setText(getResources().getString(R.string.mtg_recommend));

        layoutManager = new GridLayoutManager(context, 2);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new LorCardsCollectionsAdapter(context, LorCardsCollectionsAdapter.MODE_GRID);
        // The dark-mode choice comes from the inherited isNight flag, the same flag applyTheme
        // uses.
        adapter.setDarkMode(isNight);
        recyclerView.setAdapter(adapter);

        backButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);

        recyclerView.setPadding(0, ScreenUtils.dp2px(context, 10.0F), 0, ScreenUtils.dp2px(context, 10.0F));
        searchButton.setImageResource(R.drawable.decks_search_icon);
        searchButton.setPadding(ScreenUtils.dp2px(context, 10.0F), ScreenUtils.dp2px(context, 10.0F), ScreenUtils.dp2px(context, 10.0F), ScreenUtils.dp2px(context, 10.0F));
        searchButton.setVisibility(View.VISIBLE);

        refreshLayout.setOnRefreshListener(() -> refreshData());

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls of more than 1 pixel can trigger a load. For example, with
                // 30 items and last visible position 21, 30 - 21 = 9 < 10, so the next page is
                // requested.
                if (dy > 1) {
                    if (layoutManager.getItemCount() - layoutManager.findLastVisibleItemPosition() < 10) {
                        // The flag stops repeated scroll events from sending duplicate requests
                        // until finishLoading clears it.
                        if (isLoading) {
                            return;
                        }
                        isLoading = true;
                        requestParams.put("page", page);
                        presenter.sendTaskEvent("lor", requestParams);
                    }
                }
            }
        });
    }

    /**
     * 下拉刷新
     */
    private void refreshData() {
        // Resetting page to 0 means the response is appended as page 0. This path does not set
        // isLoading, so a scroll load can still start during a refresh.
        page = 0;
        requestParams.put("page", 0);
        presenter.sendTaskEvent("lor", requestParams);
    }

    /**
     * 关闭刷新和加载动画
     */
    private void finishLoading() {
        // The same method serves both the refresh spinner and the scroll-load flag, so either kind
        // of request ends here.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        if (isLoading) {
            isLoading = false;
        }
    }

    private void loadData() {
        presenter.sendTaskEvent("lor", requestParams);
    }

    private void applyTheme() {
        if (isNight) {
            rootLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.color_4a));
            backgroundView.setBackgroundColor(ContextCompat.getColor(context, R.color.color_4a));
            titleView.setTextColor(ContextCompat.getColor(context, R.color.color_D8D8D8));
            backButton.setImageResource(R.drawable.nav_600_back_icon_day);
        } else {
            contentLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.color_f7f7f7));
        }
    }

    @Override
    public void showData(Object model) {
        // Models of any other type are ignored here, so they neither clear the loading state nor
        // change page.
        if (model instanceof LorDecksListJson) {
            finishLoading();
            LorDecksListJson json = (LorDecksListJson) model;
            if (json.isSuccess()) {
                // The page passed here is the one just requested, because page is only incremented
                // after this call.
                adapter.appendDecks(json.getData(), page);
                // When a page comes back empty, page stays the same, so the next scroll near the
                // end asks for that same page again.
                if (AppUtils.isNotEmptyList(json.getData())) {
                    page++;
                }
            }
        }
    }

    @Override
    public void showResult(Object model) {
        // Any result delivered here only clears the loading indicators, so a later scroll can
        // request again.
        finishLoading();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.search_iv:
                Intent intent = new Intent(context, LorDecksDetailAndSearchActivity.class);
                // The search screen is opened with the extra "DecksType" set to 1.
                intent.putExtra("DecksType", 1);
                context.startActivity(intent);
                break;
            default:
                break;
        }
    }
}
