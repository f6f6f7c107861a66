/*
 * Lists decks page by page, for either a card set or a single card, by asking a DataPresenter for
 * each page and handling replies in showData and showResult. initData builds the request
 * parameters from the intent, initViews may swap the set filter for a card filter before the first
 * request, and requestPage sends the current page index. Three fields coordinate paging: loading
 * blocks overlapping requests, pageIndex advances after each delivered page, and noMoreData stops
 * scroll-triggered loads once a short page arrives.
 */
package com.evvirel.iplaymtg.cardtools.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.adapter.DeckListAdapter;
import com.evvirel.iplaymtg.cardtools.bean.DeckBean;
import com.evvirel.iplaymtg.cardtools.bean.DeckListJson;
import com.evvirel.iplaymtg.common.base.BaseActivity;
import com.evvirel.iplaymtg.view.refresh.SmartRefreshLayout;

import app.presenter.DataPresenter;
import app.view.DataView;

import java.util.HashMap;
import java.util.Map;

public class DeckListActivity extends BaseActivity implements DataView {
    private Context context;
    private SharedPreferences prefs;
    /**
     * loading is true from the moment a request is sent until showData or showResult runs, so only
     * one page request is pending at a time.
     */
    private boolean nightMode, loading;
    @Bind(R.id.page_cancel_iv)
    public ImageView pageCancelIv;
    @Bind(R.id.page_title_tv)
    public TextView pageTitleTv;
    @Bind(R.id.deck_title)
    public TextView deckTitle;
    @Bind(R.id.list_srlv)
    public RecyclerView listSrlv;
    @Bind(R.id.swipe_refresh_layout)
    public SmartRefreshLayout swipeRefreshLayout;
    @Bind(R.id.null_view)
    public ImageView nullView;
    @Bind(R.id.divider)
    public View dv;
    @Bind(R.id.deck_dv1)
    public View deckDv1;
    @Bind(R.id.page)
    public RelativeLayout page;
    @Bind(R.id.page2)
    public RelativeLayout page2;
    private DataPresenter presenter;
    private String game;
    private int setId, cardId;
    /**
     * These parameters are shared by every page request: setId or cards selects the filter, and
     * requestPage overwrites page each time.
     */
    private Map<String, Object> params;
    private int pageIndex = 0;
    private DeckListAdapter adapter;
    private boolean noMoreData = false, hsSearch = false;
    private String setName;

    private void applyNightTheme() {
        if (nightMode) {
            page.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            page2.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            dv.setBackgroundColor(context.getResources().getColor(R.color.color_525252));
            deckDv1.setBackgroundColor(context.getResources().getColor(R.color.color_525252));
            pageTitleTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
            deckTitle.setTextColor(context.getResources().getColor(R.color.night_title_color));
            pageCancelIv.setImageResource(R.drawable.new_night_back);
        }
    }

    /**
     * Falls back to game "magic", an empty set name, set and card id 0 and no HsSearch flag, then
     * seeds params with the set id. It must run before initViews, which reads cardId and may
     * replace that filter.
     */
    private void initData() {
        presenter = new DataPresenter(this, this);
        context = this;
        prefs = getSharedPreferences("iplaymtg", MODE_PRIVATE);
        Bundle bundle = getIntent().getExtras();
        game = bundle.getString("gameStr", "magic");
        setName = bundle.getString("setName", "");
        setId = bundle.getInt("setId", 0);
        cardId = bundle.getInt("cardId", 0);
        hsSearch = bundle.getBoolean("HsSearch", hsSearch);
        nightMode = prefs.getBoolean("isNight", false);
        params = new HashMap<>();
        params.put("setId", setId);
    }

    /**
     * The loading guard drops calls made while a request is pending, so repeated scroll events
     * near the end of the list send one request per page.
     */
    private void requestPage() {
        if (!loading) {
            loading = true;
            params.put("page", pageIndex);
            presenter.sendOrderEvent(game, params);
        }
    }

    private void initViews() {
        // Example: opened with cardId 57, the setId entry is removed and params gain cards=57, so
        // the first request in onCreate already carries the card filter.
        if (cardId != 0) {
            pageTitleTv.setText(R.string.about_decks);
            params.remove("setId");
            params.put("cards", cardId);
            nullView.setImageResource(R.drawable.nav_no_relative_deck);
        } else {
            pageTitleTv.setText(R.string.sgs_deck_list);
            nullView.setImageResource(R.drawable.nav_no_search_icon);
        }
        pageCancelIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Pull-to-refresh is turned off; new pages come only from the scroll listener and the
        // empty-view retry.
        swipeRefreshLayout.setEnableRefresh(false);
        adapter = new DeckListAdapter(context, game, nightMode, Glide.with(this));
        if (hsSearch) {
            adapter.setShowSetName(true);
        }
        listSrlv.setLayoutManager(new LinearLayoutManager(context));
        listSrlv.setAdapter(adapter);
        listSrlv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Example: with 30 items loaded, reaching position 26 while scrolling down gives
                // 26 >= 30 - 4 and requests the next page; upward scrolls with dy <= 0 never load.
                int lastVisibleItemPosition = ((LinearLayoutManager) (listSrlv.getLayoutManager())).findLastVisibleItemPosition();
                int totalItemCount = listSrlv.getLayoutManager().getItemCount();
                // load the next page when scrolling down near the end of the list
                if (!isNoMoreData(DeckListActivity.this) && lastVisibleItemPosition >= totalItemCount - 4 && dy > 0) {
                    loadNextPage(DeckListActivity.this);
                }
            }
        });
        // The retry restarts at page 0 and clears noMoreData; the loading guard in requestPage
        // still applies.
        nullView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPageIndex(DeckListActivity.this, 0);
                setNoMoreData(DeckListActivity.this, false);
                loadNextPage(DeckListActivity.this);
            }
        });
        applyNightTheme();
    }

    /**
     * Clears loading without advancing pageIndex, and shows the empty image only when the first
     * page left the adapter empty.
     */
    @Override
    public void showResult(Object result) {
        loading = false;
        if (pageIndex == 0 && adapter.getItemCount() == 0) {
            nullView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deck_list_layout);
        ButterKnife.bind(this);
        initData();
        initViews();
        requestPage();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    /**
     * Static accessors used by the anonymous listeners; the setters return the value they stored.
     */
    public static boolean isNoMoreData(DeckListActivity activity) {
        return activity.noMoreData;
    }

    public static boolean setNoMoreData(DeckListActivity activity, boolean noMoreData) {
        activity.noMoreData = noMoreData;
        return noMoreData;
    }

    public static void loadNextPage(DeckListActivity activity) {
        activity.requestPage();
    }

    public static int setPageIndex(DeckListActivity activity, int pageIndex) {
        activity.pageIndex = pageIndex;
        return pageIndex;
    }

    /**
     * On the first page, a non-empty setName is shown as a header deck with id -1 before the decks
     * are added. Example: a reply of 30 decks keeps paging open, while a reply of 12 sets
     * noMoreData. refreshDecks gets the page index before it is incremented, so the first reply is
     * passed 0.
     */
    @Override
    public void showData(Object dataObject) {
        if (dataObject instanceof DeckListJson) {
            if (pageIndex == 0 && !TextUtils.isEmpty(setName)) {
                DeckBean deck = new DeckBean();
                deck.setId(-1);
                deck.setName(setName);
                adapter.setHeaderDeck(deck);
            }
            DeckListJson json = (DeckListJson) dataObject;
            // fewer than 30 decks means this was the last page
            if (json.getDate().getDecks().size() < 30) {
                noMoreData = true;
            }
            adapter.refreshDecks(json.getDate().getDecks(), pageIndex);
        }
        // The empty image's visibility follows the adapter's item count after every reply.
        if (adapter.getItemCount() > 0) {
            nullView.setVisibility(View.GONE);
        } else {
            nullView.setVisibility(View.VISIBLE);
        }
        // loading is cleared and pageIndex advanced only after the adapter has the data, so the
        // next request asks for the following page.
        loading = false;
        pageIndex++;
    }
}
