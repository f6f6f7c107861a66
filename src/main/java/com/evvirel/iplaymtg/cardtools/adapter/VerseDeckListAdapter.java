/*
 * RecyclerView adapter that shows decks as rows, backed by one list that only updateDecks fills.
 * On a first-page load, updateDecks can put a selected deck at the head of that list, and later
 * pages are appended after it. Rows are filled only when the game string is "verse". In that case
 * each entry is cast to VerseDeckBean and its name, price, date, type summary and faction icon are
 * written into the holder. Tapping a row opens VerseDeckActivity with that deck's id and the game
 * string. Night colours are applied once per holder, when it is created.
 */
package com.evvirel.iplaymtg.cardtools.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.bean.DeckBean;
import com.evvirel.iplaymtg.cardtools.bean.VerseDeckBean;
import com.evvirel.iplaymtg.cardtools.verse.VerseDeckActivity;
import com.evvirel.iplaymtg.view.CircleImageView;

import app.card.preview2.CardDeckHelper;
import app.util3.DateUtils;
import app.util3.GlideUtils;

import java.util.ArrayList;

public class VerseDeckListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private boolean nightMode;
    /**
     * Must be non-null, because onBindViewHolder calls equals on it; any value other than "verse"
     * leaves rows as inflated.
     */
    private String gameStr;

    /**
     * When set, updateDecks puts this deck first each time it loads a first page (offset 0).
     */
    private DeckBean selectedDeck = null;
    /**
     * Switches the type line between the deck's set name (true) and its formatted type counts
     * (false).
     */
    private boolean showSetName = false;
    /**
     * Backs every row; it is only changed in place by updateDecks, never replaced.
     */
    private ArrayList<DeckBean> decks = new ArrayList<DeckBean>();

    public VerseDeckListAdapter(Context context, String gameStr, boolean nightMode){
        this.context = context;
        this.gameStr = gameStr;
        this.nightMode = nightMode;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View deckItem = LayoutInflater.from(context).inflate(R.layout.verse_card_decks, parent, false);
        return new DeckVerseItemViewHolder(deckItem);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        DeckVerseItemViewHolder deckHolder = (DeckVerseItemViewHolder) holder;

        if(gameStr.equals("verse")){
            // In verse mode every entry, including selectedDeck, must be a VerseDeckBean, or this
            // cast throws.
            final VerseDeckBean deck = (VerseDeckBean) decks.get(position);
            deckHolder.priceRight.setVisibility(View.VISIBLE);

            deckHolder.timeDeck.setVisibility(View.VISIBLE);
            // With no player the name shows alone; with player "P" and name "Deck" the row reads
            // "[P]Deck".
            if(TextUtils.isEmpty(deck.getPlayer())){
                deckHolder.cName.setText(deck.getName());
            }else{
                deckHolder.cName.setText("["+deck.getPlayer()+"]"+deck.getName());
            }
            if(showSetName){
                deckHolder.typeDeck.setText(deck.getSetName());
            }else{
                deckHolder.typeDeck.setText(CardDeckHelper.formatJsonPairs(deck.getTypeCount()));
            }
            deckHolder.priceRight.setText("造价："+deck.getPrice());
            // created holds seconds; multiplying by 1000L gives milliseconds and makes the product
            // a long, so large second counts do not overflow int.
            deckHolder.timeDeck.setText(DateUtils.formatDate(deck.getCreated()*1000L));
            GlideUtils.loadImage(deckHolder.imageIcon, "file:///android_asset/img/verse/faction/" + deck.getFaction() + ".png", 10, false);
            // A new listener replaces the one a recycled holder had. When tapped, it reads the
            // entry at the position captured at bind time.
            deckHolder.rlVerseDeck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    Bundle bd = new Bundle();
                    intent.setClass(context, VerseDeckActivity.class);
                    bd.putInt("deckId", decks.get(position).getId());
                    Log.i("11111111111111111ww", decks.get(position).getId() + "----");
                    bd.putString("gameStr", gameStr);
                    intent.putExtras(bd);
                    context.startActivity(intent);
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 when decks is null, and the size of decks otherwise.
        return decks == null ? 0 : decks.size();
    }

    /**
     * Inner class, so it can read the adapter's context and nightMode; rows created when nightMode
     * is false keep the layout's own colours.
     */
    public class DeckVerseItemViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.image_icon)
        public CircleImageView imageIcon;
        @Bind(R.id.cName)
        public TextView cName;
        @Bind(R.id.price_right)
        public TextView priceRight;
        @Bind(R.id.type_deck)
        public TextView typeDeck;
        @Bind(R.id.price_deck)
        public TextView priceDeck;
        @Bind(R.id.time_deck)
        public TextView timeDeck;
        @Bind(R.id.rl_verse_deck)
        public RelativeLayout rlVerseDeck;

        public DeckVerseItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            if (nightMode) {
                if (nightMode) {
                    cName.setTextColor(context.getResources().getColor(R.color.night_title_color));
                    typeDeck.setTextColor(context.getResources().getColor(R.color.second_title_color));
                    priceRight.setTextColor(context.getResources().getColor(R.color.second_title_color));
                    timeDeck.setTextColor(context.getResources().getColor(R.color.second_title_color));
                    priceDeck.setTextColor(context.getResources().getColor(R.color.second_title_color));
                    rlVerseDeck.setBackgroundResource(R.drawable.elevation_night2);
                }
            }
        }
    }

    public DeckBean getSelectedDeck() {
        return selectedDeck;
    }

    public void setSelectedDeck(DeckBean selectedDeck) {
        this.selectedDeck = selectedDeck;
    }

    public void setShowSetName(boolean showSetName) {
        this.showSetName = showSetName;
    }

    /**
     * 刷新牌组列表
     */

    public void updateDecks(ArrayList<? extends DeckBean> data, int offset) {
        // Non-empty data at offset 0 replaces the list, and at any other offset it is appended as
        // the next page. For example, 3 decks at offset 0 with selectedDeck set give 4 rows, and 3
        // more at offset 20 give 7.
        if(data != null && data.size() > 0) {       //有新数据
            //首次加载
            if(offset == 0) {
                // Removing the list's own elements from itself empties it.
                decks.removeAll(decks);
                if(selectedDeck != null) {
                    decks.add(selectedDeck);
                }
            }
            //更新列表
            for(DeckBean deck : data) {
                decks.add(deck);
            }
            notifyDataSetChanged();
        } else {            //无新数据
            // Null or empty data clears every row, whatever the offset.
            decks.removeAll(decks);
            notifyDataSetChanged();
        }
    }

}
