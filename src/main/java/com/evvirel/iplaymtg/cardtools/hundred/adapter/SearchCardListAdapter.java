/*
 * Shows a grid of card images with an optional "x" count label, in one of three layouts picked by
 * an integer mode fixed at construction. updateCards fills or appends the PertainBean list and
 * rebuilds the card id array. onCreateViewHolder inflates item_hundred_layout, and each holder
 * sizes its image from the window width for the mode. onBindViewHolder loads the image through
 * Glide, shows the count view that belongs to the mode and sends image taps to the
 * OnCardClickListener. onCardClick calls that listener directly, so setClickListener is expected
 * to have run before the first tap.
 */
package com.evvirel.iplaymtg.cardtools.hundred.adapter;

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

import com.bumptech.glide.RequestManager;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.bean.CardBean;
import com.evvirel.iplaymtg.cardtools.bean.PertainBean;

import app.util3.GlideUtils;
import app.util3.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchCardListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public OnCardClickListener clickListener;

    public class ClistViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.hs_card_iv)
        public ImageView hsCardIv;
        @Bind(R.id.deck_size_tv)
        public TextView deckSizeTv;
        @Bind(R.id.select_bg)
        public RelativeLayout selectBg;
        @Bind(R.id.deckSizeTv)
        public TextView sizeTv;
        @Bind(R.id.lorDeckSizeTv)
        public TextView lorDeckSizeTv;

        /**
         * Sizes the card image once per holder: the window width minus a fixed dp margin is split
         * into columns, and the height follows a card ratio, multiplied before the integer
         * division. In mode 0 on a 1080 px window where dip2px gives 507 for 169 dp, (1080 - 507)
         * / 2 = 286 wide and 286 * 375 / 210 = 510 high.
         */
        public ClistViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            if (SearchCardListAdapter.getMode(SearchCardListAdapter.this) == 0) {
                int screenWidth = (ScreenUtils.getWindowWidth(SearchCardListAdapter.getContext(SearchCardListAdapter.this)) - ScreenUtils.dip2px(SearchCardListAdapter.getContext(SearchCardListAdapter.this), 169.0F));
                int itemWidth = screenWidth / 2;
                int itemHeight = itemWidth * 375 / 210;

                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
                lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                hsCardIv.setLayoutParams(lp);
            } else if (SearchCardListAdapter.getMode(SearchCardListAdapter.this) == 1) {
                // Mode 1 uses three columns: with 54 dp as 162 px, (1080 - 162) / 3 = 306 wide and
                // 306 * 375 / 210 = 546 high.
                int screenWidth = ScreenUtils.getWindowWidth(SearchCardListAdapter.getContext(SearchCardListAdapter.this)) - ScreenUtils.dip2px(SearchCardListAdapter.getContext(SearchCardListAdapter.this), 54.0F);
                int itemWidth = screenWidth / 3;
                int itemHeight = itemWidth * 375 / 210;
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
                lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                hsCardIv.setLayoutParams(lp);
            } else {
                // Any other mode uses two columns and a 325 : 216 ratio: with 146 dp as 438 px,
                // (1080 - 438) / 2 = 321 wide and 321 * 325 / 216 = 482 high.
                int screenWidth = ScreenUtils.getWindowWidth(SearchCardListAdapter.getContext(SearchCardListAdapter.this)) - ScreenUtils.dip2px(SearchCardListAdapter.getContext(SearchCardListAdapter.this), 146.0F);
                int itemWidth = screenWidth / 2;
                int itemHeight = itemWidth * 325 / 216;
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
                lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                hsCardIv.setLayoutParams(lp);
            }
        }
    }

    private Context context;
    /**
     * Null until the first updateCards call; getItemCount reports 0 until then.
     */
    private ArrayList<PertainBean> items;
    /**
     * Ids of the items, skipping -1 entries, rebuilt on each updateCards call.
     */
    private int[] cardIds;
    /**
     * Ids of every item in list order, rebuilt by refreshDeckIds.
     */
    private int[] deckIds;
    private RequestManager glideManager;
    /**
     * Chooses both the image size and the count view. Each holder reads it when created, and
     * nothing here changes it after construction.
     */
    private int mode;
    private boolean darkStyle;

    public SearchCardListAdapter(Context context, boolean darkStyle, String useVersion, RequestManager glideManager, int mode) {
        this.context = context;
        this.glideManager = glideManager;
        this.mode = mode;
        this.darkStyle = darkStyle;
    }

    /**
     * Static accessors that let the inner holder's constructor read the outer adapter's state.
     */
    public static int getMode(SearchCardListAdapter adapter) {
        return adapter.mode;
    }

    public static Context getContext(SearchCardListAdapter adapter) {
        return adapter.context;
    }

    /**
     * Passes only the position on; the tapped view is ignored.
     */
    private void onCardClick(int position, View v) {
        clickListener.onCardClick(position);
    }

    @Override
    public int getItemCount() {
        return (items == null) ? 0 : items.size();
    }

    public int[] getCardIds() {
        return cardIds;
    }

    public ArrayList<PertainBean> getItems() {
        return items;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        ClistViewHolder holder = (ClistViewHolder) vh;
        PertainBean cardBean = items.get(position);

        GlideUtils.loadWithLogging(glideManager, holder.hsCardIv, cardBean.getImg());
        // Each branch hides the other two count views and sets its own view both ways, because a
        // recycled holder keeps the visibility from its last item. A size of 0 hides the label; a
        // size of 3 shows "x3".
        if (mode == 0) {
            holder.sizeTv.setVisibility(View.GONE);
            holder.lorDeckSizeTv.setVisibility(View.GONE);
            if (cardBean.getSize() != 0) {
                holder.deckSizeTv.setVisibility(View.VISIBLE);
                holder.deckSizeTv.setText("x" + cardBean.getSize());
            } else {
                holder.deckSizeTv.setVisibility(View.GONE);
            }
        } else if (mode == 1) {
            holder.deckSizeTv.setVisibility(View.GONE);
            holder.lorDeckSizeTv.setVisibility(View.GONE);
            if (cardBean.getSize() != 0) {
                holder.sizeTv.setVisibility(View.VISIBLE);
                holder.sizeTv.setText("x" + cardBean.getSize());
            } else {
                holder.sizeTv.setVisibility(View.GONE);
            }

        } else {
            holder.deckSizeTv.setVisibility(View.GONE);
            holder.sizeTv.setVisibility(View.GONE);
            if (cardBean.getSize() != 0) {
                holder.lorDeckSizeTv.setVisibility(View.VISIBLE);
                holder.lorDeckSizeTv.setText("x" + cardBean.getSize());
            } else {
                // INVISIBLE keeps the label's space in the layout, unlike the GONE used in the
                // other modes.
                holder.lorDeckSizeTv.setVisibility(View.INVISIBLE);
            }
            // Only this mode styles the label, with text color and background chosen by the
            // darkStyle flag given at construction.
            holder.lorDeckSizeTv.setTextColor(context.getResources().getColor(darkStyle ? R.color.color_c3b9a5 : R.color.color_343434));
            holder.lorDeckSizeTv.setBackground(context.getResources().getDrawable(darkStyle ? R.drawable.bg_3a_r360 : R.drawable.bg_f6_r360));

        }
        // The lambda captures the position as it was at bind time.
        holder.hsCardIv.setOnClickListener(v -> onCardClick(position, v));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_hundred_layout, viewGroup, false);
        return new SearchCardListAdapter.ClistViewHolder(v);
    }

    /**
     * Copies every item's id, -1 included, into deckIds in list order and redraws all rows; it
     * does nothing before the first updateCards.
     */
    public void refreshDeckIds() {
        if (items == null) return;
        deckIds = new int[items.size()];
        int index = 0;
        for (CardBean bean : items) {
            deckIds[index] = bean.getId();
            index++;
        }
        notifyDataSetChanged();
    }

    /**
     * Page 0 replaces the list and any other page appends to it. A null cards list still clears on
     * page 0, and rows are redrawn either way.
     */
    public void updateCards(List<PertainBean> cards, int page) {
        if (items == null) {
            items = new ArrayList<>();
        }
        if (page == 0) {
            items.clear();
        }
        if (cards != null) {
            items.addAll(cards);
        }
        notifyDataSetChanged();

        // Entries with id -1 are left out of the card id list
        int count = 0;
        for (PertainBean card : items) {
            if (card.getId() == -1) count++;
        }
        // Two passes: the first counts the -1 ids so the array is sized exactly, the second copies
        // the rest in order. For ids [5, -1, 7] the count is 1 and cardIds becomes [5, 7]. The
        // array is rebuilt after notifyDataSetChanged, so it matches items only once this method
        // returns.
        cardIds = new int[items.size() - count];
        int index = 0;
        for (CardBean bean : items) {
            if (bean.getId() == -1) {
                continue;
            }
            cardIds[index] = bean.getId();
            index++;
        }
    }

    public void setClickListener(OnCardClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnCardClickListener {
        void onCardClick(int position);

        void onCardLongClick(int position);
    }
}
