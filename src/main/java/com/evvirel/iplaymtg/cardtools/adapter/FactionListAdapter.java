/*
 * Shows a grid of faction icons with names, for either verse or Hearthstone cards, and reports
 * taps to a FactionClickListener. setCards hands in the list and refreshes the grid; until then,
 * getItemCount treats the null list as empty. onBindViewHolder casts each card to VerseCardBean
 * when gameType is "verse" and to HearthStoneBean otherwise, builds a relative image path from it
 * and sets the name. A tap on the icon passes that card to the listener, so one must be set
 * through setOnFactionClickListener or the public field before any tap.
 */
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
import com.evvirel.iplaymtg.cardtools.bean.VerseCardBean;

import app.card.preview2.CardStrings;
import app.util3.GlideUtils;
import app.util3.ScreenUtils;

import java.util.List;

public class FactionListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private String gameType;
    private boolean nightMode;
    /**
     * Kept by reference, as passed to setCards; null until then.
     */
    private List<CardBean> cards;
    public FactionClickListener listener;

    public interface FactionClickListener {
        void onFactionClick(CardBean card);
    }

    public FactionListAdapter(Context context, String gameType, boolean nightMode) {
        this.context = context;
        this.gameType = gameType;
        this.nightMode = nightMode;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses this one layout, so viewType is not used.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_hs_faction_layout, parent, false);
        return new FactionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final CardBean card = cards.get(position);
        FactionViewHolder factionHolder = (FactionViewHolder) holder;
        if (gameType.equals("verse")) {
            VerseCardBean verseCardBean = (VerseCardBean) card;
            // The icon path is built from getEname(), so an ename of abc gives
            // img/verse/faction/abc.png; the label shows getCname().
            GlideUtils.loadSmart(factionHolder.factionIv, "img/verse/faction/" + verseCardBean.getEname() + ".png");
            // Only verse sets the name color on each bind, by night or day; the Hearthstone branch
            // keeps the layout's text color.
            if(nightMode){
                factionHolder.factionNameTv.setTextColor(context.getResources().getColor(R.color.color_ff));
            }else{
                factionHolder.factionNameTv.setTextColor(context.getResources().getColor(R.color.color_4a));
            }
            factionHolder.factionNameTv.setText(verseCardBean.getCname());
        } else {
            HearthStoneBean hsCardBean = (HearthStoneBean) card;
            // Hearthstone icons use the faction value itself, so a faction of abc gives
            // img/stone/deckFaction/abc.png. The label is that same value passed through
            // CardStrings.localizeClassOrNeutral.
            GlideUtils.loadSmart(factionHolder.factionIv, "img/stone/deckFaction/" + hsCardBean.getFaction() + ".png");
            factionHolder.factionNameTv.setText(CardStrings.localizeClassOrNeutral(hsCardBean.getFaction()));
        }
        // A new listener is attached on every bind and captures this card, so a recycled holder
        // reports the card it shows now.
        factionHolder.factionIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onFactionClick(card);
            }
        });
    }

    @Override
    public int getItemCount() {
        return cards == null ? 0 : cards.size();
    }

    public void setCards(List<CardBean> cards) {
        // The list is kept as passed, not copied, and the whole grid is rebound.
        this.cards = cards;
        notifyDataSetChanged();
    }

    public void setOnFactionClickListener(FactionClickListener listener) {
        this.listener = listener;
    }

    public class FactionViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.faction_iv)
        public ImageView factionIv;
        @Bind(R.id.faction_name_tv)
        public TextView factionNameTv;

        public FactionViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Three square cells across the screen width
            int factionInt = (ScreenUtils.getWindowWidth(context) - 28) / 3;
            int dp7 = ScreenUtils.dp2px(context, 7.0F);
            RelativeLayout.LayoutParams factionParams = new RelativeLayout.LayoutParams(factionInt, factionInt);
            factionIv.setPadding(dp7, dp7, dp7, dp7);
            factionIv.setLayoutParams(factionParams);
        }
    }
}
