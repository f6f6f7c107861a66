/*
 * Shows a paged list of card beans as image tiles in a RecyclerView and reports taps back to a
 * listener supplied by the caller. setCards or setPertains merge each page into the single cards
 * list, notify the view and rebuild cardIds from it, and onBindViewHolder then reads cards by
 * position. The type string given at construction drives both the tile size in ClistViewHolder and
 * how each item is cast and drawn: "hundred" items must be PertainBean, and all others
 * GwentCardBean. A tap on a tile's image or look-more button passes the bound position to the
 * listener, which must be set first.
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
import com.evvirel.iplaymtg.cardtools.bean.LoHSkillBean;
import com.evvirel.iplaymtg.cardtools.bean.PertainBean;

import app.util3.ScreenUtils;
import app.util3.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class GwentSearch2CardListAdpter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Every item from page 0 up to the latest page, in arrival order; null until the first
     * setCards or setPertains call.
     */
    private ArrayList<CardBean> cards;
    /**
     * Ids of the cards whose id is not -1, in list order, so its indexes can differ from adapter
     * positions once a -1 item is present.
     */
    private int[] cardIds;
    /**
     * Every id in cards, -1 included, written only by collectAllIds.
     */
    private int[] allCardIds;
    private Context context;
    private boolean nightMode;
    /**
     * Called without a null check on each tap, so setListener must run before the first tile is
     * tapped.
     */
    private OnCardActionListener listener;
    private RequestManager requestManager;
    /**
     * "hundred" selects PertainBean rendering and a three-column tile, and any other value selects
     * GwentCardBean rendering and four columns; it must not be null, since onBindViewHolder and
     * the holder call equals on it.
     */
    private String type;

    public GwentSearch2CardListAdpter(Context context, boolean isNightMode, boolean setPhoto, String type, RequestManager requestManager) {
        this.context = context;
        nightMode = isNightMode;
        this.type = type;
        this.requestManager = requestManager;
    }

    private void onCardClicked(int position, View v) {
        listener.onCardClick(position);
    }

    private void onLookMoreClicked(int position, View v) {
        listener.onLookMoreClick(position);
    }

    /**
     * Page 0 replaces the list and later pages append to it. If cards is null, the method returns
     * after any clear; a page 0 clear notifies and empties cardIds.
     */
    public void setCards(List<CardBean> cards, int page) {
        if (this.cards == null) {
            this.cards = new ArrayList<>();
        }

        // Clearing happens before the null check, so a null first page still empties the list.
        if (page == 0) {
            this.cards.clear();
        }

        if (cards == null) {
            if (page == 0) {
                cardIds = new int[0];
                notifyDataSetChanged();
            }
            return;
        }

        this.cards.addAll(cards);
        notifyDataSetChanged();

        // Two passes over the whole merged list, not just the new page, rebuild cardIds: the first
        // counts the -1 ids to size the array and the second copies the rest; for ids 5, -1, 7 the
        // count is 1 and cardIds becomes [5, 7].
        int errorNum = 0;
        for (CardBean cardBean : this.cards) {
            if (cardBean.getId() == -1)
                ++errorNum;
        }
        cardIds = new int[this.cards.size() - errorNum];
        int i = 0;
        for (CardBean cardBean : this.cards) {
            if (cardBean.getId() == -1)
                continue;
            cardIds[i] = cardBean.getId();
            i++;
        }
    }

    /**
     * Follows the same paging and id rules as setCards but takes PertainBean items; they go into
     * the same CardBean list, so the two setters share one list and one cardIds.
     */
    public void setPertains(List<PertainBean> pertains, int page) {
        if (cards == null) {
            cards = new ArrayList<>();
        }

        if (page == 0) {
            cards.clear();
        }

        if (pertains == null) {
            if (page == 0) {
                cardIds = new int[0];
                notifyDataSetChanged();
            }
            return;
        }

        cards.addAll(pertains);
        notifyDataSetChanged();

        int errorNum = 0;
        for (CardBean cardBean : cards) {
            if (cardBean.getId() == -1)
                ++errorNum;
        }
        cardIds = new int[cards.size() - errorNum];
        int i = 0;
        for (CardBean pertain : cards) {
            if (pertain.getId() == -1)
                continue;
            cardIds[i] = pertain.getId();
            i++;
        }
    }

    public void setListener(OnCardActionListener listener) {
        this.listener = listener;
    }

    //>>>>>>>>>>>>>技能模式>>>>>
    private ArrayList<LoHSkillBean> skills;
    private boolean skillMode = false;


    @Override
    public int getItemCount() {
        // Counts skills when skillMode is on and cards otherwise, giving 0 for a null list.
        return skillMode ? (skills == null ? 0 : skills.size()) : (cards == null ? 0 : cards.size());
    }

    /**
     * This is the adapter's own array, not a copy. It stays null until a non-null list has been
     * added or a first page has been cleared.
     */
    public int[] getCardIds() {
        return cardIds;
    }

    public ArrayList<CardBean> getCards() {
        return cards;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ClistViewHolder vh = (ClistViewHolder) holder;
        CardBean data = cards.get(position);
        vh.lookMore.setVisibility(View.GONE);
        // In "hundred" mode the item must be a PertainBean or the cast fails; the name is set, but
        // its text view and the deck count are hidden, leaving only the image.
        if (type.equals("hundred")) {
            PertainBean bean = (PertainBean)data;
            vh.hsCardTv.setText(bean.getName());
            vh.hsCardTv.setVisibility(View.GONE);
            vh.deckSizeTv.setVisibility(View.GONE);
            GlideUtils.loadWithLogging(requestManager, vh.hsCardIv, bean.getImg());
        } else {
            GwentCardBean bean = (GwentCardBean) data;
            vh.hsCardTv.setText(bean.getCname());
            vh.hsCardIv.setVisibility(View.VISIBLE);
            GlideUtils.loadWithLogging(requestManager, vh.hsCardIv, data.getImg());
            // A deck size of 0 hides the counter, and a size of 3 shows it as "x3".
            if (data.getDeckSize() != 0) {
                vh.deckSizeTv.setVisibility(View.VISIBLE);
                vh.deckSizeTv.setText("x" + data.getDeckSize());
            } else {
                vh.deckSizeTv.setVisibility(View.GONE);
            }
        }

        // Listeners are replaced on each bind so that they carry the position this holder now
        // shows.
        vh.hsCardIv.setOnClickListener(v -> onCardClicked(position, v));
        vh.lookMore.setOnClickListener(v -> onLookMoreClicked(position, v));

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_hs_card_list_layout, parent, false);
        return new ClistViewHolder(view);
    }

    /**
     * Binds the tile views and sizes the card image once per holder from the window width, so
     * every tile in the grid gets the same size.
     */
    public class ClistViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.hs_card_iv)
        public ImageView hsCardIv;
        @Bind(R.id.look_more)
        public ImageView lookMore;
        @Bind(R.id.hs_card_tv)
        public TextView hsCardTv;
        @Bind(R.id.deck_size_tv)
        public TextView deckSizeTv;
        @Bind(R.id.select_bg)
        public RelativeLayout selectBg;

        public ClistViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            lookMore.setVisibility(View.GONE);
            if (type.equals("hundred")) {
                //网格
                int wNum = 3;
                // Three tiles per row after 60dp of spacing, at a 210:405 width-to-height ratio;
                // with a 1080px window and dip2px giving 180px, width is (1080-180)/3 = 300 and
                // height is 300*405/210 = 578 after integer division.
                int width = (ScreenUtils.getWindowWidth(context) - ScreenUtils.dip2px(context, 60.0F)) / wNum;
                int height = width * 405 / 210;//宽高
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                hsCardIv.setLayoutParams(params);
            } else {
                //网格
                int wNum = 4;
                // Four tiles per row after 22dp, at a 179:270 ratio; with a 1080px window and
                // dip2px giving 66px, width is 1014/4 = 253 and height is 253*270/179 = 381.
                int width = (ScreenUtils.getWindowWidth(context) - ScreenUtils.dip2px(context, 22.0F)) / wNum;
                int height = width * 270 / 179;//宽高

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
                // Only the four-column tile gets a 3dp bottom margin.
                params.setMargins(0, 0, 0, ScreenUtils.dip2px(context, 3.0F));
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                hsCardIv.setLayoutParams(params);
            }
            // The night title color is set once when the holder is made, not on each bind.
            if (nightMode) {
                hsCardTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
            }
        }

    }

    /**
     * Each method receives the adapter position of the tapped tile, so map it through getCards and
     * not getCardIds, whose indexes skip -1 items.
     */
    public interface OnCardActionListener {
        void onCardClick(int position);

        void onLookMoreClick(int position);
    }

    /**
     * Copies every id, -1 included, into allCardIds in list order and then redraws; it does
     * nothing while cards is null.
     */
    public void collectAllIds() {
        if (cards == null)
            return;
        allCardIds = new int[cards.size()];
        int i = 0;
        for (CardBean cardBean : this.cards) {
            allCardIds[i] = cardBean.getId();
            i++;
        }
        notifyDataSetChanged();
    }
}
