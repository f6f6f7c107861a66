/*
 * Shows the Gwent cards already chosen for a deck being built and keeps that list in step with the
 * card selection screen. The cards come from a temporary card table for the deck id passed in the
 * arguments. onCreateView runs loadData, initViews, refreshHeader and then subscribeCardEvents, so
 * the list, the adapter and the header views all exist before any bus event is handled. Tapping a
 * card removes one copy: it broadcasts the change, writes the new size to the database and posts
 * the card on the event bus. Leaving by the next button or by cancel commits the cards and the
 * deck, then opens the deck editor.
 */
package com.evvirel.iplaymtg.cardtools.gwent;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.adapter.CardsSelectResultAdapter;
import com.evvirel.iplaymtg.cardtools.bean.CardBean;
import com.evvirel.iplaymtg.cardtools.bean.GwentCardBean;
import com.evvirel.iplaymtg.common.base.BaseFragment;

import app.database.DeckDatabase;
import app.ladder.callback.Cancellable;
import app.util3.EventBus;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Implements Cancellable so that a cancel request takes the same exit path as the next button.
 */
public class SelectCard4DeckResultFragment extends BaseFragment implements Cancellable {
    public RecyclerView resultList;
    private CardsSelectResultAdapter adapter;
    public TextView reuseOneView;
    /**
     * The value -1 means nothing is selected, and the reuse button's handler resets both fields to
     * -1.
     */
    private int selectedPos = -1;
    public int selectedCardId = -1;
    private boolean isNight;
    private EventBus eventBus;
    private int deckId;
    public TextView nextTitleView;
    /**
     * loadData replaces this list with the rows read from the database. After that, clicks and bus
     * events change it in place, each followed by an adapter notification.
     */
    private ArrayList<CardBean> cards = new ArrayList<>();
    private CardBean selectedCard;
    private Context context;
    private View rootView;
    private SharedPreferences prefs;
    private DeckDatabase deckDb;
    /**
     * These running totals are only valid right after countCards has rewritten them.
     */
    private int gold;
    private int silver;
    private int bronze;
    private int count;
    public TextView selectCardTitleView;
    public TextView selectCardInfoView;

    /**
     * Subscribes to every object type on the bus and then handles only GwentCardBean instances.
     */
    private void subscribeCardEvents() {
        eventBus = EventBus.getInstance();
        subscribe(Object.class, new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object card) throws Exception {
                if (card instanceof GwentCardBean) {
                    try {
                        // Works on a clone, so any entry added below is the clone rather than the
                        // posted object.
                        CardBean cardBean = ((CardBean) card).clone();
                        int id = cardBean.getId();
                        CardBean cardBean1 = null;
                        // A linear scan by id; if the id appears more than once, the last match is
                        // kept.
                        for (CardBean cardBean2 : cards) {
                            if (cardBean2.getId() == id) {
                                cardBean1 = cardBean2;
                            }
                        }
                        // For example, an id already listed with a posted size of 0 is removed,
                        // and one posted with size 2 is set to 2. An unlisted id with size 0 is
                        // ignored.
                        if (cardBean1 != null) {
                            if (cardBean.getDeckSize() == 0) {
                                cards.remove(cardBean1);
                            } else {
                                cardBean1.setDeckSize(cardBean.getDeckSize());
                            }
                        } else {
                            if (cardBean.getDeckSize() > 0) {
                                cards.add(cardBean);
                            }
                        }
                        // Sorts and recounts before the adapter redraws, so the header and the row
                        // order match the list.
                        refreshHeader();
                        adapter.notifyDataSetChanged();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Writes the deck's cards and then the deck for game "gwent", and passes the same deckId and
     * game string to the editor. Finishing the host activity takes this screen off the back stack.
     */
    private void openDeckEdit() {
        deckDb.commitCards(deckId, "gwent");
        deckDb.commitDeck(deckId, "gwent");
        Intent intent = new Intent();
        intent.setClass(context, GwentDeckEditActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("deckId", deckId);
        bundle.putString("gameStr", "gwent");
        intent.putExtras(bundle);
        context.startActivity(intent);
        getActivity().finish();
    }

    /**
     * Sorts the cards, recomputes the totals, then fills the title and the HTML summary from them.
     */
    private void refreshHeader() {
        // 排序
        Collections.sort(cards, new CardTypeComparator());
        // 统计卡牌
        countCards();
        selectCardTitleView.setText(getString(R.string.master_card) + "：" + count);
        // The format string gets three labelled totals, in the order gold, silver and bronze.
        Spanned fromHtml = Html.fromHtml(String.format(context.getResources().getString(R.string.gwent_select_info_by_html),
                getString(R.string.gold_mt) + "：" + gold,
                getString(R.string.silver_dollar) + "：" + silver,
                getString(R.string.bronze) + "：" + bronze
        ));
        selectCardInfoView.setText(fromHtml);
    }

    /**
     * Any type other than "Gold" or "Silver" is counted as bronze. For example, one Gold card with
     * size 1, one Silver with size 2 and one other with size 3 give count 6, gold 1, silver 2 and
     * bronze 3. The cast expects every entry to be a GwentCardBean.
     */
    private void countCards() {
        count = 0;
        gold = 0;
        bronze = 0;
        silver = 0;
        for (CardBean tempCard : cards) {
            count += tempCard.getDeckSize();
            GwentCardBean card = (GwentCardBean) tempCard;
            if (card.getTypee().equals("Gold")) {
                gold += tempCard.getDeckSize();
            } else if (card.getTypee().equals("Silver")) {
                silver += tempCard.getDeckSize();
            } else {
                bronze += tempCard.getDeckSize();
            }
        }
    }

    /**
     * Must run before initViews, because the adapter is built with this context and card list. A
     * missing deckId argument defaults to 0.
     */
    private void loadData() {
        context = getActivity();
        prefs = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        isNight = prefs.getBoolean("isNight", false);
        deckDb = DeckDatabase.getInstance(context);
        deckDb.openDatabase();
        Bundle bundle = getArguments();
        deckId = bundle.getInt("deckId", 0);
        cards = deckDb.getCards(deckId, "card_tmp_table", "gwent");
        countCards();
        Collections.sort(cards, new CardTypeComparator());
    }

    /**
     * Binds the views, attaches the adapter to the loaded cards and wires the three click
     * handlers.
     */
    private void initViews() {
        resultList = rootView.findViewById(R.id.card_list);
        nextTitleView = rootView.findViewById(R.id.next_title_tv);
        selectCardTitleView = rootView.findViewById(R.id.select_card_title_tv);
        selectCardInfoView = rootView.findViewById(R.id.select_card_info_tv);
        resultList.setLayoutManager(new LinearLayoutManager(context));
        adapter = new CardsSelectResultAdapter(context, "gwent");
        resultList.setAdapter(adapter);
        adapter.setCards(cards);

        reuseOneView = rootView.findViewById(R.id.reuse_one);
        reuseOneView.setVisibility(View.GONE);

        adapter.setOnCardClickListener(new CardsSelectResultAdapter.OnCardClickListener() {

            @Override
            public void onCardClick(int position) {
                // Negative positions are ignored before any list access.
                if (position < 0) {
                    return;
                }
                // 发送广播
                Intent intent = new Intent();
                intent.setAction("cardSelectChange");
                // Sends the card id negated. The reuse handler below sends selectedCardId
                // unchanged while adding a copy.
                intent.putExtra("cardid", -cards.get(position).getId());
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                CardBean card = (GwentCardBean) cards.get(position);
                // 更新数据库
                card.setDeckSize(card.getDeckSize() - 1);
                deckDb.updateCardSize(card, deckId, "gwent");
                // 更新列表
                if (card.getDeckSize() == 0) {
                    cards.remove(position);
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.notifyItemChanged(position);
                }
                // Posts the card with its lowered size, so bus subscribers see the new count.
                EventBus.getInstance().post(card);

            }

        });

        nextTitleView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openDeckEdit();
            }
        });

        reuseOneView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Acts only while a card is held in selectedCard. It adds one copy, posts that
                // card and then clears the selection.
                if (selectedCard != null) {
                    Intent intent = new Intent();
                    intent.setAction("cardSelectChange");
                    intent.putExtra("cardid", selectedCardId);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    selectedPos = -1;
                    selectedCardId = -1;
                    selectedCard.setDeckSize(selectedCard.getDeckSize() + 1);
                    EventBus.getInstance().post(selectedCard);
                    selectedCard = null;
                }
            }
        });
        selectCardTitleView.setText(getString(R.string.master_card) + (count - 1));
    }

    /**
     * The disposable is stored under this fragment, which is the key onDestroyView passes to
     * unregister. Stream errors are only logged.
     */
    public void subscribe(Class type, Consumer onNext) {
        Disposable disposable = eventBus.subscribe4(type, onNext, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                Log.e("NewsMainPresenter", throwable.toString());
            }
        });
        eventBus.addDisposable(this, disposable);
    }

    @Override
    public void cancel() {
        openDeckEdit();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the layout is not attached here.
        rootView = inflater.inflate(R.layout.gwent_select_card_result_layout, null, false);
        loadData();
        initViews();
        refreshHeader();
        subscribeCardEvents();
        return rootView;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // eventBus is still null if the view was destroyed before subscribeCardEvents ran.
        if (eventBus != null) {
            eventBus.unregister(this);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Orders Gold cards first, then Silver, then all others.
     */
    public class CardTypeComparator implements Comparator {


        /**
         * Ranks Gold as 1, Silver as 2 and any other type as 3, then compares the ranks. For
         * example, Bronze against Gold returns 1, so Bronze sorts later. Equal ranks return 0, and
         * because Collections.sort is stable, cards of the same rank keep their database order.
         */
        @Override
        public int compare(Object o1, Object o2) {
            GwentCardBean card1 = (GwentCardBean) o1;
            GwentCardBean card2 = (GwentCardBean) o2;
            int sort1 = 3;
            if (card1.getTypee().equals("Gold")) {
                sort1 = 1;
            } else if (card1.getTypee().equals("Silver")) {
                sort1 = 2;
            }
            int sort2 = 3;
            if (card2.getTypee().equals("Gold")) {
                sort2 = 1;
            } else if (card2.getTypee().equals("Silver")) {
                sort2 = 2;
            }
            if (sort1 < sort2) {
                return -1;
            } else if (sort1 > sort2) {
                return 1;
            } else {
                return 0;
            }
        }

    }


}
