/*
 * Paged grid of Legends of Runeterra decks under a full-width header, with pull-to-refresh,
 * scroll-triggered loading and a search shortcut. The page counter is shared by every load path:
 * it goes back to 0 on refresh, goes up by one only when a non-empty page of decks is appended,
 * and is copied into the load-more parameters before each paged request. A LorDecksListJson result
 * fills the header and a LorCardsListJson result adds deck rows. loadingMore blocks further paged
 * requests until a result or an error arrives.
 */
package com.evvirel.iplaymtg.cardtools.lor;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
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
import com.evvirel.iplaymtg.cardtools.adapter.LorCardsListsAdapter;
import com.evvirel.iplaymtg.cardtools.bean.LorCardsListJson;
import com.evvirel.iplaymtg.cardtools.bean.LorDecksListJson;
import com.evvirel.iplaymtg.common.base.BaseActivity;

import ad.utils.AdManager;
import app.presenter.DataPresenter;
import app.util3.AppUtils;
import app.util3.ScreenUtils;
import app.util3.StatusBarHelper;
import app.view.DataView;

import java.util.HashMap;
import java.util.Map;

public class LorCardsListsActivity extends BaseActivity implements DataView, View.OnClickListener {

    /**
     * Index of the next page to request; it starts at 0.
     */
    private int page;
    private Context context;
    private DataPresenter presenter;
    private SharedPreferences prefs;

    /**
     * refreshParams only ever holds page 0, since nothing updates it after initData.
     * loadMoreParams is updated with the current page before each paged request.
     */
    private Map<String, Object> refreshParams;
    private Map<String, Object> loadMoreParams;
    /**
     * Set when a scroll sends a paged request and cleared in hideLoading, so fast scrolling sends
     * one request at a time.
     */
    private boolean loadingMore;

    private String token;

    private RelativeLayout topLayout;
    private RelativeLayout contentLayout;
    private ImageView backIv;
    private TextView deckCountTv;
    private ImageView searchIv;
    private SwipeRefreshLayout swipeRefresh;
    private View divider;
    private RecyclerView cardsRecycler;

    private LorCardsListsAdapter cardsAdapter;


    private void initData(){
        context = this;
        page = 0;
        prefs = getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        token = prefs.getString("Token","");
        presenter = new DataPresenter(this,context);
        refreshParams = new HashMap<>();
        loadMoreParams = new HashMap<>();
        refreshParams.put("page",page);
        loadMoreParams.put("page",page);
    }

    private void initViews(){
        deckCountTv = findViewById(R.id.page_title_tv);
        backIv = findViewById(R.id.page_cancel_iv);
        searchIv = findViewById(R.id.right_first_iv);
        topLayout = findViewById(R.id.top_layout);
        contentLayout = findViewById(R.id.recycler_layout);
        swipeRefresh = findViewById(R.id.swipe_refresh);
        divider = findViewById(R.id.divider);
        cardsRecycler = findViewById(R.id.cards_recycler);

        // The title starts with the deck_total text.
        deckCountTv.setText(getResources().getString(R.string.deck_total));

        GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
        // Item 0 spans both columns as a header and every other item takes one column, so items 1
        // and 2 share the first row below it.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position == 0) {
                    return 2;
                } else {
                    return 1;
                }
            }
        });
        cardsRecycler.setLayoutManager(layoutManager);
        cardsAdapter = new LorCardsListsAdapter(context);
        cardsAdapter.setDarkMode(isNight);
        cardsRecycler.setAdapter(cardsAdapter);

        backIv.setOnClickListener(this);
        searchIv.setOnClickListener(this);

        // A pull gesture starts the same sequence as reloadFirstPage, and the spinner stops in
        // hideLoading.
        swipeRefresh.setOnRefreshListener(() -> reloadFirstPage());
        cardsRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Loads more only when scrolling down by more than 1 pixel and fewer than 10 items
                // remain past the last visible one, e.g. 30 items with item 21 visible leaves 9,
                // which triggers a load.
                if (dy > 1 && layoutManager.getItemCount() - layoutManager.findLastVisibleItemPosition() < 10) {
                    if (loadingMore) {
                        return;
                    }
                    // The flag is set before the request is sent, so scroll events that follow are
                    // ignored until the result arrives.
                    loadingMore = true;
                    loadMoreParams.put("page", page);
                    presenter.sendStatusMapEvent("lor", loadMoreParams);
                }
            }
        });

        searchIv.setImageResource(R.drawable.decks_search_icon);
        searchIv.setPadding( ScreenUtils.dp2px(context,10.0f),ScreenUtils.dp2px(context,10.0f),
                ScreenUtils.dp2px(context,10.0f),ScreenUtils.dp2px(context,10.0f));
        searchIv.setVisibility(View.VISIBLE);
    }

    /**
     * 重设第一页内容
     */
    private void reloadFirstPage() {
        page = 0;
        presenter.sendTaskEvent("lor", refreshParams);
        loadMoreParams.put("page", page);
        presenter.sendStatusMapEvent("lor", loadMoreParams);
    }

    /**
     * Only night mode changes colours and the back icon; day mode keeps the layout's own styling.
     */
    private void applyNightMode() {
        if (isNight) {
            topLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.color_4a));
            contentLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.color_4a));
            divider.setBackgroundColor(ContextCompat.getColor(context, R.color.color_4a));
            deckCountTv.setTextColor(ContextCompat.getColor(context, R.color.color_D8D8D8));
            backIv.setImageResource(R.drawable.nav_600_back_icon_day);
        }
    }

    /**
     * Clears both loading states on error, so a later pull or scroll can try again.
     */
    @Override
    public void showResult(Object errObj) {
        Log.e("errObj","="+errObj);
        hideLoading();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.page_cancel_iv:
                finish();
                break;
            case R.id.right_first_iv:
                // Opens the deck detail and search screen, with DecksType 1 passed in the intent.
                Intent searchIntent = new Intent(context, LorDecksDetailAndSearchActivity.class);
                searchIntent.putExtra("DecksType",1);
                context.startActivity(searchIntent);
                break;
        }
    }

    /**
     * Sends the same two requests as reloadFirstPage but leaves page as it is; at startup it is
     * still 0.
     */
    private void loadData() {
        presenter.sendTaskEvent("lor", refreshParams);
        presenter.sendStatusMapEvent("lor", loadMoreParams);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lor_cards_lists);
        initData();
        initViews();
        loadData();
        applyNightMode();
        StatusBarHelper.Companion.setStatusBarAdaptive(this, isNight);
        AdManager.getInstance().showInterstitial(this, prefs.getInt("userId", 0), null);
    }

    @Override
    public void showData(Object dataObj) {
        // A header result replaces the adapter's deck summary only when it reports success, but
        // loading is cleared either way.
        if (dataObj instanceof LorDecksListJson) {
            hideLoading();
            LorDecksListJson json = (LorDecksListJson) dataObj;
            if (json.isSuccess()) {
                cardsAdapter.setDecksJson(json);
            }
        }
        if (dataObj instanceof LorCardsListJson) {
            hideLoading();
            LorCardsListJson json = (LorCardsListJson) dataObj;
            // page advances only for a successful, non-empty page, so an empty result makes the
            // next scroll ask for the same page again.
            if (json.isSuccess() && AppUtils.isNotEmptyList(json.getData())) {
                cardsAdapter.appendDecks(json.getData(), page);
                page += 1;
            }
        }
    }

    /**
     * Safe to call at any time; it only resets states that are active.
     */
    private void hideLoading() {
        if (swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
        }
        if (loadingMore) {
            loadingMore = false;
        }
    }
}
