/*
 * Shows a paged grid of cards for one faction and format and lets the user tap cards to add or
 * remove copies in a temporary deck. onCreateView reads the deck and its already selected cards
 * from DeckDatabase, builds the request parameters and asks DataPresenter for page 0. showData
 * overlays the selected counts on each returned page, appends it and advances the page counter. A
 * tap changes a card's count and posts it on the event bus, and the subscriber stores a clone in
 * selectedCards and copies the count onto the matching grid card. A mana-filter change resets
 * paging to 0 and re-requests, deferring the request while another is in flight.
 */
package com.evvirel.iplaymtg.cardtools.stone;

import android.app.Dialog;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.bean.CardBean;
import com.evvirel.iplaymtg.cardtools.bean.DeckBean;
import com.evvirel.iplaymtg.cardtools.bean.HearthStoneBean;
import com.evvirel.iplaymtg.cardtools.bean.HearthStoneCardListJson;
import com.evvirel.iplaymtg.cardtools.bean.HearthStoneDeckBean;
import com.evvirel.iplaymtg.cardtools.receiver.ManaSelectChangeBroadcastReceiver;

import app.card.adapter.StoneCardAdapter;
import app.ladder.callback.TextListener;
import app.database.DeckDatabase;
import app.presenter.DataPresenter;
import app.view.DataView;
import app.util3.LoadingDialogs;
import app.util3.EventBus;
import app.util3.ScreenUtils;
import app.util3.ToastUtils;
import app.util3.ActionConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectCard4DeckFragment extends Fragment implements DataView {

    private String tag = "VerseCard4DeckFragment";

    public View rootView;
    public GridView gridView;
    private DeckBean tmpDeck;
    public LinearLayout frameLayout;

    private StoneCardAdapter adapter;

    private Context context;
    private String faction;
    private List<CardBean> cards = new ArrayList<>();
    private SharedPreferences prefs;
    private DataPresenter loader;
    private boolean isNight;
    /**
     * Despite the names, firstVisibleItem holds the last visible position and visibleItemCount
     * holds the grid's total item count; both are written by the scroll listener.
     */
    private int firstVisibleItem;
    private int visibleItemCount;
    private String token;
    private ManaSelectChangeBroadcastReceiver manaReceiver;
    private int columnCount;
    public int deckId;
    public int userId;
    /**
     * Index of the next page to request: reset to 0 by a mana-filter change and incremented after
     * each card list arrives.
     */
    private int page = 0;
    /**
     * Copy counts keyed by card id; initData replaces this empty map with the database's map for
     * the deck.
     */
    public Map<Integer, CardBean> selectedCards = new HashMap<>();
    private DeckDatabase database;
    private Dialog loadingDialog;
    private String format;
    private Map<String, Object> requestParams;
    private boolean loadEnabled = true;
    /**
     * loading allows only one request in flight; reloadPending marks that the filter changed
     * mid-request, so the stale reply is dropped and a new request is sent.
     */
    private boolean loading = false;
    private boolean reloadPending = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.select_card_fragment_layout, null);
        // initData must run first: it creates manaReceiver and reads isNight and columnCount for
        // the adapter, and initViews creates the adapter and loading dialog that requestPage uses.
        initData();
        initViews();
        manaReceiver.setManaSelectListener(manaListener);
        adapter.setCards(cards);
        requestPage();
        registerCardListener();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the subscription that registerCardListener attached to this fragment.
        EventBus.getInstance().unregister(this);
        if (manaReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(manaReceiver);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismissing here keeps a visible loading dialog from outliving the fragment's view.
        dismissLoadingDialog();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void showData(Object dataObj) {
        // loading is cleared first so the requestPage call below is not ignored.
        loading = false;
        if (reloadPending) {
            reloadPending = false;
            // The reply belongs to the old filter, so it is discarded and the current parameters
            // are requested; the dialog stays up because requestPage shows it again.
            requestPage();
            return;
        }
        if (dataObj instanceof HearthStoneCardListJson) {
            // Page 0 starts a new query, so the old list is replaced rather than extended, e.g.
            // after a mana change.
            if (page == 0) {
                cards.clear();
            }
            cards.addAll(applyDeckSizes(((HearthStoneCardListJson) dataObj).getList()));
            adapter.notifyDataSetChanged();
            // The page only advances on a card list, so any other reply leaves the same page to be
            // requested next time.
            page++;
        }
        dismissLoadingDialog();
    }

    @Override
    public void showResult(Object errorObj) {
        // On failure page is unchanged, so the next scroll to the bottom retries the same page.
        loading = false;
        if (reloadPending) {
            reloadPending = false;
            requestPage();
            return;
        }
        dismissLoadingDialog();
    }

    private void initData() {
        context = getActivity();
        prefs = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        loader = new DataPresenter(this, context);
        token = prefs.getString("Token", "");
        columnCount = ScreenUtils.getWindowWidth(context);
        userId = prefs.getInt("userId", 0);
        isNight = prefs.getBoolean("isNight", false);
        // If the view is created again, the earlier receiver is unregistered so only one stays
        // registered.
        if (manaReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(manaReceiver);
        }
        manaReceiver = new ManaSelectChangeBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("manaChange");
        LocalBroadcastManager.getInstance(context).registerReceiver(manaReceiver, filter);
        Bundle args = getArguments();
        // Assumes arguments were supplied; faction falls back to "Neutral" and deckId to 0.
        faction = args.getString("faction", "Neutral");
        deckId = args.getInt("deckId", 0);
        database = DeckDatabase.getInstance(context);
        database.openDatabase();
        tmpDeck = database.loadDeck(deckId, "deck_tmp_table", "hearthstone");
        format = "standard";
        // Format stays "standard" when the temporary deck's format is null or empty; the cast
        // assumes loadDeck returns a HearthStoneDeckBean.
        if (!TextUtils.isEmpty(((HearthStoneDeckBean) tmpDeck).getFormat())) {
            format = ((HearthStoneDeckBean) tmpDeck).getFormat();
        }
        selectedCards = database.getCardMap(deckId, "hearthstone");
        requestParams = new HashMap<>();
        requestParams.put("faction", faction);
        requestParams.put("format", format);
        requestParams.put("size", 50);
        requestParams.put("deckable", 1);
    }

    private void initViews() {
        loadingDialog = LoadingDialogs.createLoadingDialogWithTip(context, getString(R.string.is_loading_wait));
        gridView = (GridView) rootView.findViewById(R.id.card_gv);
        frameLayout = (LinearLayout) rootView.findViewById(R.id.framell);

        adapter = new StoneCardAdapter(context, isNight, columnCount, "hearthstone");
        gridView.setAdapter(adapter);
        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int first, int visibleCount, int totalCount) {
                // Example: first 40, visibleCount 10 and totalCount 50 store 49 and 50, which the
                // idle check reads as the last item being visible.
                firstVisibleItem = first + visibleCount - 1;
                visibleItemCount = totalCount;
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // load the next page once the last item is visible and scrolling stopped
                if (scrollState == SCROLL_STATE_IDLE && firstVisibleItem == visibleItemCount - 1) {
                    // Repeated idle events at the bottom cause one request, since requestPage
                    // ignores calls while loading.
                    requestPage();
                }
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CardBean card = (HearthStoneBean) cards.get(position);
                // Total copies across the deck, e.g. fifteen cards with two copies each gives 30.
                int tmpDeckCount = 0;
                for (int cardId : selectedCards.keySet()) {
                    tmpDeckCount += selectedCards.get(cardId).getDeckSize();
                }
                // Taps cycle counts: a legend goes 0 to 1 to 0, any other card 0 to 1 to 2 to 0.
                // The removal branches come before the 30-card check, so removing still works in a
                // full deck.
                if (card.getRarity().equals(getString(R.string.legend)) && card.getDeckSize() == 1) {
                    card.setDeckSize(0);
                    EventBus.getInstance().post(card);
                } else if (card.getDeckSize() == 2) {
                    card.setDeckSize(0);
                    EventBus.getInstance().post(card);
                } else if (tmpDeckCount >= 30) {
                    ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.you_have_place_30_decks));
                } else {
                    // Only the first copy saves a row, tagged as a master card; further copies
                    // change just the count before it is posted to both subscribers.
                    if (card.getDeckSize() == 0) {
                        card.setPosTag(getString(R.string.master_card));
                        database.saveCard(card, "card_tmp_table", deckId, "hearthstone");
                    }
                    card.setDeckSize(card.getDeckSize() + 1);
                    EventBus.getInstance().post(card);
                }
            }
        });
    }

    /**
     * Tapping the selected mana again turns the filter off (-1); e.g. with 3 selected, "3" clears
     * mana and more, while "10" sets mana 10 and more 1. A non-numeric string makes parseInt
     * throw.
     */
    private TextListener manaListener = new TextListener() {
        @Override
        public void onTextChanged(String s) {
            // The scroll to the top is queued on the grid so it runs after the current event is
            // handled.
            gridView.post(new Runnable() {
                @Override
                public void run() {
                    gridView.smoothScrollToPosition(0);
                }
            });
            if (selectedMana == Integer.parseInt(s)) {
                selectedMana = -1;
            } else {
                selectedMana = Integer.parseInt(s);
            }
            page = 0;
            if (selectedMana >= 0) {
                requestParams.put("mana", selectedMana);
                if (selectedMana >= 9) {
                    requestParams.put("more", 1);
                } else {
                    requestParams.put("more", 0);
                }
            } else {
                requestParams.remove("mana");
                requestParams.remove("more");
            }
            if (loading) {
                reloadPending = true;
            } else {
                requestPage();
            }
        }
    };

    /**
     * -1 means no mana filter; the listener above reads it only when it runs, after construction.
     */
    private int selectedMana = -1;

    private void requestPage() {
        if (loading) {
            return;
        }
        loading = true;
        loadingDialog.show();
        // The current page is written into the shared parameters on every request.
        requestParams.put("page", page);
        loader.sendThetaEvent("hearthstone", requestParams);
    }

    private void registerCardListener() {
        // Receives every posted object but acts only on HearthStoneBean, including the cards this
        // fragment posts itself.
        EventBus.getInstance().addDisposable(this, EventBus.getInstance().subscribe4(Object.class, new ActionConsumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                if (o instanceof HearthStoneBean) {
                    try {
                        // Stores a clone rather than the posted object; entries whose count drops
                        // to 0 stay in the map with count 0.
                        CardBean bean = (HearthStoneBean) ((HearthStoneBean) o).clone();
                        int id = bean.getId();
                        selectedCards.put(id, bean);
                        for (int i = 0; i < cards.size(); i++) {
                            CardBean gridBean = cards.get(i);
                            if (id == gridBean.getId()) {
                                gridBean.setDeckSize(bean.getDeckSize());
                                // Card ids are treated as unique in the grid, so only the first
                                // match is updated.
                                break;
                            }
                        }
                        adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        // A failed clone is printed and the event is skipped; the error consumer
                        // below ignores stream errors.
                        e.printStackTrace();
                    }

                }
            }
        }, new ActionConsumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        }));
    }

    private void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Changes the given list in place and returns it; only non-zero selected counts are copied,
     * e.g. a server card with id 7 gets 2 when selectedCards holds 7 with 2 copies, and other
     * cards keep their counts.
     */
    public List<CardBean> applyDeckSizes(List<CardBean> cards) {
        for (int i = 0, len = cards.size(); i < len; i++) {
            int cardId = cards.get(i).getId();
            if (selectedCards.containsKey(cardId) && selectedCards.get(cardId).getDeckSize() != 0) {
                cards.get(i).setDeckSize(selectedCards.get(cardId).getDeckSize());
            }
        }
        return cards;
    }

}
