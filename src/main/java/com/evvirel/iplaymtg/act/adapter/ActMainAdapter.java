/*
 * Drives a staggered-grid list for a card-collection promotion: one full-width header row built
 * from the user's promotion progress, followed by one tile per card. updateData or
 * updateDataWithBonus replace the item list and store the beans that onBindViewHolder later reads,
 * so one of them must run before any row binds. getItemViewType classifies each item by its
 * runtime class, and onCreateViewHolder picks the layout and holder from that type. Tapping a card
 * tile reports it to the registered OnCardClickListener and clears its new badge.
 */
package com.evvirel.iplaymtg.act.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.act.rxBean.BonusBean;
import com.evvirel.iplaymtg.act.rxBean.CardBean;
import com.evvirel.iplaymtg.act.rxBean.PromotionBean;
import com.evvirel.iplaymtg.act.rxBean.UserPromotionBean;
import com.evvirel.iplaymtg.view.YDialogConplateAct;

import app.util3.GlideUtils;
import app.util3.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class ActMainAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;

    /**
     * View type ids returned by getItemViewType; onCreateViewHolder inflates the same header
     * layout and holder for TYPE_TITLE and TYPE_TEXT.
     */
    private static final int TYPE_TITLE = 1;
    private static final int TYPE_TEXT = 2;
    private static final int TYPE_CARD = 5;

    private OnCardClickListener listener;

    /**
     * Holds a UserPromotionBean header at index 0 followed by CardBean entries, so the raw list
     * mixes types.
     */
    private List items = new ArrayList();

    private UserPromotionBean userPromotion;
    private PromotionBean promotion;
    private BonusBean bonus;
    private boolean nightMode;

    public ActMainAdapter(Context context, boolean nightMode) {
        this.context = context;
        this.nightMode = nightMode;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A UserPromotionBean maps to the title type, a String to the text type, and anything
        // else, including every CardBean, to the card type.
        Object item = items.get(position);
        if (item instanceof UserPromotionBean) {
            return TYPE_TITLE;
        } else if (item instanceof String) {
            return TYPE_TEXT;
        } else {
            return TYPE_CARD;
        }
    }

    /**
     * 获取
     */
    public List<CardBean> getItems() {
        // Returns a new list holding only the cards, in display order; for example [header, c1,
        // c2] yields [c1, c2].
        List<CardBean> cards = new ArrayList<>();
        for (Object item : items) {
            if (item instanceof CardBean) {
                cards.add((CardBean) item);
            }
        }
        return cards;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        int viewType = getItemViewType(position);
        if (viewType == TYPE_TITLE) {
            TitleViewHolder titleHolder = (TitleViewHolder) holder;
            // When the user's part count equals the promotion's part count, the header becomes a
            // coloured, clickable link instead of a progress line.
            if (userPromotion.getPartCard() == promotion.getPartCard()) {//已经领了彩蛋
                titleHolder.titleTv.setText(R.string.click_examine_easter_egg);
                titleHolder.titleTv.setTextColor(ContextCompat.getColor(context, R.color.primary_color));
                titleHolder.titleTv.setClickable(true);
                titleHolder.titleTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog reads bonus, which only updateDataWithBonus assigns.
                        new YDialogConplateAct(context, bonus.getDesc(), bonus.getImg(), nightMode).show();
                    }
                });
            } else {
                // Builds "<user part>/<promotion part>  <have_activate> <whole> <expand>", for
                // example "3/10  … 1 …" for 3 of 10 parts and 1 whole card.
                titleHolder.titleTv.setText(String.format("%s/%s  " + context.getString(R.string.have_activate) + " %s " + context.getString(R.string.expand), userPromotion.getPartCard(), promotion.getPartCard(), userPromotion.getWholeCard()));
                titleHolder.titleTv.setClickable(false);
            }
        } else {
            // Every row that is not the title is treated as a card.
            final CardBean card = (CardBean) items.get(position);
            final FactionViewHolder factionHolder = (FactionViewHolder) holder;
            // Owned cards (count above zero) show img2 and the name with a count suffix, so count
            // 2 gives "Name x2"; unowned cards show img1 and the bare name.
            GlideUtils.loadWithDefault(factionHolder.factionIv, card.getCount() > 0 ? card.getCard().getImg2() : card.getCard().getImg1(), 0, 0);
            factionHolder.factionNameTv.setText(card.getCount() > 0 ? card.getCard().getName() + " x" + card.getCount() : card.getCard().getName());
            // The listener captures the bound position and card, and setOnCardClickListener must
            // have been called before a tap. Setting isNew to 0 on the bean keeps the badge hidden
            // when this row binds again.
            factionHolder.factionIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onCardClick(position, card.getCard().getId());
                    card.setIsNew(0);
                    factionHolder.newIv.setVisibility(View.GONE);
                }
            });
            // Both branches set visibility because recycled holders keep the previous row's state.
            if (card.getIsNew() == 0) {
                factionHolder.newIv.setVisibility(View.GONE);
            } else {
                factionHolder.newIv.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_TITLE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_act_header_layout, parent, false);
            ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).setFullSpan(true);
            return new TitleViewHolder(view);
        } else if (viewType == TYPE_TEXT) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_act_header_layout, parent, false);
            ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).setFullSpan(true);
            return new TitleViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_act_card_layout, parent, false);
            ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).setFullSpan(false);
            return new FactionViewHolder(view);
        }
    }

    /**
     * Puts the header first and the cards after it, then redraws everything; bonus keeps whatever
     * value it had before.
     */
    public void updateData(List<CardBean> cards, UserPromotionBean userPromotion, PromotionBean promotion) {
        items.clear();
        this.userPromotion = userPromotion;
        this.promotion = promotion;
        items.add(userPromotion);
        items.addAll(cards);
        notifyDataSetChanged();
    }

    /**
     * Same as updateData, but also stores the bonus that the header's dialog shows.
     */
    public void updateDataWithBonus(List<CardBean> cards, UserPromotionBean userPromotion, PromotionBean promotion, BonusBean bonus) {
        items.clear();
        this.userPromotion = userPromotion;
        this.promotion = promotion;
        this.bonus = bonus;
        items.add(userPromotion);
        items.addAll(cards);
        notifyDataSetChanged();
    }

    /**
     * Inner class, so it reads the adapter's context and nightMode.
     */
    public class FactionViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.faction_iv)
        public ImageView factionIv;
        @Bind(R.id.newIV)
        public ImageView newIv;
        @Bind(R.id.faction_name_tv)
        public TextView factionNameTv;

        public FactionViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Fits four tiles across after 96 px of spacing and keeps a 150:214 aspect ratio; on a
            // 1080 px window, width = 984/4 = 246 and height = 246*214/150 = 350.
            int width = (ScreenUtils.getWindowWidth(context) - 96) / 4;
            int height = width * 214 / 150;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            // 9 dp top margin, converted to pixels.
            params.setMargins(0, ScreenUtils.dp2px(context, 9.0F), 0, 0);
            factionIv.setLayoutParams(params);

            // The name colour is chosen once, when the holder is created, from the nightMode
            // passed to the constructor.
            if (nightMode) {
                factionNameTv.setTextColor(ContextCompat.getColor(context, R.color.night_title_color));
            } else {
                factionNameTv.setTextColor(ContextCompat.getColor(context, R.color.day_first_title_color));
            }
        }
    }

    public class TitleViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.titleTv)
        public TextView titleTv;

        public TitleViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Receives the adapter position and the card's id.
     */
    public interface OnCardClickListener {
        void onCardClick(int position, int id);
    }

    public void setOnCardClickListener(OnCardClickListener listener) {
        this.listener = listener;
    }
}
