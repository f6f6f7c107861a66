package com.evvirel.iplaymtg.cardtools.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.bean.CardBean;
import com.evvirel.iplaymtg.cardtools.bean.HearthStoneBean;

import app.card.preview2.CardStrings;
import app.util3.GlideUtils;
import app.util3.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a list of Hearthstone cards, each with a count label and a gold overlay, sizing every card
 * image from the screen width. setCards appends cards or, on page 0, replaces them, then rebuilds
 * cardIds from each card whose id is not -1; getCardIds exposes that array. Taps on a card image
 * are passed by position to the listener set through setOnItemClickListener.
 */
public class HsUnPackCardListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<CardBean> cards;
    private int[] cardIds;
    private String language;
    public OnItemClickListener listener;

    public HsUnPackCardListAdapter(Context context, String language) {
        this.context = context;
        this.language = language;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_hs_unpack_card_list_layout, parent, false);
        return new ClistViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each card is cast to HearthStoneBean, so setCards must be given that subclass. The image
        // path is built for the hearthstone card folder in the adapter's language, and the raw
        // image value is also passed to GlideUtils.
        HearthStoneBean card = (HearthStoneBean) cards.get(position);
        ClistViewHolder cHolder = (ClistViewHolder) holder;
        GlideUtils.loadLocalOrRemote(cHolder.hsCardIv, CardStrings.cardImagePath(context, "hearthstone", "card", language, card.getImg()), card.getImg());
        cHolder.hsCardIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // listener is called without a null check, so setOnItemClickListener must run
                // before a card is tapped; the position is the one captured at bind time.
                listener.onItemClick(position);
            }
        });
        cHolder.cardNumTv.setText("x" + card.getDeckSize());
        // Only a goldCard value of exactly 1 shows the overlay image.
        if (card.getGoldCard() == 1) {
            cHolder.hsCardIvFg.setVisibility(View.VISIBLE);
        } else {
            cHolder.hsCardIvFg.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return cards == null ? 0 : cards.size();
    }

    public class ClistViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.hs_card_iv)
        public ImageView hsCardIv;
        @Bind(R.id.hs_card_iv_fg)
        public ImageView hsCardIvFg;
        @Bind(R.id.card_num_tv)
        public TextView cardNumTv;

        public ClistViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // After 45dp is taken off the window width, the rest is split into four columns, and
            // the height is 5/14 of that width, computed as temp/14*5 with the int division done
            // first. For example, temp 1000px gives 250 by 355, because 1000/14 is 71 and 71 times
            // 5 is 355.
            int temp = ScreenUtils.getWindowWidth(context) - ScreenUtils.dip2px(context, 45);
            RelativeLayout.LayoutParams params =
                    new RelativeLayout.LayoutParams(temp / 4, temp / 14 * 5);
            params.setMargins(ScreenUtils.dip2px(context, 5), 0, ScreenUtils.dip2px(context, 5), 0);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);// 水平居中
            hsCardIv.setLayoutParams(params);
            // The same params object goes on both image views so the gold overlay covers the card
            // exactly.
            hsCardIvFg.setLayoutParams(params);
        }
    }

    public void setCards(List<CardBean> cards, int page) {
        // cards is created here on first use, so getItemCount reports 0 before the first call.
        if (this.cards == null) {
            this.cards = new ArrayList<>();
        }
        if (page == 0) {
            this.cards.clear();
        }
        // Null input still clears on page 0; the view is notified and cardIds is rebuilt either
        // way.
        if (cards != null) {
            this.cards.addAll(cards);
        }
        notifyDataSetChanged();

        // Cards with id -1 are counted first so the array can be sized exactly; for ids 5, -1, 7
        // it gets length 2 and holds 5 and 7.
        int num = 0;
        for (CardBean card : this.cards) {
            if (card.getId() == -1) {
                num++;
            }
        }
        cardIds = new int[this.cards.size() - num];
        int index = 0;
        for (CardBean card : this.cards) {
            if (card.getId() != -1) {
                cardIds[index] = card.getId();
                index++;
            }
        }
    }

    /**
     * Null until setCards is first called.
     */
    public int[] getCardIds() {
        return cardIds;
    }

    public interface OnItemClickListener {
        /**
         * The position is the adapter position captured when the row was bound.
         */
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
