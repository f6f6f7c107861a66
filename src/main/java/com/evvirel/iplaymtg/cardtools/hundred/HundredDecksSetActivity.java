/*
 * Shows a two-column grid of hundred-deck sets, loaded page by page through DataPresenter.
 * onCreate binds the views, builds the request map, styles the page for night or day and asks for
 * page 0. Pull-to-refresh and scrolling near the end both call fetchPage, which sends the map with
 * the current page number. Replies come back to showData or showResult, which clear the loading
 * flag; showData hands each page to HundredSetAdapter and advances pageNumber. The loading flag
 * lets only one request run at a time.
 */
package com.evvirel.iplaymtg.cardtools.hundred;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.bean.HundredSetJson;
import com.evvirel.iplaymtg.cardtools.hundred.adapter.HundredSetAdapter;
import com.evvirel.iplaymtg.common.base.BaseAppCompatActivity;

import app.presenter.DataPresenter;
import app.view.DataView;
import app.util3.EmptyUtils;
import app.util3.StatusBarHelper;

import java.util.HashMap;
import java.util.Map;

public class HundredDecksSetActivity extends BaseAppCompatActivity implements DataView {
    @Bind({2131297995})
    public View dv;
    private Context context;
    /**
     * Page to request next. Restarts set it to 0, and it goes up by one only after a page arrives
     * with data.
     */
    private int pageNumber = 0;
    /**
     * True from sending a request until showData or showResult handles its reply. While it is set,
     * fetchPage does nothing.
     */
    private boolean loading = false;
    @Bind({R.id.page_cancel_iv})
    public ImageView pageCancelIv;
    @Bind({R.id.page_rlay})
    public RelativeLayout page;
    @Bind({R.id.page_title_tv})
    public TextView pageTitleTv;

    private DataPresenter presenter;
    private HundredSetAdapter adapter;
    /**
     * Request body reused for every call: page changes per request and size stays 30.
     */
    private Map<String, Object> requestParams;

    @Bind({R.id.refresh_layout})
    public SwipeRefreshLayout refreshLayout;
    @Bind({R.id.recycler})
    public RecyclerView recyclerView;
    @Bind({R.id.topmenu})
    public RelativeLayout topmenu;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hundred_sets);
        // Binding must come before initViews and applyTheme, which use the bound fields at once.
        ButterKnife.bind(this);
        initData();
        initViews();
        applyTheme();
        StatusBarHelper.Companion companion = StatusBarHelper.Companion;
        companion.setTransparentStatusBarWithTitle(this, this.topmenu, isNight, true);
        companion.setTopNotificationVisible(this, true);
        // Runs last, so the adapter and refresh layout already exist when the spinner is switched
        // on and the first reply arrives.
        fetchPage(true);

    }

    private void initData() {
        context = this;
        presenter = new DataPresenter(this, this);
        requestParams = new HashMap<>();
        requestParams.put("page", pageNumber);
        requestParams.put("size", 30);
    }

    public static void loadPageFor(HundredDecksSetActivity activity, boolean restart) {
        activity.fetchPage(restart);
    }

    /**
     * Sends one page request unless one is already running. A restart made during a load, such as
     * a pull-to-refresh, is dropped rather than queued. restart resets to page 0, and the spinner
     * is switched on only for page 0.
     */
    private void fetchPage(boolean restart) {
        if (!loading) {
            loading = true;
            if (restart) pageNumber = 0;
            if (pageNumber == 0) {
                if (refreshLayout != null) refreshLayout.setRefreshing(true);
            }
            // Overwrites the entry put by initData so the map carries the page chosen here.
            requestParams.put("page", pageNumber);
            presenter.sendUnitEvent("hundred", requestParams);
        }
    }

    private void onBackClick(View view) {
        finish();
    }


    private void onRefresh() {
        fetchPage(true);
    }


    private void initViews() {
        dv.setVisibility(View.GONE);
        pageTitleTv.setText(getText(R.string.deck_total));
        pageCancelIv.setOnClickListener(view -> onBackClick(view));
        //滑动事件监听
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                GridLayoutManager gridLayoutManager =
                        (GridLayoutManager) recyclerView.getLayoutManager();
                int lastVisibleItem = gridLayoutManager.findLastVisibleItemPosition();
                int totalItemCount = recyclerView.getLayoutManager().getItemCount();
                // Loads the next page once the last visible position is within 8 items of the end
                // while scrolling down. For example, with 30 items loaded, position 22 or higher
                // triggers it (22 >= 30 - 8). dy > 0 keeps upward scrolls out, and repeated
                // triggers are absorbed by the loading flag.
                if (lastVisibleItem >= totalItemCount - 8 && dy > 0) {
                    loadPageFor(HundredDecksSetActivity.this, false);
                }
            }
        });
        refreshLayout.setOnRefreshListener(() -> onRefresh());
        adapter = new HundredSetAdapter(context, isNight, Glide.with(this));
        // The scroll listener casts to GridLayoutManager, so this manager must stay a
        // GridLayoutManager.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(adapter);
    }

    private void applyTheme() {
        if (isNight) {
            page.setBackgroundColor(this.context.getResources().getColor(R.color.night_background_color));
            dv.setBackgroundColor(this.context.getResources().getColor(R.color.night_dividing_line_color));
            pageTitleTv.setTextColor(this.context.getResources().getColor(R.color.night_title_color));
            pageCancelIv.setImageResource(R.drawable.new_night_back);
        } else {
            page.setBackgroundColor(this.context.getResources().getColor(R.color.white));
        }
    }

    @Override
    public void showData(Object object) {
        // Replies of any other type are ignored here and leave the loading flag set.
        if (object instanceof HundredSetJson) {
            if (refreshLayout != null) refreshLayout.setRefreshing(false);
            loading = false;
            HundredSetJson json = (HundredSetJson) object;
            // pageNumber still holds the page just requested, because it is raised only below.
            adapter.updateItems(json.getData(), pageNumber);
            adapter.notifyDataSetChanged();
            // An empty page leaves pageNumber unchanged, so the next scroll asks for the same page
            // again.
            if (!EmptyUtils.isEmptyList(json.getData())) {
                pageNumber++;
            }
        }
    }

    @Override
    public void showResult(Object object) {
        // Ends a request without new items. The spinner and loading flag are cleared but
        // pageNumber is kept, so a retry asks for the same page.
        if (refreshLayout != null) refreshLayout.setRefreshing(false);
        loading = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) presenter.detachView();
    }

    /**
     * Opens the screen with a plain intent; it takes no arguments.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, HundredDecksSetActivity.class);
        context.startActivity(intent);
    }
}
