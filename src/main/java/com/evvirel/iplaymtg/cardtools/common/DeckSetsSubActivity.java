/*
 * Shows a paged, two-column grid of deck sets for one game. The data is fetched through a
 * DataPresenter, and replies come back through showData and showResult. onCreate binds the views,
 * reads the game and list type from the intent extras, sets up the list and its listeners, then
 * requests page 0. Every request goes through loadData, whose loading flag keeps one request in
 * flight; pageIndex counts the pages already received, and noMoreData stops paging after a short
 * page. A swipe refresh that arrives during a request is deferred through refreshPending and
 * replayed as a page-0 load when the reply arrives.
 */
package com.evvirel.iplaymtg.cardtools.common;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.adapter.DeckSetListAdapter;
import com.evvirel.iplaymtg.cardtools.bean.DeckSetJson;
import com.evvirel.iplaymtg.cardtools.gwent.GwentSearchDeckActivity;
import com.evvirel.iplaymtg.cardtools.loh.LohSearchDeckActivity;
import com.evvirel.iplaymtg.cardtools.magic.MagicDeckSearchActivity;
import com.evvirel.iplaymtg.cardtools.stone.StoneSearchDeckActivity;
import com.evvirel.iplaymtg.cardtools.verse.VerseSearchDeckActivity;
import com.evvirel.iplaymtg.common.base.BaseActivity;
import com.evvirel.iplaymtg.view.MyScrollView;

import app.card.adapter.CardTagThemeAdapter;
import app.presenter.DataPresenter;
import app.view.DataView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DeckSetsSubActivity extends BaseActivity implements DataView {

    @Bind(R.id.page_title_tv)
    public TextView pageTitleTv;
    @Bind(R.id.page_cancel_iv)
    public ImageView pageCancelIv;
    @Bind(R.id.page_right_iv)
    public ImageView pageRightIv;
    @Bind(R.id.dv)
    public View dv;
    @Bind(R.id.page)
    public RelativeLayout page;
    @Bind(R.id.null_view)
    public ImageView nullView;
    @Bind(R.id.card_tags_rl)
    public MyScrollView cardTagsSv;
    @Bind(R.id.card_collection_list)
    public RecyclerView listSrlv;
    @Bind(R.id.swipe_refresh_layout)
    public SwipeRefreshLayout swipeRefreshLayout;
    private Context context;
    private String title;
    private boolean night;
    private SharedPreferences prefs;
    private DataPresenter presenter;

    private String gameStr;
    private String keyword;

    /**
     * Page number sent with the next request. It starts at 0 and is advanced in showData after
     * each DeckSetJson page, so after three pages it is 3.
     */
    private int pageIndex = 0;
    private DeckSetListAdapter adapter;
    /**
     * True from the moment a request is sent until showData or showResult handles its reply.
     * loadData returns early while it is set.
     */
    private boolean loading = false;
    /**
     * Set when the last page held fewer than 30 sets. It is checked only when pageIndex is not 0,
     * so a page-0 load always goes out.
     */
    private boolean noMoreData = false;
    /**
     * Records a refresh that arrived while loading. restartPendingRefresh consumes it on the next
     * reply.
     */
    private boolean refreshPending = false;
    /**
     * The localized "all" string means no tag filter, and loadData then removes the tag parameter.
     */
    private String tagFilter;
    private int classType;
    /**
     * The value of the classes extra that selects the recommended list; any other value gives the
     * newest-decks title. It is static, so every instance shares it.
     */
    public static int recommendedClasses = 1;
    /**
     * Reused across requests. loadData rewrites tag, alltag and page on each call, while
     * recommended is set once in initData.
     */
    private Map<String, Object> params;

    private ArrayList<String> tagList = new ArrayList<>();
    private CardTagThemeAdapter tagHelper;

    private void applyNightTheme() {
        if (night) {
            page.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            dv.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            pageRightIv.setImageResource(R.drawable.nav_button_filter_night);
            pageTitleTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
            pageCancelIv.setImageResource(R.drawable.new_night_back);
        }
    }

    private void initData() {
        context = this;
        tagFilter = getString(R.string.all);
        prefs = this.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        presenter = new DataPresenter(this, context);

        Bundle bundle = this.getIntent().getExtras();
        gameStr = bundle.getString("gameStr", "magic");
        night = prefs.getBoolean("isNight", false);
        // A missing classes extra falls back to recommendedClasses, which gives the recommended
        // list.
        classType = bundle.getInt("classes", recommendedClasses);
        if (classType == recommendedClasses) {
            title = getString(R.string.mtg_recommend);
        } else {
            title = getString(R.string.newest_decks);
        }
        params = new HashMap<>();
        params.put("recommended", classType);
        // The tag list starts with the "all" entry, which matches the initial tagFilter.
        tagList.add(getString(R.string.all));
    }

    private void loadData() {
        // Paging stops once noMoreData is set, but a page-0 request still goes through, so a
        // refresh works after the last page.
        if (pageIndex != 0) {
            if (noMoreData) {
                return;
            }
        }
        // A second call made while a request is in flight is dropped, not queued.
        if (loading) {
            return;
        }
        loading = true;
        if (tagFilter.equals(getString(R.string.all))) {
            params.remove("tag");
        } else {
            params.put("tag", tagFilter);
        }
        // alltag is 1 only for the first page with no keyword. For example, page 0 with a null
        // keyword gives 1 and page 2 gives 0; TextUtils.isEmpty treats null as empty.
        params.put("alltag", (pageIndex == 0 && TextUtils.isEmpty(keyword)) ? 1 : 0);
        params.put("page", pageIndex);
        // loading stays set until showData or showResult runs for this request.
        presenter.sendStatusEvent(gameStr, params);
    }

    private void initViews() {
        pageTitleTv.setText(title);

        pageCancelIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The button is made visible for every game except sanguosha. This code never hides it, so
        // for sanguosha its visibility comes from the layout.
        if (!gameStr.equals("sanguosha")) {
            pageRightIv.setVisibility(View.VISIBLE);
        }
        pageRightIv.setImageResource(R.drawable.nav_search_btn);
        pageRightIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Picks the search screen for the current game; five game strings are mapped here.
                if (getGameStr(DeckSetsSubActivity.this).equals("magic")) {
                    intent.setClass(getContext(DeckSetsSubActivity.this), MagicDeckSearchActivity.class);
                } else if (getGameStr(DeckSetsSubActivity.this).equals("hearthstone")) {
                    intent.setClass(getContext(DeckSetsSubActivity.this), StoneSearchDeckActivity.class);
                } else if (getGameStr(DeckSetsSubActivity.this).equals("verse")) {
                    intent.setClass(getContext(DeckSetsSubActivity.this), VerseSearchDeckActivity.class);
                } else if (getGameStr(DeckSetsSubActivity.this).equals("gwent")) {
                    intent.setClass(getContext(DeckSetsSubActivity.this), GwentSearchDeckActivity.class);
                } else if (getGameStr(DeckSetsSubActivity.this).equals("herolegend")) {
                    intent.setClass(getContext(DeckSetsSubActivity.this), LohSearchDeckActivity.class);
                }
                startActivity(intent);
            }
        });
        adapter = new DeckSetListAdapter(context, gameStr, night);
        // A vertical staggered grid with two columns, so items of different heights pack into the
        // two columns.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        listSrlv.setLayoutManager(layoutManager);
        listSrlv.setAdapter(adapter);

        nullView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the empty-state image retries the load with the current pageIndex.
                loadNextPage(DeckSetsSubActivity.this);
            }
        });
        // The outer scroll view drives both paging and pull-to-refresh. Reaching the bottom loads
        // the next page, and refresh is enabled only at the top, so a downward swipe in mid-scroll
        // scrolls instead of refreshing.
        cardTagsSv.setScanScrollChangedListener(new MyScrollView.ISmartScrollChangedListener() {
            @Override
            public void onScrollToBottom() {
                loadNextPage(DeckSetsSubActivity.this);
            }

            @Override
            public void onScrollToMiddle() {
                swipeRefreshLayout.setEnabled(false);
            }

            @Override
            public void onScrollToTop() {
                swipeRefreshLayout.setEnabled(true);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh asked for while a request is pending is issued once that response arrives.
                if (loading) {
                    refreshPending = true;
                    return;
                }
                // Resetting to page 0 also lets loadData skip its noMoreData check.
                pageIndex = 0;
                loadNextPage(DeckSetsSubActivity.this);
            }
        });
        tagHelper = new CardTagThemeAdapter(this, tagList);
        // This runs after the search icon is set at the start, so in night mode the filter icon
        // from applyNightTheme replaces it.
        applyNightTheme();
    }

    /**
     * These static helpers give the anonymous listeners access to private state through an
     * explicit activity reference.
     */
    public static String getGameStr(DeckSetsSubActivity activity) {
        return activity.gameStr;
    }

    public static Context getContext(DeckSetsSubActivity activity) {
        return activity.context;
    }

    public static void loadNextPage(DeckSetsSubActivity activity) {
        activity.loadData();
    }

    /**
     * Sets the page for the next request and returns the same value; setPage(a, 3) returns 3.
     */
    public static int setPage(DeckSetsSubActivity activity, int page) {
        activity.pageIndex = page;
        return page;
    }

    /**
     * Drops the response of the request that was pending when a refresh was asked for, and
     * loads page 0 instead.
     */
    private boolean restartPendingRefresh() {
        if (!refreshPending) {
            return false;
        }
        refreshPending = false;
        // loading must be cleared before loadData runs. Otherwise loadData would return at its
        // in-flight check and the refresh would be lost.
        loading = false;
        pageIndex = 0;
        loadData();
        // A true result tells the caller to skip handling the current reply.
        return true;
    }

    @Override
    public void showResult(Object msg) {
        // A deferred refresh takes priority, and this reply is dropped.
        if (restartPendingRefresh()) {
            return;
        }
        loading = false;
        // The empty image is shown only when the first page left the list empty. On later pages,
        // the items already shown stay visible.
        if (pageIndex == 0 && adapter.getItemCount() == 0) {
            nullView.setVisibility(View.VISIBLE);
        }
        if (null != swipeRefreshLayout)
            swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * 进入页面
     *
     * @param savedInstanceState 保存
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deck_set_layout);
        ButterKnife.bind(this);
        // initData must run first. initViews reads title, gameStr and night, and loadData needs
        // params and the presenter.
        initData();
        initViews();
        loadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    @Override
    public void showData(Object msg) {
        if (restartPendingRefresh()) {
            return;
        }
        if (msg instanceof DeckSetJson) {
            // updateSets receives the page number before it is incremented, so the first batch is
            // passed page 0.
            adapter.updateSets(((DeckSetJson) msg).getSets(), pageIndex);
            // fewer than 30 sets means this was the last page
            noMoreData = ((DeckSetJson) msg).getSets().size() < 30;
            // pageIndex advances only for DeckSetJson replies; other messages leave paging where
            // it was.
            pageIndex++;
        }
        if (null != swipeRefreshLayout)
            swipeRefreshLayout.setRefreshing(false);
        // The empty image follows the adapter's total item count, not just this page.
        if (adapter.getItemCount() > 0) {
            nullView.setVisibility(View.GONE);
        } else {
            nullView.setVisibility(View.VISIBLE);
        }
        // Clearing loading after the view updates allows the next loadData call to proceed.
        loading = false;
    }
}
