package com.evvirel.iplaymtg.cardtools.adapter;

import android.annotation.SuppressLint;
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

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.bean.CardBean;
import com.evvirel.iplaymtg.cardtools.bean.GwentCardBean;

import app.util3.ScreenUtils;
import app.util3.GlideUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a single-choice list of Gwent cards and reports the chosen one to a listener. setItems
 * swaps in the backing list and redraws; getItemViewType sorts rows into faction and other styles,
 * and onBindViewHolder draws each row from its GwentCardBean and paints it by that bean's isMark
 * flag. A tap calls the listener, moves isMark to the tapped item through selectAt, and rebinds
 * only the previously and newly selected rows, which selectedPosition tracks. Items must be
 * GwentCardBean instances, and the listener must be set before the first tap.
 */
public class GwentSelectListAdapter extends RecyclerView.Adapter<GwentSelectListAdapter.FactionViewHolder> {

    private Context context;
    /**
     * Raw list, so callers can pass any list; each element is cast to CardBean or GwentCardBean
     * when it is used.
     */
    private List items = new ArrayList();
    /**
     * "verse" makes every row the faction style, and other values decide the style for each item
     * by its id.
     */
    private String type;
    private boolean nightMode;
    private OnCardSelectListener listener;

    private static final int VIEW_TYPE_FACTION = 0;
    private static final int VIEW_TYPE_OTHER = 1;

    public GwentSelectListAdapter(Context context, String type, boolean nightMode) {
        this.context = context;
        this.type = type;
        this.nightMode = nightMode;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Outside "verse" mode, positive ids get the faction style, and ids of 0 or below get the
        // other style.
        if (type.equals("verse")) {
            return VIEW_TYPE_FACTION;
        } else {
            CardBean bean = (CardBean) items.get(position);
            if (bean.getId() > 0) {
                return VIEW_TYPE_FACTION;
            } else {
                return VIEW_TYPE_OTHER;
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull FactionViewHolder holder, @SuppressLint("RecyclerView") int position) {
        GwentCardBean card = (GwentCardBean) items.get(position);
        if (getItemViewType(position) == VIEW_TYPE_FACTION) {
            holder.deckName.setText(card.getCname());
            holder.deckInfo.setText(card.getRule());
            GlideUtils.loadAvatarNoAnim(holder.deckFaction, card.getThumbnail(), 10, nightMode);
            // Faction rows get a fixed 114x78dp thumbnail with 8dp padding and a 7dp left margin;
            // holders are pooled per view type, so this sizing does not carry over into other
            // rows.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ScreenUtils.dp2px(context, 114.0F), ScreenUtils.dp2px(context, 78.0F));
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            holder.deckFaction.setPadding(ScreenUtils.dip2px(context, 8.0F), ScreenUtils.dip2px(context, 8.0F), ScreenUtils.dip2px(context, 8.0F), ScreenUtils.dip2px(context, 8.0F));
            params.setMargins(ScreenUtils.dip2px(context, 7.0F), 0, 0, 0);
            holder.deckFaction.setLayoutParams(params);
        } else {
            holder.deckName.setText(card.getCname());
            // Other rows show the English name where faction rows show the rule text.
            holder.deckInfo.setText(card.getEname());
            GlideUtils.loadAvatarNoAnim(holder.deckFaction, card.getThumbnail(), 10, nightMode);
        }

        // A marked row gets a highlight that depends on the mode plus the selected icon, and an
        // unmarked row is transparent with the unselected icon.
        if (nightMode) {
            if (card.isMark) {
                holder.cardItemRl.setBackgroundColor(context.getResources().getColor(R.color.night_bg_color));
                holder.markIv.setImageResource(R.drawable.nav_select);
            } else {
                holder.cardItemRl.setBackgroundColor(context.getResources().getColor(R.color.a_transparent_background));
                holder.markIv.setImageResource(R.drawable.nav_unselect);
            }
        } else {
            if (card.isMark) {
                holder.cardItemRl.setBackgroundColor(context.getResources().getColor(R.color.day_dividing_line_color));
                holder.markIv.setImageResource(R.drawable.nav_select);
            } else {
                holder.cardItemRl.setBackgroundColor(context.getResources().getColor(R.color.a_transparent_background));
                holder.markIv.setImageResource(R.drawable.nav_unselect);
            }
        }

        // The click handler captures the position from this bind.
        holder.cardItemRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCardSelected(card);
                // selectAt clears every mark before setting one, so exactly one item is marked
                // after a tap; if row 2 was chosen and row 5 is tapped, rows 2 and 5 are rebound
                // and selectedPosition becomes 5.
                selectAt(position);
                //不是第一次
                if (selectedPosition != -1) {
                    notifyItemChanged(selectedPosition);
                }

                selectedPosition = position;
                notifyItemChanged(position);
            }
        });
    }


    private void selectAt(int index) {
        for (int i = 0; i < items.size(); i++) {
            ((CardBean) items.get(i)).isMark = false;
        }

        ((CardBean) items.get(index)).isMark = true;
    }


    @NonNull
    @Override
    public FactionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_select_faction_layout, parent, false);
        return new FactionViewHolder(view, viewType);
    }


    public class FactionViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.deckName)
        public TextView deckName;
        @Bind(R.id.deckInfo)
        public TextView deckInfo;
        @Bind(R.id.deckFaction)
        public ImageView deckFaction;
        @Bind(R.id.mark_iv)
        public ImageView markIv;
        @Bind(R.id.card_item_rl)
        public LinearLayout cardItemRl;
        @Bind(R.id.divider)
        public View dv;

        /**
         * Night colors for the title, row background and divider are set once here, and
         * onBindViewHolder later sets the row's background color on every bind.
         */
        public FactionViewHolder(View view, int viewType) {
            super(view);
            ButterKnife.bind(this, view);
            if (nightMode) {
                deckName.setTextColor(context.getResources().getColor(R.color.night_title_color));
                cardItemRl.setBackgroundResource(R.drawable.bg_335888_stoke_neight);
                dv.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            }
        }
    }

    /**
     * Stays -1 until the first tap, meaning no earlier row needs rebinding.
     */
    private int selectedPosition = -1;//标记最后一次选择的

    /**
     * Takes the caller's list as is, and a null list gives a count of 0.
     */
    public void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setListener(OnCardSelectListener listener) {
        this.listener = listener;
    }

    public interface OnCardSelectListener {
        void onCardSelected(CardBean card);
    }
}
