/*
 * Shows the cards in the deck being built, read from the temporary card table, sorted by mana with
 * a running total of copies. It stays in step with the card grid through the shared EventBus: each
 * VerseCardBean event adds, updates or removes the matching row. Tapping a row removes one copy,
 * saves the change to DeckDatabase and posts the card so other subscribers follow. Leaving by the
 * next button or by cancel commits the cards and deck and opens the deck editor.
 */
package com.evvirel.iplaymtg.cardtools.verse;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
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
import com.evvirel.iplaymtg.cardtools.adapter.CardsSelectResultAdapter;
import com.evvirel.iplaymtg.cardtools.bean.CardBean;
import com.evvirel.iplaymtg.cardtools.bean.VerseCardBean;

import app.ladder.callback.Cancellable;
import app.database.DeckDatabase;
import app.presenter.DataPresenter;
import app.util3.EventBus;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class VerseCard4DeckResultFragment extends Fragment implements Cancellable {

    private Context context;
    private SharedPreferences preferences;
    private boolean isNight;
    private View rootView;
    public TextView nextTitleText;
    public TextView reuseOneView;
    public TextView cardTitleText;
    public TextView cardInfoText;
    private String token;
    public RecyclerView recyclerView;
    private CardsSelectResultAdapter resultAdapter;
    /**
     * Rows shown by resultAdapter; initData replaces this list before initViews hands it to the
     * adapter, and after that it is only changed in place.
     */
    private ArrayList<CardBean> cards = new ArrayList<>();
    private int deckId;
    private DeckDatabase deckDatabase;
    private int selectedPosition = -1;
    public int selectedCardId = -1;
    /**
     * Sum of deck sizes over cards, recomputed by countTotalCards; for example, rows of 3, 2 and 1
     * copies give 6.
     */
    private int totalCardCount;
    private CardBean selectedCard;
    private DataPresenter presenter;
    /**
     * The mode flags are read from the arguments and passed on to the deck editor in
     * openDeckEditor.
     */
    private int rotateMode = 1;
    private int unlimitedMode = 0;
    private EventBus rxBus;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.select_card_result_layout, null);
        // initData must run before initViews, which hands the loaded list to the adapter, and
        // refreshCardList needs the title view that initViews finds.
        initData();
        initViews();
        refreshCardList();
        subscribeCardChanges();
        return rootView;
    }

    /**
     * Releases the bus subscriptions stored under this fragment's key.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (null != rxBus) {
            rxBus.unregister(this);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Keeps the list in step with counts changed elsewhere, including by this fragment's own row
     * taps, which post to the same bus.
     */
    private void subscribeCardChanges() {
        rxBus = EventBus.getInstance();
        subscribe(Object.class, new Consumer<Object>() {
            @Override
            public void accept(@io.reactivex.rxjava3.annotations.NonNull Object o) throws Exception {

                if (o instanceof VerseCardBean) {

                    try {
                        CardBean changed = ((CardBean) o).clone();
                        int cardId = changed.getId();
                        CardBean delCard = null;

                        // There is no break, so if an id appears more than once, the last match is
                        // used.
                        for (CardBean c : cards) {
                            if (c.getId() == cardId) {
                                delCard = c;
                            }
                        }

                        // For a matching row, a count of 0 removes it and any other count
                        // overwrites its count; a new card is added as a clone only when its count
                        // is positive.
                        if (null != delCard) {

                            if (changed.getDeckSize() == 0)
                            {cards.remove(delCard);}
                            else{  delCard.setDeckSize(changed.getDeckSize()); }

                        }else {
                            if(changed.getDeckSize()>0)
                                cards.add(changed);
                        }

                        // Re-sorts and recounts before the adapter redraws, so a newly added card
                        // lands in mana order and the title total is current.
                        refreshCardList();
                        resultAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Writes the temporary cards and deck through DeckDatabase before opening VerseDeckActivity,
     * then finishes the host activity. The deck id, game string and both mode flags all travel in
     * the intent's extras.
     */
    private void openDeckEditor() {
        deckDatabase.commitCards(deckId, "verse");
        deckDatabase.commitDeck(deckId, "verse");
        Intent intent = new Intent();
        intent.setClass(context, VerseDeckActivity.class);
        Bundle b = new Bundle();
        b.putInt("deckId", deckId);
        intent.putExtra("unlimited", unlimitedMode);
        intent.putExtra("rotate", rotateMode);
        b.putString("gameStr", "verse");
        intent.putExtras(b);
        context.startActivity(intent);
        getActivity().finish();
    }

    /**
     * Same pattern as the card grid: stream errors are only logged, and the disposable is kept
     * under this fragment's key for onDestroyView.
     */
    public void subscribe(Class eventType, Consumer consumer) {
        Disposable disposable = rxBus.subscribe4(eventType,
                consumer,
                throwable -> Log.e("NewsMainPresenter", throwable.toString()));
        rxBus.addDisposable(this, disposable);
    }

    /**
     * Cancelling saves the deck and moves on to the deck editor, the same as the next button.
     */
    @Override
    public void cancel() {
        openDeckEditor();
    }

    /**
     * Sorts by mana, recounts, and shows the total after the title text.
     */
    private void refreshCardList() {
        Collections.sort(cards, new ManaComparator());
        countTotalCards();
        cardTitleText.setText(getString(R.string.master_card_colon) + this.totalCardCount);
    }

    private void countTotalCards() {
        //计算总数
        totalCardCount = 0;
        for (CardBean card : cards) {
            totalCardCount += card.getDeckSize();
        }
    }

    /**
     * Arguments are required; deckId selects which temporary cards to load, and absent mode flags
     * become -1.
     */
    private void initData() {
        context = getActivity();
        preferences = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        isNight = preferences.getBoolean("isNight", false);
        token = preferences.getString("Token", "");
        deckDatabase = DeckDatabase.getInstance(context);
        deckDatabase.openDatabase();
        Bundle b = getArguments();
        deckId = b.getInt("deckId", 0);
        unlimitedMode = b.getInt("unlimited", -1);
        rotateMode = b.getInt("rotate", -1);
        cards = deckDatabase.getCards(deckId, "card_tmp_table", "verse");
        countTotalCards();
        Collections.sort(cards, new ManaComparator());
    }

    private void initViews() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.main_recycler_view);
        nextTitleText = (TextView) rootView.findViewById(R.id.next_title_tv);
        cardTitleText = (TextView) rootView.findViewById(R.id.select_card_title_tv);
        cardInfoText = (TextView) rootView.findViewById(R.id.select_card_info_tv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        resultAdapter = new CardsSelectResultAdapter(context, "verse");
        recyclerView.setAdapter(resultAdapter);
        resultAdapter.setCards(cards);
        reuseOneView = (TextView) rootView.findViewById(R.id.reuse_one);
        reuseOneView.setVisibility(View.GONE);
        // Removes one copy per tap and saves it at once. At 0 the row is dropped and the whole
        // list is redrawn; otherwise only that row is redrawn. The post lets the grid update its
        // count, and this fragment's own subscriber then recounts the title total.
        resultAdapter.setOnCardClickListener(new CardsSelectResultAdapter.OnCardClickListener() {
            @Override
            public void onCardClick(int position) {
                if (position < 0) {
                    return;
                }
                VerseCardBean card = (VerseCardBean) cards.get(position);
                card.setDeckSize(card.getDeckSize() - 1);
                deckDatabase.updateCardSize(card, deckId, "verse");
                if (card.getDeckSize() == 0) {
                    cards.remove(position);
                    resultAdapter.notifyDataSetChanged();
                } else {
                    resultAdapter.notifyItemChanged(position);

                }
                EventBus.getInstance().post(card);

            }
        });
        nextTitleText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openDeckEditor();
            }
        });
        reuseOneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedCard != null) {
                    Intent intent = new Intent();
                    intent.setAction("cardSelectChange");
                    intent.putExtra("cardid", selectedCardId);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    selectedPosition = -1;
                    selectedCardId = -1;

                    selectedCard.setDeckSize(selectedCard.getDeckSize() + 1);
                    EventBus.getInstance().post(selectedCard);
                    selectedCard = null;
                }
            }
        });
        cardTitleText.setText(getString(R.string.master_card) + (totalCardCount - 1));
    }

    /**
     * Orders cards by ascending mana and returns 0 for equal mana; Collections.sort is stable, so
     * cards with the same mana keep their existing order. Elements that are not VerseCardBean
     * cause a ClassCastException.
     */
    public class ManaComparator implements Comparator {

        @Override
        public int compare(Object l, Object r) {
            VerseCardBean left = (VerseCardBean) l;
            VerseCardBean right = (VerseCardBean) r;
            return left.getMana() < right.getMana() ? -1 : (left.getMana() > right.getMana() ? 1 : 0);
        }

    }
}
