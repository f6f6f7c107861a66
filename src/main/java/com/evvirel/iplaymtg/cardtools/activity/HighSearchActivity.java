/*
 * onCreate builds a four-column card grid and requests the first page. The search button,
 * swipe-to-refresh and scrolling near the end all go through requestCards, which writes the page
 * into the shared filterParams map and hands the map to the presenter. Replies arrive in showData,
 * which appends the page to the adapter and advances page, or in showResult, which shows a
 * message; both clear isLoading. Checking a card in the adapter updates selectedCards through
 * onCardChecked, and the confirm button turns that list into a comma-joined id string for the deck
 * search.
 */
package com.evvirel.iplaymtg.cardtools.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.adapter.HighSearchAdapter;
import com.evvirel.iplaymtg.cardtools.bean.CardBean;
import com.evvirel.iplaymtg.cardtools.bean.HearthStoneCardListJson;
import com.evvirel.iplaymtg.cardtools.bean.MagicCardListJson;
import com.evvirel.iplaymtg.cardtools.bean.VerseCardListJson;
import com.evvirel.iplaymtg.cardtools.common.CardDetailActivity;
import com.evvirel.iplaymtg.cardtools.stone.StoneCardDetailActivity;
import com.evvirel.iplaymtg.cardtools.verse.CardDetailVerseActivity;
import com.evvirel.iplaymtg.common.base.BaseActivity;

import app.presenter.DataPresenter;
import app.util3.ToastUtils;
import app.view.DataView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Advanced deck search for the games that have no screen of their own (DecksAdater sends every
 * game but lor, gwent, magic and hundred here): up to five cards are picked from the game's card
 * list, optionally narrowed by name, and DeckSearchActivity then lists the decks holding them.
 */
public class HighSearchActivity extends BaseActivity implements DataView, HighSearchAdapter.OnCardClickListener {

    /**
     * The game type travels as the "gameType" extra and is read back in onCreate, where it selects
     * the adapter's behaviour and the detail screen.
     */
    public static void start(Context context, String gameType) {
        Intent intent = new Intent(context, HighSearchActivity.class);
        intent.putExtra("gameType", gameType);
        context.startActivity(intent);
    }

    private Context context;
    private String gameType;
    private DataPresenter presenter;
    private HighSearchAdapter adapter;
    /**
     * Cards the user has checked, in the order they were checked; the id string for the deck
     * search keeps this order.
     */
    private ArrayList<CardBean> selectedCards = new ArrayList<>();
    /**
     * Reused for every request: name_rule stays at the last searched text through refreshes and
     * paging, while page is overwritten on each call.
     */
    private Map<String, Object> filterParams = new HashMap<>();
    /**
     * Index of the next page to request; moves forward only after a page arrives.
     */
    private int page = 0;
    private boolean isLoading;
    private SwipeRefreshLayout refresh;
    private EditText searchEt;
    /**
     * Shows the count as "n/5", for example "3/5" with three cards checked.
     */
    private TextView selectedTv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_high_search);
        context = this;
        gameType = getIntent().getStringExtra("gameType");
        // Night mode is read only here and passed to the adapter, so a later change shows only
        // once the screen is created again.
        SharedPreferences preferences = getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        boolean isNight = preferences.getBoolean("isNight", false);
        // The activity serves as both the context and the view for the presenter, which onDestroy
        // detaches.
        presenter = new DataPresenter(this, this);

        ((TextView) findViewById(R.id.page_title_tv)).setText(R.string.high_search);
        ((ImageView) findViewById(R.id.page_cancel_iv)).setOnClickListener(v -> finish());
        searchEt = findViewById(R.id.searchEt);
        findViewById(R.id.searchTv).setOnClickListener(v -> {
            // The box text always replaces name_rule, so an empty box sends an empty string.
            filterParams.put("name_rule", searchEt.getText().toString());
            requestCards(true);
        });
        selectedTv = findViewById(R.id.selectedTv);
        findViewById(R.id.beSureTv).setOnClickListener(v -> searchDecks());

        refresh = findViewById(R.id.refresh);
        refresh.setOnRefreshListener(() -> requestCards(true));
        RecyclerView rv = findViewById(R.id.rv);
        GridLayoutManager layoutManager = new GridLayoutManager(context, 4);
        rv.setLayoutManager(layoutManager);
        adapter = new HighSearchAdapter(context, isNight, Glide.with(this), gameType);
        adapter.setListener(this);
        rv.setAdapter(adapter);
        // Near the end of the grid the next page is asked for.
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls count. For example, with 40 items loaded, the next page is
                // requested once position 36 or later is visible.
                if (dy > 0 && layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 4) {
                    requestCards(false);
                }
            }
        });
        // Shows "0/5" before any card is chosen.
        updateSelectedCount();
        // The first load is made as a refresh, so it starts at page 0 with the spinner on.
        requestCards(true);
    }

    /**
     * Overlapping requests are dropped; showData and showResult clear the flag.
     */
    private void requestCards(boolean isRefresh) {
        if (isLoading) {
            return;
        }
        isLoading = true;
        if (isRefresh) {
            // A refresh restarts at page 0, and showData passes that page number on to the
            // adapter.
            page = 0;
            refresh.setRefreshing(true);
        }
        // page advances only in showData, so after a failed reply the next call asks for the same
        // page again.
        filterParams.put("page", page);
        presenter.saveRecord(gameType, filterParams);
    }

    /**
     * The checked cards' ids, joined with commas (ids 101 and 205 give "101,205"), go to the deck
     * search.
     */
    private void searchDecks() {
        // Without at least one checked card, a toast asks for a selection and no screen opens.
        if (selectedCards.isEmpty()) {
            ToastUtils.showToastWithAppContext(getString(R.string.please_select_cards));
            return;
        }
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < selectedCards.size(); i++) {
            if (i > 0) {
                ids.append(",");
            }
            ids.append(selectedCards.get(i).getId());
        }
        DeckSearchActivity.Launcher.startWithIds(context, gameType, "", ids.toString());
    }

    private void updateSelectedCount() {
        selectedTv.setText(selectedCards.size() + "/5");
    }

    /**
     * The adapter has already flipped the card's checked state; the selection follows it.
     */
    @Override
    public void onCardChecked(int position, CardBean cardBean, boolean remove) {
        // The loop runs backwards so that removing an entry does not skip the next one. It drops
        // every entry with this id, so the card can appear at most once after the add below.
        for (int i = selectedCards.size() - 1; i >= 0; i--) {
            if (selectedCards.get(i).getId() == cardBean.getId()) {
                selectedCards.remove(i);
            }
        }
        // A checked card is added again at the end, so checking moves it to the end of the order.
        if (cardBean.isChecked()) {
            selectedCards.add(cardBean);
        }
        // The adapter receives the updated selection so it can mark the cards.
        adapter.setSelectedList(selectedCards);
        updateSelectedCount();
    }

    /**
     * The magnifier opens the card's detail page.
     */
    @Override
    public void onItemClick(int position) {
        // The id is taken from the adapter's current list at the clicked position.
        int cardId = adapter.getList().get(position).getId();
        Intent intent;
        // Two game types have their own detail screens; every other type uses CardDetailActivity.
        if ("hearthstone".equals(gameType)) {
            intent = new Intent(context, StoneCardDetailActivity.class);
        } else if ("verse".equals(gameType)) {
            intent = new Intent(context, CardDetailVerseActivity.class);
        } else {
            intent = new Intent(context, CardDetailActivity.class);
        }
        intent.putExtra("cardId", cardId);
        // The detail screen also receives a one-element cids array that holds the same id.
        intent.putExtra("cids", new int[]{cardId});
        intent.putExtra("game", gameType);
        intent.putExtra("inshow", true);
        startActivity(intent);
    }

    @Override
    public void showData(Object data) {
        isLoading = false;
        refresh.setRefreshing(false);
        // The reply's class shows which game's page arrived. Any other type leaves list null, so
        // nothing is appended and page does not change.
        List<CardBean> list = null;
        if (data instanceof HearthStoneCardListJson) {
            list = ((HearthStoneCardListJson) data).getList();
        } else if (data instanceof VerseCardListJson) {
            list = ((VerseCardListJson) data).getList();
        } else if (data instanceof MagicCardListJson) {
            list = ((MagicCardListJson) data).getList();
        }
        if (list != null) {
            // A copy of the page is passed, together with its page number (taken before the
            // increment) and the current selection.
            adapter.appendCards(new ArrayList<>(list), page, selectedCards);
            page++;
        }
    }

    @Override
    public void showResult(Object data) {
        // A failure reply stops the spinner and releases the loading flag but leaves page as it
        // is.
        isLoading = false;
        refresh.setRefreshing(false);
        if (data instanceof String) {
            // Only String results are shown; other kinds are ignored.
            ToastUtils.showToastWithAppContext((String) data);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unhooks the presenter from this screen once it is destroyed.
        presenter.detachView();
    }
}
