/*
 * Lets the user pick cards for a deck: it pages card data 50 at a time from the presenter into a
 * grid, filters it by a mana value that arrives through a local broadcast, and tracks how many
 * copies of each card the deck holds. A tap changes a card's count and posts the card on the
 * shared EventBus. This fragment's own subscriber then stores a clone in selectedCards and updates
 * the grid, so counts change through the bus rather than directly. Only one request runs at a
 * time, and a filter change made while a request is loading is replayed once the pending response
 * arrives.
 */
package com.evvirel.iplaymtg.cardtools.verse;

import android.app.Dialog;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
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
import com.evvirel.iplaymtg.cardtools.bean.VerseCardBean;
import com.evvirel.iplaymtg.cardtools.bean.VerseCardListJson;
import com.evvirel.iplaymtg.cardtools.receiver.ManaSelectChangeBroadcastReceiver;

import app.card.adapter.CardDetailAdapter;
import app.ladder.callback.TextListener;
import app.database.DeckDatabase;
import app.presenter.DataPresenter;
import app.view.DataView;
import app.util3.ToastUtils;
import app.util3.LoadingDialogs;
import app.util3.ScreenUtils;
import app.util3.EventBus;
import app.util3.ActionConsumer;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VerseCard4DeckFragment extends Fragment implements DataView {

    public int userId;
    private boolean isNight;
    public View rootView;
    public GridView cardGrid;
    public LinearLayout frameLayout;
    private CardDetailAdapter cardAdapter;
    /**
     * Handed to cardAdapter once in onCreateView; later pages clear it and append to it in place
     * rather than assigning a new list.
     */
    private List<CardBean> cards = new ArrayList<>();
    /**
     * Next page to request: a filter change resets it to 0, and showData advances it by one after
     * each page arrives.
     */
    private int pageIndex = 0;
    private Dialog loadingDialog;
    /**
     * Despite its name, holds the index of the last visible grid item, as set in onScroll.
     */
    private int firstVisibleItem;
    private int totalItemCount;
    private Context context;
    private SharedPreferences preferences;
    private DataPresenter presenter;
    private int screenWidth;
    private HashMap<String, Object> queryParams;
    /**
     * Mana filter currently applied, or -1 for none; values of 9 and above form a single 9-or-more
     * bucket.
     */
    private int selectedIndex = -1;
    private String faction;
    private ManaSelectChangeBroadcastReceiver manaChangeReceiver;
    /**
     * Set once a page comes back with fewer than 50 cards, which stops scroll-triggered loading
     * until a filter change clears it.
     */
    private boolean noMoreData = false;
    private boolean isLoading = false;
    /**
     * Set when the filter changes while a request is running; the response to that request is then
     * discarded and a fresh load starts.
     */
    private boolean reloadPending = false;
    public int deckId;
    private DeckDatabase deckDatabase;
    private DeckBean deckBean;
    /**
     * Deck contents keyed by card id, seeded from DeckDatabase and kept current by onCardChanged;
     * each value's deck size counts toward the 40-card limit.
     */
    public Map<Integer, CardBean> selectedCards = new HashMap<>();
    private EventBus rxBus;
    private int rotateMode = 1;
    private int unlimitedMode = 0;

    /**
     * Receives the tapped mana value as text, which must parse as an int or Integer.parseInt
     * throws.
     */
    private TextListener manaSelectListener = new TextListener() {
        @Override
        public void onTextChanged(String text) {
            cardGrid.post(new Runnable() {
                @Override
                public void run() {
                    cardGrid.smoothScrollToPosition(0);
                }
            });
            // Toggle: with 3 selected, text "3" gives -1 (no filter), while text "5" gives 5.
            if (selectedIndex == Integer.parseInt(text)) {
                selectedIndex = -1;
            } else {
                selectedIndex = Integer.parseInt(text);
            }
            pageIndex = 0;
            if (selectedIndex >= 0) {
                // Only one of the two mana keys is kept: 9 or more becomes manaMore=9, and
                // anything lower becomes manaNormal.
                if (selectedIndex >= 9) {
                    queryParams.remove("manaNormal");
                    queryParams.put("manaMore", 9);
                } else {
                    queryParams.remove("manaMore");
                    queryParams.put("manaNormal", selectedIndex);
                }
            } else {
                queryParams.remove("manaMore");
                queryParams.remove("manaNormal");
            }
            noMoreData = false;
            // If a request is already running, loadCards below returns at once; recording that
            // here makes the pending response trigger a reload with the new filter and page 0.
            reloadPending = isLoading;
            loadCards();
        }
    };

    /**
     * Unregisters the mana receiver, releases the bus subscriptions stored under this fragment's
     * key, and empties the deck map.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != manaChangeReceiver) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(manaChangeReceiver);
        }
        if (null != rxBus) {
            rxBus.unregister(this);
        }
        selectedCards.clear();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.select_card_fragment_layout, null);
        // Order matters: initViews reads queryParams from initData, and loadCards needs the
        // presenter from initData and the dialog from initViews.
        initData();
        initViews();
        // The receiver exists only after initData; attaching the listener here lets mana taps
        // reach manaSelectListener.
        manaChangeReceiver.setManaSelectListener(manaSelectListener);
        cardAdapter.setCards(cards);
        loadCards();
        subscribeEvents();
        return rootView;
    }

    private void dismissLoading() {
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        dismissLoading();
        if (null != manaChangeReceiver) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(manaChangeReceiver);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void loadCards() {
        // At most one request at a time; the flag is cleared in showData or showResult.
        if (isLoading) {
            return;
        }
        isLoading = true;
        loadingDialog.show();
        // Each request carries exactly one of the two mode keys, chosen by rotateMode; the other
        // key is removed.
        if (rotateMode == 1) {
            queryParams.put("rotate", 1);
            queryParams.remove("unlimited");
        } else {
            queryParams.put("unlimited", 1);
            queryParams.remove("rotate");
        }
        queryParams.put("page", pageIndex);
        // The presenter reports back through showData or showResult, which clear isLoading.
        presenter.saveRecord("verse", queryParams);
    }

    private void initData() {
        context = getActivity();
        preferences = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        presenter = new DataPresenter(this, context);
        screenWidth = ScreenUtils.getWindowWidth(context);
        userId = preferences.getInt("userId", 0);
        isNight = preferences.getBoolean("isNight", false);
        manaChangeReceiver = new ManaSelectChangeBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("manaChange");
        LocalBroadcastManager.getInstance(context).registerReceiver(manaChangeReceiver, filter);
        // Arguments are required; a fragment created without them fails on the next line.
        Bundle b = getArguments();
        faction = b.getString("faction", "Neutral");
        deckId = b.getInt("deckId", 0);
        // A missing rotate argument gives -1, which loadCards treats like any value other than 1,
        // so requests use the unlimited key.
        unlimitedMode = b.getInt("unlimited", -1);
        rotateMode = b.getInt("rotate", -1);
        deckDatabase = DeckDatabase.getInstance(context);
        deckDatabase.openDatabase();
        deckBean = deckDatabase.loadDeck(deckId, "deck_tmp_table", "verse");
        // Seeds the deck map with what the database already holds, so counts chosen earlier show
        // on the grid.
        selectedCards = deckDatabase.getCardMap(
                deckId, "verse"
        );
        // The page size of 50 matches the threshold showData uses to detect the last page.
        queryParams = new HashMap<>();
        queryParams.put("faction", faction);
        queryParams.put("size", 50);
        queryParams.put("statistic", "total");
        queryParams.put("deckable", 1);
        if (rotateMode == 1) {
            queryParams.put("unlimited", 1);
            queryParams.remove("rotate");
        } else {
            queryParams.put("rotate", 1);
            queryParams.remove("unlimited");
        }
    }

    private void initViews() {
        loadingDialog = LoadingDialogs.createLoadingDialogWithTip(context, getString(R.string.is_loading_wait));
        cardGrid = (GridView) rootView.findViewById(R.id.card_gv);
        frameLayout = (LinearLayout) rootView.findViewById(R.id.framell);
        cardAdapter = new CardDetailAdapter(context, isNight, screenWidth, "verse");
        cardAdapter.setParams(queryParams);
        cardGrid.setAdapter(cardAdapter);
        cardGrid.setOnScrollListener(new AbsListView.OnScrollListener() {

            // Loads the next page when scrolling stops with the final item visible. For example,
            // 50 items with first visible 44 and 6 visible gives a last index of 49, which equals
            // 50 - 1.
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                //滚动状态变化调用这个方法
                if (scrollState == SCROLL_STATE_IDLE
                        && firstVisibleItem == totalItemCount - 1 && !noMoreData) {
                    loadCards();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Stores the index of the last visible item, which onScrollStateChanged compares
                // with the item count.
                VerseCard4DeckFragment.this.firstVisibleItem = firstVisibleItem + visibleItemCount - 1;
                VerseCard4DeckFragment.this.totalItemCount = totalItemCount;
            }
        });

        cardGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VerseCardBean card = (VerseCardBean) cards.get(position);
                // Total copies across the whole deck, summed from selectedCards; entries with a
                // count of 0 add nothing.
                int size = 0;
                for (int key : selectedCards.keySet()) {
                    size += selectedCards.get(key).getDeckSize();
                }
                // A card entering the deck for the first time is tagged and written to the
                // temporary card table, provided the deck holds fewer than 40 cards.
                if (card.getDeckSize() == 0 && size < 40) {
                    card.setPosTag(getString(R.string.master_card));
                    deckDatabase.saveCard(card, "card_tmp_table", deckId, "verse");
                }
                // Counts cycle 0, 1, 2, 3 and back to 0. The reset is checked before the limit, so
                // a card at 3 can still be cleared when the deck is full; at 40, any other tap
                // only shows a toast.
                if (card.getDeckSize() == 3) {
                    card.setDeckSize(0);
                } else if (size >= 40) {
                    ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.you_have_place_40_decks));
                    return;
                } else {
                    card.setDeckSize(card.getDeckSize() + 1);
                }
                // No local update here: onCardChanged, and any other subscriber on the bus,
                // applies the new count.
                EventBus.getInstance().post(card);
            }
        });
    }

    @Override
    public void showData(Object json) {
        isLoading = false;
        // A response to a request that a filter change superseded is dropped.
        if (reloadIfPending()) {
            return;
        }
        if (json instanceof VerseCardListJson) {
            // Page 0 starts a fresh list and takes the total count from the response.
            if (pageIndex == 0) {
                cards.clear();
                cardAdapter.setTotalSize(((VerseCardListJson) json).getTotal());
            }
            if (((VerseCardListJson) json).getList() != null) {
                cards.addAll(applyDeckCounts(((VerseCardListJson) json).getList()));
            }
            cardAdapter.refreshCardIds();
            cardAdapter.setPage(++pageIndex);
            // A short page ends paging. For example, pages of 50 and then 23 cards set noMoreData
            // after the second page; a null list leaves it unset.
            if (((VerseCardListJson) json).getList() != null && ((VerseCardListJson) json).getList().size() < 50) {
                noMoreData = true;
            }
        }
        dismissLoading();
    }

    /**
     * Non-list responses still release the loading guard and honour a pending reload.
     */
    @Override
    public void showResult(Object json) {
        isLoading = false;
        if (reloadIfPending()) {
            return;
        }
        dismissLoading();
    }

    /**
     * Returns true when it has started a new load, telling the caller to skip the current
     * response; the dialog stays up for the new request.
     */
    private boolean reloadIfPending() {
        if (!reloadPending) {
            return false;
        }
        reloadPending = false;
        loadCards();
        return true;
    }

    /**
     * Copies deck counts from selectedCards onto the incoming beans in place and returns the same
     * list. A stored count of 0 is not copied, so that bean keeps the count it arrived with.
     */
    public List<CardBean> applyDeckCounts(List<CardBean> list) {
        int size = list.size();
        CardBean card;
        for (int i = 0; i < size; i++) {
            card = list.get(i);
            final int cardId = card.getId();
            if (selectedCards.containsKey(cardId)) {
                if (selectedCards.get(cardId).getDeckSize() != 0) {
                    card.setDeckSize(selectedCards.get(cardId).getDeckSize());
                }
            }
        }
        return list;
    }

    /**
     * Clones the posted card so selectedCards holds its own bean, then updates the first grid
     * entry with the same id and redraws. Events of other types are ignored, and exceptions are
     * only printed.
     */
    private void onCardChanged(Object orig) throws Throwable {
        if (orig instanceof VerseCardBean) {
            try {
                VerseCardBean changed = (VerseCardBean) ((CardBean) orig).clone();
                int cardId = changed.getId();
                selectedCards.put(cardId, changed);
                for (int i = 0; i < cards.size(); i++) {
                    CardBean card = cards.get(i);
                    if (cardId == card.getId()) {
                        card.setDeckSize(changed.getDeckSize());
                        break;
                    }
                }
                cardAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Subscribing to Object.class delivers every bus event; onCardChanged keeps only
     * VerseCardBean.
     */
    private void subscribeEvents() {
        rxBus = EventBus.getInstance();
        subscribe(Object.class, o -> onCardChanged(o));
    }

    /**
     * Stream errors are only logged. The disposable is stored under this fragment, the same key
     * onDestroy passes to rxBus.unregister.
     */
    public void subscribe(Class eventType, ActionConsumer consumer) {
        Disposable disposable = rxBus.subscribe4(eventType,
                consumer,
                throwable -> Log.e("NewsMainPresenter", throwable.toString()));
        rxBus.addDisposable(this, disposable);
    }

}
