/*
 * Shows a deck's card list as a grid of small cells, and keeps the ids of the listed cards in a
 * parallel array. Callers feed cards through addCards, which filters them, refreshes the list and
 * rebuilds deckIds from the whole list. onBindViewHolder then reads each GwentCardBean to fill a
 * cell, and a tap on the cell's background reaches the registered ItemClickListener with the
 * cell's position.
 */
package com.evvirel.iplaymtg.cardtools.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.bean.CardBean;
import com.evvirel.iplaymtg.cardtools.bean.GwentCardBean;

import app.util3.GlideUtils;
import app.util3.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class GwentDecksDetailsAdapter extends RecyclerView.Adapter<GwentDecksDetailsAdapter.ViewHolder> {

    /**
     * Null until the first addCards call; getItemCount reports 0 while it is null.
     */
    private List<CardBean> cards;
    private RequestManager requestManager;
    private ItemClickListener listener;
    /**
     * Rebuilt by every addCards call: it holds the ids of all kept cards except those equal to -1,
     * in list order.
     */
    private int[] deckIds;

    public GwentDecksDetailsAdapter(Context context, boolean isRight, RequestManager requestManager) {
        this.requestManager = requestManager;
    }

    /**
     * Called without a null check, so setItemClickListener must be called before any cell can be
     * tapped.
     */
    private void notifyItemClicked(int position, View view) {
        listener.onItemClick(position);
    }

    public int[] getDeckIds() {
        return deckIds;
    }

    @Override
    public int getItemCount() {
        return (cards == null) ? 0 : cards.size();
    }

    public List<CardBean> getCards() {
        return cards;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The cast holds because addCards admits only GwentCardBean instances into cards.
        final GwentCardBean bean = (GwentCardBean) cards.get(position);
        GlideUtils.loadWithLogging(requestManager, holder.itemImg, bean.getThumbnail());
        holder.cardNameTv.setText(bean.getCname());
        holder.cardNumberTv.setText("x" + bean.getDeckSize());
        holder.powerTv.setText(String.valueOf(bean.getPower()));
        // Shows the recruit value without its sign: a recruit of -7 shows "7", and 5 shows "5".
        String mana = String.valueOf(bean.getRecruit() > 0 ? bean.getRecruit() : -bean.getRecruit());
        holder.manaTv.setText(mana);
        // Only the exact type string "Gold" gets the first drawable; every other type gets the
        // second.
        if (bean.getTypee().equals("Gold")) {
            holder.itemRlay.setBackgroundResource(R.drawable.bg_d4840f_r3);
        } else {
            holder.itemRlay.setBackgroundResource(R.drawable.bg_a2816c_r3);
        }
        // The lambda captures the position of this bind, and the listener receives that position.
        holder.background.setOnClickListener(v -> notifyItemClicked(position, v));
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gwent_deck, null);
        return new ViewHolder(view);
    }

    /**
     * A type of 0 replaces the current cards; any other value appends to them. A null list counts
     * as empty, and null entries or entries that are not GwentCardBean are skipped. Because
     * deckIds is computed from the whole list, it is recomputed on both appends and replacements.
     */
    public void addCards(List<CardBean> cards, int type) {
        if (this.cards == null) {
            this.cards = new ArrayList<>();
        }
        if (type == 0) {
            this.cards.clear();
        }
        if (cards == null) {
            cards = new ArrayList<>();
        }
        for (int i = 0; i < cards.size(); i++) {
            if (cards.get(i) != null && cards.get(i) instanceof GwentCardBean) {
                this.cards.add(cards.get(i));
            }
        }
        notifyDataSetChanged();
        // collect the ids of all entries except those marked with id -1
        int count = 0;
        for (CardBean card : this.cards) {
            if (card.getId() == -1) {
                count++;
            }
        }
        // The first pass sizes the array and the second fills it. For example, ids 3, -1, 8, -1, 4
        // give a count of 2, an array of length 3, and contents {3, 8, 4}.
        deckIds = new int[this.cards.size() - count];
        int i = 0;
        for (CardBean card : this.cards) {
            if (card.getId() == -1) {
                continue;
            }
            deckIds[i] = card.getId();
            i++;
        }
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    static public class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.item_img)
        public ImageView itemImg;
        @Bind(R.id.background)
        public ImageView background;
        @Bind(R.id.manaTv)
        public TextView manaTv;
        @Bind(R.id.card_name_tv)
        public TextView cardNameTv;
        @Bind(R.id.card_number_tv)
        public TextView cardNumberTv;
        @Bind(R.id.powerTv)
        public TextView powerTv;
        @Bind(R.id.itemRlay)
        public RelativeLayout itemRlay;
        @Bind(R.id.parentLlay)
        public RelativeLayout parentLlay;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Two cells share a row, so the window width minus 44dp is halved. For a 1080-pixel
            // window where 44dp is 132 pixels, each cell is 474 pixels wide, 30dp tall, with a 2dp
            // right margin.
            int width = ScreenUtils.getWindowWidth(view.getContext()) - ScreenUtils.dp2px(view.getContext(), 44.0F);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width / 2, ScreenUtils.dp2px(view.getContext(), 30.0F));
            layoutParams.setMargins(0, 0, ScreenUtils.dp2px(view.getContext(), 2.0F), 0);
            parentLlay.setLayoutParams(layoutParams);
        }
    }

    /**
     * Receives the adapter position passed by notifyItemClicked, not a card id.
     */
    public static interface ItemClickListener {
        void onItemClick(int id);
    }
}
