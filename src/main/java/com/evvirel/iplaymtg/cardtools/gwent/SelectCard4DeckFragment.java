/*
 * Shows a paged grid of Gwent cards of one type, filtered to the current deck's faction plus
 * Neutral, and lets the user tap cards to add or remove copies. initData loads the deck and its
 * saved card counts from DeckDatabase and builds the request parameters. loadCards sends one page
 * request at a time through the presenter, and showData appends each page after copying in the
 * stored counts. Taps change a card's deckSize and post it on the EventBus, whose subscriber
 * copies it into selectedCards and updates the matching grid item. A "manaChange" local broadcast
 * reaches manaListener, which toggles a power filter and reloads from page 0.
 */
package com.evvirel.iplaymtg.cardtools.gwent;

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
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.bean.CardBean;
import com.evvirel.iplaymtg.cardtools.bean.DeckBean;
import com.evvirel.iplaymtg.cardtools.bean.GwentCardBean;
import com.evvirel.iplaymtg.cardtools.bean.GwentCardListJson;
import com.evvirel.iplaymtg.cardtools.bean.GwentDeckBean;
import com.evvirel.iplaymtg.cardtools.receiver.ManaSelectChangeBroadcastReceiver;
import com.evvirel.iplaymtg.common.base.BaseFragment;

import app.card.adapter.CardDetailAdapter;
import app.ladder.callback.TextListener;
import app.database.DeckDatabase;
import app.presenter.DataPresenter;
import app.view.DataView;
import app.util3.ToastUtils;
import app.util3.LoadingDialogs;
import app.util3.ScreenUtils;
import app.util3.EventBus;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectCard4DeckFragment extends BaseFragment implements DataView {
    public GridView gridView;
    private CardDetailAdapter adapter;
    private List<CardBean> cards = new ArrayList<>();
    private Context context;
    private int page = 0;
    public LinearLayout frameLayout;
    private boolean isNight;
    private ManaSelectChangeBroadcastReceiver manaReceiver;
    /**
     * userId comes from preferences and defaults to 0; deckId comes from the fragment arguments
     * and also defaults to 0.
     */
    public int userId, deckId;
    private HashMap<String, Object> requestParams;
    private SharedPreferences prefs;
    private String cardType, faction;
    /**
     * Holds ScreenUtils.getWindowWidth, which is only passed to the adapter's constructor.
     */
    private int userDeckSize;
    /**
     * -1 means no power filter; tapping the same power twice sets it back to -1.
     */
    private int selectedPower = -1;
    /**
     * Keyed by card id, holding a cloned bean whose deckSize is the copy count; initData replaces
     * this empty map with the database map. Entries stay after dropping to 0 copies, so sums and
     * lookups must allow zero counts.
     */
    public Map<Integer, CardBean> selectedCards = new HashMap<>();
    private DataPresenter presenter;
    private DeckBean currentDeck;
    private DeckDatabase deckDatabase;
    /**
     * Set when a page returns fewer than 50 cards, which stops scroll-triggered loads; a power
     * change clears it.
     */
    private boolean reachedEnd = false;
    public View rootView;
    private Dialog loadingDialog;
    private boolean loading = false;
    /**
     * Set when the filter changes while a request is pending, so the stale response is discarded
     * and the request is repeated.
     */
    private boolean reloadPending = false;

    /**
     * Must run before initView, because the adapter is built from isNight, userDeckSize and
     * requestParams set here.
     */
    private void initData() {
        context = getActivity();
        prefs = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        presenter = new DataPresenter(this, context);
        userDeckSize = ScreenUtils.getWindowWidth(context);

        userId = prefs.getInt("userId", 0);
        isNight = prefs.getBoolean("isNight", false);
        // Unregisters a receiver left from an earlier view creation, so only one listens for
        // "manaChange".
        if (manaReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(manaReceiver);
        }
        manaReceiver = new ManaSelectChangeBroadcastReceiver();  //动态修改 mana 点数回调
        IntentFilter mLocalItent = new IntentFilter();
        mLocalItent.addAction("manaChange");
        LocalBroadcastManager.getInstance(context).registerReceiver(manaReceiver, mLocalItent);

        Bundle bundle = getArguments();
        // Without a "typee" argument, the grid shows Gold cards.
        cardType = bundle.getString("typee", "Gold");
        deckId = bundle.getInt("deckId", 0);
        deckDatabase = DeckDatabase.getInstance(context);
        deckDatabase.openDatabase();
        currentDeck = deckDatabase.loadDeck(deckId, "deck_tmp_table", "gwent");
        // Assumes the loaded deck is a GwentDeckBean; a faction value X becomes the filter
        // "X,Neutral".
        faction = ((GwentDeckBean) currentDeck).getFaction().concat(",Neutral");
        selectedCards = deckDatabase.getCardMap(deckId, "gwent");


        requestParams = new HashMap<>();
        requestParams.put("typee", cardType);
        requestParams.put("faction", faction);
        requestParams.put("deckable", 1);
        // The page size of 50 must match the "fewer than 50" end check in showData.
        requestParams.put("size", 50);

        requestParams.put("statistic", "total");
    }

    private void initView() {
        loadingDialog = LoadingDialogs.createLoadingDialogWithTip(context, getString(R.string.is_loading_wait));
        gridView = rootView.findViewById(R.id.gridView);
        frameLayout = rootView.findViewById(R.id.framell);

        adapter = new CardDetailAdapter(context, isNight, userDeckSize, "gwent");
        adapter.setParams(requestParams);
        gridView.setAdapter(adapter);
        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int lastVisibleIndex;
            private int totalItemCount;

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
                this.totalItemCount = totalItemCount;
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    // Loads the next page only when the scroll stops with the last item visible;
                    // for example, with 50 items and 6 shown from index 44, the last index is 49
                    // == 50 - 1. With an empty grid, both sides are -1.
                    if (lastVisibleIndex == totalItemCount - 1 && !reachedEnd) {
                        loadCards();
                    }
                }
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes cards, the same list the adapter was given in onCreateView.
                GwentCardBean cardBean = (GwentCardBean) cards.get(position);

                // selectCount counts copies of this fragment's type only, and totalSize counts
                // copies of every type; zero-count entries add nothing.
                int selectCount = 0;
                int totalSize = 0;
                for (int k : selectedCards.keySet()) {
                    totalSize += selectedCards.get(k).getDeckSize();
                    if (cardType.equals(((GwentCardBean) selectedCards.get(k)).getTypee()))
                        selectCount += selectedCards.get(k).getDeckSize();
                }

                // With 40 or more copies in the deck, only a tap that takes a card out is allowed.
                boolean singleCopyType = cardBean.getTypee().equals("Leader") || cardBean.getTypee().equals("Gold")
                        || cardBean.getTypee().equals("Silver");
                // A card at its maximum copies is removed by the tap: Bronze at 3, or Leader, Gold
                // or Silver at 1.
                boolean removes = cardBean.getDeckSize() == 3 || (singleCopyType && cardBean.getDeckSize() == 1);
                if (totalSize >= 40 && !removes) {
                    ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.you_have_place_40_decks));
                    return;
                }

                // Each of these branches resets the tapped card to 0 and posts it, so the
                // subscriber stores 0 in selectedCards, and the tap ends there.
                if (cardBean.getTypee().equals("Leader") && cards.get(position).getDeckSize() == 1) {
                    cardBean.setDeckSize(0);
                    EventBus.getInstance().post(cardBean);
                    return;
                }
                if (cardBean.getTypee().equals("Gold") && cards.get(position).getDeckSize() == 1) {
                    cardBean.setDeckSize(0);
                    EventBus.getInstance().post(cardBean);
                    return;
                }
                if (cardBean.getTypee().equals("Silver") && cards.get(position).getDeckSize() == 1) {
                    cardBean.setDeckSize(0);
                    EventBus.getInstance().post(cardBean);
                    return;
                }
                if (cardBean.getDeckSize() == 3) {
                    cardBean.setDeckSize(0);
                    EventBus.getInstance().post(cardBean);
                    return;
                }
                // Caps on copies of the shown type: 4 Gold, 6 Silver, 30 Bronze. Leader has no cap
                // here and is handled just below.
                if (cardType.equals("Gold") && selectCount >= 4) {
                    ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.you_have_place_4_gold_deck));
                    return;
                }
                if (cardType.equals("Silver") && selectCount >= 6) {
                    ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.you_have_place_6_silver_decks));
                    return;
                }
                if (cardType.equals("Bronze") && selectCount >= 30) {
                    ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.you_have_place_30_coppery_decks));
                    return;
                }
                // Only one leader is kept: the first loaded leader at 1 is reset to 0 and posted
                // before the tapped one is added. Leaders not yet loaded into cards are not
                // checked.
                if (cardType.equals("Leader")) {
                    for (CardBean card : cards) {
                        if (card.getDeckSize() == 1) {
                            card.setDeckSize(0);
                            GwentCardBean cb = (GwentCardBean) card;
                            EventBus.getInstance().post(cb);
                            break;
                        }
                    }
                }
                // The first copy of a card is saved to card_tmp_table, tagged with the master_card
                // string.
                if (cardBean.getDeckSize() == 0) {
                    cardBean.setPosTag(getString(R.string.master_card));
                    deckDatabase.saveCard(cardBean, "card_tmp_table", deckId, "gwent");
                }
                // Repeated taps on a Bronze card go 0, 1, 2, 3, and the next tap hits the deckSize
                // == 3 branch and resets it to 0.
                cardBean.setDeckSize(cardBean.getDeckSize() + 1);
                EventBus.getInstance().post(cardBean);
            }
        });
    }

    private TextListener manaListener = new TextListener() {
        @Override
        public void onTextChanged(String text) {
            // Power filtering does not apply to Leader grids.
            if (cardType.equals("Leader")) return;
            gridView.post(new Runnable() {
                @Override
                public void run() {
                    gridView.smoothScrollToPosition(0);
                }
            });
            // Integer.parseInt throws if the broadcast text is not a whole number.
            if (selectedPower == Integer.parseInt(text))
                selectedPower = -1;
            else selectedPower = Integer.parseInt(text);
            page = 0;
            // Powers of 9 or more use powerMore=9, and lower powers use powerNormal; for example,
            // text "5" sends powerNormal=5, and "5" again clears both keys.
            if (selectedPower >= 0) {
                if (selectedPower >= 9) {
                    requestParams.remove("powerNormal");
                    requestParams.put("powerMore", 9);
                } else {
                    requestParams.remove("powerMore");
                    requestParams.put("powerNormal", selectedPower);
                }
            } else {
                requestParams.remove("powerMore");
                requestParams.remove("powerNormal");
            }

            reachedEnd = false;
            // If a request is in flight, loadCards returns at once, and the pending flag makes
            // that request's callback reload with the new parameters.
            reloadPending = loading;
            loadCards();
        }
    };

    /**
     * The subscriber receives every object posted on the bus but acts only on GwentCardBean.
     */
    private void initRxBus() {
        rxBus = EventBus.getInstance();
        subscribe(Object.class, new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                if (o instanceof GwentCardBean) {
                    try {
                        // The clone keeps the map entry separate from the bean shown in the grid.
                        GwentCardBean cardBean = (GwentCardBean) ((CardBean) o).clone();
                        int id = cardBean.getId();
                        selectedCards.put(id, cardBean);
                        // The grid holds only cards of cardType, so beans of other types update
                        // just the map.
                        if (cardType.equals(cardBean.getTypee())) {
                            for (int i = 0; i < cards.size(); i++) {
                                CardBean item = cards.get(i);
                                if (id == item.getId()) {
                                    item.setDeckSize(cardBean.getDeckSize());
                                    break;
                                }
                            }
                        }
                        adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The order matters: data before views, the listener after the receiver exists, and the
        // adapter given the shared cards list before the first load.
        rootView = inflater.inflate(R.layout.select_card_fragment_layout, null);

        initData();
        initView();
        manaReceiver.setManaSelectListener(manaListener);
        adapter.setCards(cards);
        loadCards();
        initRxBus();

        return rootView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration from initData and drops the bus subscriptions added under this
        // fragment.
        if (manaReceiver != null) {
            LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(context);
            lbm.unregisterReceiver(manaReceiver);
        }
        if (rxBus != null) {
            rxBus.unregister(this);
        }

        selectedCards.clear();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes a dialog that could still be showing if a request is pending when the view goes
        // away.
        dismissLoadingDialog();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
    }

    private void loadCards() {
        // Keeps a scroll or power change from sending a second request while one is pending; the
        // flag is cleared in showData or showResult.
        if (loading) return;
        loading = true;
        loadingDialog.show();
        // page is written before every request; it is 0 after a power change and is raised in
        // showData.
        requestParams.put("page", page);
        presenter.saveRecord("gwent", requestParams);
    }

    @Override
    public void showData(Object result) {
        loading = false;
        // Discards a response fetched with the old filter and requests again with the current
        // parameters.
        if (reloadPending) {
            reloadPending = false;
            loadCards();
            return;
        }
        if (result instanceof GwentCardListJson) {
            // Page 0 replaces the list and sets the adapter's total; later pages append.
            if (page == 0) {
                cards.clear();
                adapter.setTotalSize(((GwentCardListJson) result).getTotal());
            }
            if (((GwentCardListJson) result).getList() != null) {
                cards.addAll(applyDeckSizes(((GwentCardListJson) result).getList()));
            }
            adapter.refreshCardIds();
            // page advances only on a successful response, so a result that only reaches
            // showResult leaves the next scroll on the same page.
            adapter.setPage(++page);

            if (((GwentCardListJson) result).getList() != null) {
                if (((GwentCardListJson) result).getList().size() < 50) {
                    reachedEnd = true;
                }
            }
        }
        dismissLoadingDialog();
    }

    private EventBus rxBus;

    public void subscribe(Class clazz, Consumer action) {
        // Stream errors are only logged, and the disposable is stored under this fragment, the key
        // onDestroy passes to unregister.
        Disposable disposable = rxBus.subscribe4(clazz, action, e -> {
            Log.e("NewsMainPresenter", e.toString());
        });
        rxBus.addDisposable(this, disposable);
    }

    @Override
    public void showResult(Object result) {
        // Clears the in-flight flag without touching cards or page, and runs a pending reload if
        // there is one.
        loading = false;
        if (reloadPending) {
            reloadPending = false;
            loadCards();
            return;
        }
        dismissLoadingDialog();
    }


    /**
     * Changes the given list in place and returns it: a card with id 12 stored with 2 copies gets
     * deckSize 2. Stored counts of 0 are skipped, so those cards keep the value from the response.
     */
    public List<CardBean> applyDeckSizes(List<CardBean> list) {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            int id = list.get(i).getId();
            if (selectedCards.containsKey(id)) {
                if (selectedCards.get(id).getDeckSize() != 0) {
                    list.get(i).setDeckSize(selectedCards.get(id).getDeckSize());
                }
            }
        }
        return list;
    }
}
