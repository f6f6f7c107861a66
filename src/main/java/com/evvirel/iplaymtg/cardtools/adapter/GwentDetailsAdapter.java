/*
 * Builds a card's detail screen as one scrolling list of mixed rows. setDetails flattens a
 * GwnetCardInfoJson into items in a fixed order: the card itself, then all related cards as a
 * single row, then one row per related deck. getItemViewType picks a row kind from each item's
 * runtime class. onCreateViewHolder builds the matching holder, and onBindViewHolder fills it. A
 * tap on a deck row reaches the ItemClickListener with that deck's id.
 */
package com.evvirel.iplaymtg.cardtools.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.bean.GwentCardBean;
import com.evvirel.iplaymtg.cardtools.bean.GwnetCardInfoJson;
import com.evvirel.iplaymtg.cardtools.bean.RelatedDecks;

import app.card.preview2.CardStrings;
import app.util3.EmptyUtils;
import app.util3.GlideUtils;
import app.util3.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class GwentDetailsAdapter extends RecyclerView.Adapter {

    /**
     * The three row kinds. The base adapter's default view type is also 0, so any item matching
     * none of the checks in getItemViewType reports the same value as TYPE_HEAD.
     */
    private static final int TYPE_HEAD = 0;
    private static final int TYPE_CARDS = 1;
    private static final int TYPE_DECKS = 2;
    /**
     * A raw list mixing a GwentCardBean header, one List of related cards and RelatedDecks
     * entries; row kinds are told apart by instanceof, so the order and classes set by setDetails
     * are what make binding work.
     */
    private List items = new ArrayList();
    private RequestManager requestManager;
    /**
     * Used to inflate each related card's row and to read the fallback and label strings.
     */
    private Context context;
    private ItemClickListener listener;

    public GwentDetailsAdapter(Context context, RequestManager requestManager) {
        this.context = context;
        this.requestManager = requestManager;
    }

    /**
     * Passes the deck's own id, not its position, and does nothing when no listener is set.
     */
    private void onDeckClicked(RelatedDecks bean, View view) {
        if (listener != null) {
            listener.onItemClick(bean.getId());
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The checks run in this order, so an item is matched by the first class test it passes.
        if (!EmptyUtils.isEmptyList(items)) {
            if (items.get(position) instanceof GwentCardBean) {
                return TYPE_HEAD;
            } else if (items.get(position) instanceof List) {
                return TYPE_CARDS;
            } else if (items.get(position) instanceof RelatedDecks) {
                return TYPE_DECKS;
            }
        }
        return super.getItemViewType(position);
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Clears the list first, so a null argument leaves the screen empty. For example, a card with
     * three related cards and two decks gives four rows: the header at 0, all three cards together
     * at 1, and the decks at 2 and 3.
     */
    public void setDetails(GwnetCardInfoJson list) {
        items.clear();
        if (list != null) {
            if (list.getCard() != null) {
                items.add(list.getCard());
            }
            if (!EmptyUtils.isEmptyList(list.getRelatedCards())) {
                items.add(list.getRelatedCards());
            }
            if (!EmptyUtils.isEmptyList(list.getRelatedDecks())) {
                items.addAll(list.getRelatedDecks());
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_HEAD) {
            HeadHolder headHolder = (HeadHolder) holder;
            GwentCardBean bean = (GwentCardBean) items.get(position);
            // A null header item is skipped and leaves the holder showing whatever it held before.
            if (bean == null) return;
            GlideUtils.loadWithLogging(requestManager, headHolder.iv, bean.getImg());
            headHolder.nameTv.setText(bean.getCname());
            headHolder.eNameTv.setText(bean.getEname());
            headHolder.rarityContentTv.setText(CardStrings.delocalizeRarity(bean.getRarity()));
            headHolder.typeContentTv.setText(CardStrings.normalizeCoinType(bean.getTypee()));
            // The attribute, rule and description each fall back to the have_no string when empty.
            headHolder.propertyContentTv.setText(EmptyUtils.isEmptyString(bean.getAttribute()) ? context.getString(R.string.have_no) : bean.getAttribute());
            headHolder.effectContentTv.setText(EmptyUtils.isEmptyString(bean.getRule()) ? context.getString(R.string.have_no) : bean.getRule());
            headHolder.bgContentTv.setText(EmptyUtils.isEmptyString(bean.getDescription()) ? context.getString(R.string.have_no) : bean.getDescription());

        } else if (getItemViewType(position) == TYPE_CARDS) {
            CardsHolder holder1 = (CardsHolder) holder;
            List<GwentCardBean> cardBeanList = (List<GwentCardBean>) items.get(position);
            // An empty related-card list is left as is; setDetails never adds one.
            if (EmptyUtils.isEmptyList(cardBeanList)) return;
            // A recycled container still holds the rows of its previous bind, so they are removed
            // before rebuilding; without this, the card rows would pile up on every bind.
            CardsHolder.getContainer(holder1).removeAllViews();
            for (int i = 0; i < cardBeanList.size(); i++) {
                GwentCardBean cardBean = cardBeanList.get(i);
                if (cardBean == null) continue;
                // One row is inflated per non-null card on every bind, so the cost of binding
                // grows with the number of related cards.
                View view = LayoutInflater.from(context).inflate(R.layout.layout_gwent_details, null);
                ImageView iv = view.findViewById(R.id.iv);
                TextView nameTv = view.findViewById(R.id.nameTv);
                TextView typeTv = view.findViewById(R.id.typeTv);
                TextView propertyTv = view.findViewById(R.id.propertyTv);
                GlideUtils.loadWithLogging(requestManager, iv, cardBean.getImg());
                nameTv.setText(cardBean.getCname());
                // typeTv gets the attribute and propertyTv gets the rule text; only the rule falls
                // back to have_no.
                typeTv.setText(cardBean.getAttribute());
                propertyTv.setText(EmptyUtils.isEmptyString(cardBean.getRule()) ? context.getString(R.string.have_no) : cardBean.getRule());
                CardsHolder.getContainer(holder1).addView(view);
            }
        } else if (getItemViewType(position) == TYPE_DECKS) {
            DecksHolder holder2 = (DecksHolder) holder;
            RelatedDecks bean = (RelatedDecks) items.get(position);
            if (bean == null) return;

            // Every deck row uses the same background drawable.
            holder2.bgIv.setImageResource(R.drawable.bg_221610_r5);
            holder2.deckNameTv.setText(bean.getName());
            String ability = EmptyUtils.isEmptyString(bean.getAbility()) ? context.getString(R.string.have_no) : bean.getAbility();
            // These texts replace the plain labels the DecksHolder constructor put in legendTv and
            // epicTv, adding the deck's ability and recruit total after a colon.
            holder2.legendTv.setText(context.getString(R.string.capacity_2) + ": " + ability);
            holder2.epicTv.setText(context.getString(R.string.recruitNormal_2) + ": " + bean.getRecruitTotal());
            // Visibility is set on both branches because a recycled holder may still show the icon
            // of an earlier deck.
            if (!EmptyUtils.isEmptyString(bean.getFaction())) {
                holder2.gwentIv.setVisibility(View.VISIBLE);
                holder2.gwentIv.setImageResource(CardStrings.factionIconRes(bean.getFaction()));
            } else {
                holder2.gwentIv.setVisibility(View.GONE);
            }
            // The listener goes on the whole row view, and the deck bean captured here is the one
            // handed to onDeckClicked.
            holder.itemView.setOnClickListener(v -> onDeckClicked(bean, v));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each view type maps to one holder class. The head and deck rows are inflated from
        // layouts, while the card row is a LinearLayout built in code.
        if (viewType == TYPE_HEAD) {
            return new HeadHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gwent_head, null));
        } else if (viewType == TYPE_CARDS) {
            return new CardsHolder(new LinearLayout(parent.getContext()));
        } else if (viewType == TYPE_DECKS) {
            return new DecksHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_deck_layout, null));
        }
        return null;
    }

    public interface ItemClickListener {
        void onItemClick(int id);
    }

    /**
     * Holds the header views; its image is sized from the screen width.
     */
    public static class HeadHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.iv)
        public ImageView iv;
        @Bind(R.id.nameTv)
        public TextView nameTv;
        @Bind(R.id.eNameTv)
        public TextView eNameTv;
        @Bind(R.id.rarityTv)
        public TextView rarityTv;
        @Bind(R.id.rarityContentTv)
        public TextView rarityContentTv;
        @Bind(R.id.typeContentTv)
        public TextView typeContentTv;
        @Bind(R.id.propertyContentTv)
        public TextView propertyContentTv;
        @Bind(R.id.effectTv)
        public TextView effectTv;
        @Bind(R.id.effectContentTv)
        public TextView effectContentTv;
        @Bind(R.id.bgContentTv)
        public TextView bgContentTv;

        public HeadHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            int width = ScreenUtils.getWindowWidth(view.getContext()) - ScreenUtils.dp2px(view.getContext(), 24.0F);
            // The height keeps a 652:986 ratio to the window width less 24dp, with integer
            // division. A 1008-pixel width gives 1008 × 986 / 652 = 1524 pixels.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, width * 986 / 652);
            iv.setLayoutParams(params);
        }
    }

    /**
     * Wraps a code-built vertical LinearLayout with a 12dp bottom margin and 12dp padding on the
     * left, top and right; onBindViewHolder fills it with one child row per related card.
     */
    public static class CardsHolder extends RecyclerView.ViewHolder {

        private LinearLayout container;

        public CardsHolder(LinearLayout container) {
            super(container);
            this.container = container;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 0, ScreenUtils.dp2px(container.getContext(), 12.0F));
            this.container.setOrientation(LinearLayout.VERTICAL);
            this.container.setLayoutParams(params);
            this.container.setBackgroundResource(R.drawable.bg_aa9679_r5);
            this.container.setPadding(ScreenUtils.dp2px(container.getContext(), 12.0F), ScreenUtils.dp2px(container.getContext(), 12.0F), ScreenUtils.dp2px(container.getContext(), 12.0F), 0);
        }

        /**
         * The container field is private, so the adapter reaches it through this static accessor.
         */
        public static LinearLayout getContainer(CardsHolder holder) {
            return holder.container;
        }
    }

    public static class DecksHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.bgIv)
        public ImageView bgIv;
        @Bind(R.id.parentRlay)
        public RelativeLayout parentRlay;
        @Bind(R.id.deckNameTv)
        public TextView deckNameTv;
        @Bind(R.id.dustTv)
        public TextView dustTv;
        @Bind(R.id.legendTv)
        public TextView legendTv;
        @Bind(R.id.rareTv)
        public TextView rareTv;
        @Bind(R.id.commonTv)
        public TextView commonTv;
        @Bind(R.id.epicTv)
        public TextView epicTv;
        @Bind(R.id.userRlay)
        public RelativeLayout userRlay;
        @Bind(R.id.magicLlay)
        public LinearLayout magicLlay;
        @Bind(R.id.goDetailsTv)
        public TextView goDetailsTv;
        @Bind(R.id.contentLlay)
        public LinearLayout contentLlay;
        @Bind(R.id.gwentIv)
        public ImageView gwentIv;

        /**
         * Sizes a deck row from the screen and hides the parts the Gwent row does not show.
         */
        public DecksHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            int width = ScreenUtils.getWindowWidth(view.getContext()) - ScreenUtils.dp2px(view.getContext(), 24.0F);
            // Height follows a 702:199 ratio to the width, but never drops below 95dp. A 700-pixel
            // width gives 700 × 199 / 702 = 198 pixels, which is raised to the 95dp value when
            // that is larger.
            int height = width * 199 / 702;
            if (height < ScreenUtils.dp2px(view.getContext(), 95.0F)) {
                height = ScreenUtils.dp2px(view.getContext(), 95.0F);
            }
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
            params.setMargins(0, 0, 0, ScreenUtils.dp2px(view.getContext(), 5.0F));
            parentRlay.setLayoutParams(params);
            // userRlay, rareTv and commonTv are GONE and take no space. dustTv is INVISIBLE, so it
            // keeps its space in the layout.
            userRlay.setVisibility(View.GONE);
            rareTv.setVisibility(View.GONE);
            commonTv.setVisibility(View.GONE);
            dustTv.setText(view.getContext().getString(R.string.capacity_2));
            dustTv.setVisibility(View.INVISIBLE);
            // These labels are only placeholders; onBindViewHolder overwrites legendTv and epicTv
            // with label-and-value text for each deck.
            legendTv.setText(view.getContext().getString(R.string.cards_2));
            epicTv.setText(view.getContext().getString(R.string.recruitNormal_2));
        }
    }

}
