/*
 * Lists the cards of a temporary deck sorted by mana, lets the user remove one copy per tap,
 * re-add the last removed card, and then commit the deck. initData loads the rows from
 * card_tmp_table and registers a broadcast receiver. registerCardListener applies every posted
 * HearthStoneBean to the list, so changes made here or in the picking grid stay in step. The title
 * shows the total copies, and the reuse button is visible only while selectedCard is set. Both the
 * next title and cancel() commit cards and deck, open HsDeckActivity for the deck and finish the
 * host activity.
 */
package com.evvirel.iplaymtg.cardtools.stone;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.adapter.SelectResultAdapter;
import com.evvirel.iplaymtg.cardtools.bean.CardBean;
import com.evvirel.iplaymtg.cardtools.bean.HearthStoneBean;
import com.evvirel.iplaymtg.cardtools.receiver.CardSelectChangeBroadcastReceiver;

import app.ladder.callback.Cancellable;
import app.sort.ManaComparator;
import app.database.DeckDatabase;
import app.util3.EventBus;
import app.util3.ActionConsumer;

import java.util.ArrayList;
import java.util.Collections;

public class SelectCard4DeckResultFragment extends Fragment implements Cancellable {

    private View rootView;
    private Context context;
    private SharedPreferences prefs;
    private boolean isNight;
    public RecyclerView recyclerView;
    public TextView nextTitleView;
    public TextView titleView;
    private SelectResultAdapter adapter;
    private ArrayList<CardBean> cards = new ArrayList<>();
    private CardSelectChangeBroadcastReceiver cardSelectReceiver;
    private int deckId;
    private DeckDatabase database;
    public TextView reuseButton;
    private int userId;
    /**
     * Last card reduced by a tap, used by the reuse button; cleared by the listener when a count
     * increase arrives from elsewhere.
     */
    private CardBean selectedCard;
    /**
     * Starts as the database count of master-tagged cards and is later recomputed as the sum of
     * copies.
     */
    private int masterCount;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.select_card_result_layout, null);
        // initData must run first because the adapter needs isNight and the loaded cards;
        // selectedCard is still null, so the reuse button starts hidden.
        initData();
        initViews();
        refreshReuseButton();
        registerCardListener();
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (cardSelectReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(cardSelectReceiver);
        }
        // Receiver and event-bus cleanup happen on detach, so they run once even if the view is
        // rebuilt.
        EventBus.getInstance().unregister(this);
    }

    private void initData() {
        context = getActivity();
        prefs = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        isNight = prefs.getBoolean("isNight", false);
        userId = prefs.getInt("userId", 0);
        database = DeckDatabase.getInstance(context);
        database.openDatabase();
        deckId = getArguments().getInt("deckId", 0);
        // Replaces the initial empty list with the database rows for this deck.
        cards = database.getCards(deckId, "card_tmp_table", "hearthstone");
        masterCount = database.getCardCountByPosTag(getString(R.string.master_card), deckId, "hearthstone");
        // The title text itself is written only by refreshTitle, which runs after the first card
        // event.
        Collections.sort(cards, new ManaComparator());
        if (cardSelectReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(cardSelectReceiver);
        }
        cardSelectReceiver = new CardSelectChangeBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("cardSelectChange");
        LocalBroadcastManager.getInstance(context).registerReceiver(cardSelectReceiver, filter);
    }

    private void refreshTitle() {
        // Resorting keeps newly appended cards in mana order.
        Collections.sort(cards, new ManaComparator());
        countMasterCards();
        titleView.setText(getString(R.string.master_card_colon) + masterCount);
    }

    private void initViews() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.cards_list);
        nextTitleView = (TextView) rootView.findViewById(R.id.next_title_tv);
        titleView = (TextView) rootView.findViewById(R.id.select_card_title_tv);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new SelectResultAdapter(context, isNight);
        recyclerView.setAdapter(adapter);
        adapter.setCards(cards);

        reuseButton = (TextView) rootView.findViewById(R.id.reuse_one);

        adapter.setOnItemClickListener(new SelectResultAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Negative positions, such as RecyclerView.NO_POSITION (-1), are ignored.
                if (position < 0) {
                    return;
                }
                HearthStoneBean card = (HearthStoneBean) cards.get(position);
                card.setDeckSize(card.getDeckSize() - 1);
                // The new count is saved before the row is dropped.
                database.updateCardSize(card, deckId, "hearthstone");
                if (card.getDeckSize() == 0) {
                    // Removing a row shifts later positions, so the whole list is refreshed;
                    // otherwise only that row changes.
                    cards.remove(position);
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.notifyItemChanged(position);
                }
                // This fragment's own listener gets this post too; a card removed at zero is no
                // longer in the list, so it is not re-added.
                EventBus.getInstance().post(card);
                selectedCard = card;
                refreshReuseButton();
            }
        });

        nextTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDeckAndFinish();
            }
        });

        reuseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // selectedCard is still the object in cards unless its count reached zero. In that
                // case the listener re-adds a clone and clears selectedCard. A card whose row was
                // deleted at zero is saved again; the activity writes the new count.
                if (selectedCard.getDeckSize() == 0) {
                    database.saveCard(selectedCard, "card_tmp_table", deckId, "hearthstone");
                }
                // A card still in the list is the same object the listener finds, so equal counts
                // keep the button visible.
                selectedCard.setDeckSize(selectedCard.getDeckSize() + 1);
                EventBus.getInstance().post(selectedCard);
            }
        });
    }

    private void refreshReuseButton() {
        if (selectedCard != null) {
            reuseButton.setVisibility(View.VISIBLE);
        } else {
            reuseButton.setVisibility(View.INVISIBLE);
        }
    }

    private void openDeckAndFinish() {
        // Cards and deck are committed before the deck screen opens, which receives deckId and
        // gameStr.
        database.commitCards(deckId, "hearthstone");
        database.commitDeck(deckId, "hearthstone");
        Intent intent = new Intent();
        intent.setClass(context, HsDeckActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("deckId", deckId);
        bundle.putString("gameStr", "hearthstone");
        intent.putExtras(bundle);
        context.startActivity(intent);
        getActivity().finish();
    }

    @Override
    public void cancel() {
        // Cancelling also commits and moves on to the deck screen rather than discarding changes.
        openDeckAndFinish();
    }

    private void registerCardListener() {
        EventBus.getInstance().addDisposable(this, EventBus.getInstance().subscribe4(Object.class, new ActionConsumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                if (o instanceof HearthStoneBean) {
                    try {
                        CardBean bean = ((CardBean) o).clone();
                        int id = bean.getId();
                        CardBean tmpBean = null;
                        // No break, so if ids repeat, the last match is used.
                        for (CardBean card : cards) {
                            if (card.getId() == id) {
                                tmpBean = card;
                            }
                        }
                        if (tmpBean != null) {
                            // An increase means the card was added here or in the grid, e.g. 1
                            // copy listed and 2 posted, so the reuse target is cleared.
                            if (bean.getDeckSize() > tmpBean.getDeckSize()) {
                                selectedCard = null;
                            }
                            if (bean.getDeckSize() == 0) {
                                // A count of zero removes the row, and an unknown card with a
                                // positive count is appended and then sorted by refreshTitle.
                                cards.remove(tmpBean);
                            } else {
                                tmpBean.setDeckSize(bean.getDeckSize());
                            }
                        } else {
                            if (bean.getDeckSize() > 0) {
                                cards.add(bean);
                                selectedCard = null;
                            }
                        }
                        refreshReuseButton();
                        refreshTitle();
                        adapter.notifyDataSetChanged();
                    } catch (Exception e) {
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

    private void countMasterCards() {
        // Sums copies, not rows: three cards with 2, 2 and 1 copies give 5.
        masterCount = 0;
        for (CardBean card : cards) {
            masterCount = masterCount + card.getDeckSize();
        }
    }

}
