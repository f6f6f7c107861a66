/*
 * Lists a deck's cards ordered by mana and opens a detail screen for the tapped card. loadCards
 * filters and sorts an incoming page, appends it, and rebuilds cardIds from the whole list.
 * onBindViewHolder fills each row, and a tap passes the row position together with cardIds so the
 * detail screen can page through the deck. Cards must be VerseCardBean, because both the sort and
 * the bind cast to it.
 */
package com.evvirel.iplaymtg.cardtools.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.bean.CardBean;
import com.evvirel.iplaymtg.cardtools.bean.VerseCardBean;
import com.evvirel.iplaymtg.cardtools.verse.CardDetailVerseActivity;

import app.card.preview2.CardStrings;
import app.util3.GlideUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class VerseDeckAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<CardBean> cards;
    private Context context;
    /**
     * Ids of the held cards in display order, rebuilt after every loadCards; only positive ids are
     * ever added, so it lines up with cards and a position indexes it.
     */
    private int[] cardIds;

    public VerseDeckAdapter(Context context, boolean nightMode, String game, boolean isCompactCard) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return cards == null ? 0 : cards.size();
    }

    /**
     * Page 0 replaces the held cards and any other page appends. Entries with an id of zero or
     * less are dropped before sorting, so they never reach the list.
     */
    public void loadCards(List<CardBean> cards, int page) {
        List<CardBean> tmpset = new ArrayList<CardBean>();
        List<CardBean> tmpcards = new ArrayList<>();
        for (int i = 0; i < cards.size(); i++) {
            if (cards.get(i).getId() > 0) {
                tmpcards.add(cards.get(i));
            }
        }
        //对主卡组排序
        Collections.sort(tmpcards, new Comparator<CardBean>() {
            @Override
            public int compare(CardBean lhs, CardBean rhs) {
                // Sorts by ascending mana, and equal mana keeps input order because the sort is
                // stable. Only the new page is sorted, so pages [1,3] then [2] read 1,3,2.
                if (((VerseCardBean) lhs).getMana() < (((VerseCardBean) rhs).getMana())) {
                    return -1;
                } else if (((VerseCardBean) lhs).getMana() > (((VerseCardBean) rhs).getMana())) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });
        if (this.cards == null) this.cards = new ArrayList<CardBean>();
        if (page == 0) this.cards.clear();
        this.cards.addAll(tmpcards);
        this.notifyDataSetChanged();
        int num = 0;
        for (CardBean c : this.cards) {
            if (c.getId() == -1) {
                num++;
            }
        }
        // The array is sized to the held cards minus those with id -1, then filled in list order.
        cardIds = new int[this.cards.size() - num];
        int index = 0;
        for (CardBean c : this.cards) {
            if (c.getId() != -1) {
                cardIds[index] = c.getId();
                index++;
            }
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        if (cards != null) {
            VDViewHolder idViewHolder = (VDViewHolder) holder;
            CardBean card = cards.get(position);
            if (card.getId() > 0) {
                final VerseCardBean vCard = (VerseCardBean) card;
                GlideUtils.loadArticleImage(idViewHolder.itemImg, CardStrings.cardImagePath(context, "verse", "thumb", vCard.getThumbnail(), vCard.getSindex()), vCard.getThumbnail(), R.drawable.nav_card_loading);

                // The mana icon path is built from the card's mana number.
                GlideUtils.loadSmart(idViewHolder.manaImgIv,  "img/verse/color/" + vCard.getMana() + ".png");


                idViewHolder.cardNameTv.setText(vCard.getCname());
                // A deck size of 0 shows an empty label rather than 0.
                idViewHolder.cardNumberTv.setText(vCard.getDeckSize() != 0 ? "" + vCard.getDeckSize() : "");
                // The tap opens CardDetailVerseActivity with the bound position as index, the full
                // id array, this card's id and the game name; position is the value captured at
                // bind time.
                idViewHolder.background.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("index", position);
                        bundle.putIntArray("cids", cardIds);
                        bundle.putInt("cardId", vCard.getId());
                        bundle.putString("game", "verse");
                        Intent intent = new Intent(context, CardDetailVerseActivity.class);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                });

            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_hs_card_item_layout, parent, false);
        return new VDViewHolder(view);
    }

    /**
     * Holder whose five views are filled by ButterKnife.bind through the matching ViewBinder.
     */
    public class VDViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.item_img)
        public ImageView itemImg;
        @Bind(R.id.background)
        public ImageView background;
        @Bind(R.id.mana_img_iv)
        public ImageView manaImgIv;
        @Bind(R.id.card_name_tv)
        public TextView cardNameTv;
        @Bind(R.id.card_number_tv)
        public TextView cardNumberTv;

        public VDViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
