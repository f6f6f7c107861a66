/*
 * Shows a flat list of CardBean entries in a RecyclerView as rows of three, one CardFindViewHolder
 * per row. The row count is derived from the list size. onBindViewHolder slices out the cards for
 * one row and hands them to bindRow with the row index and the selectable flag fixed at
 * construction. appendCards adds cards and reports only the rows it touched, while replaceCards
 * swaps the whole list and refreshes everything. Both can pad the list with entries flagged
 * through setPh.
 */
package com.evvirel.iplaymtg.cardtools.youxiwang.cardfind.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.youxiwang.cardfind.bean.CardBean;
import com.evvirel.iplaymtg.cardtools.youxiwang.cardfind.view.CardFindViewHolder;

import java.util.ArrayList;
import java.util.List;

public class CardFindAdapter extends RecyclerView.Adapter<CardFindViewHolder> {

    /**
     * Set once in the constructor and passed unchanged to every bindRow call.
     */
    private boolean selectable;
    public Context context;
    /**
     * Rows are sliced from this list on each bind; it is public, so edits made directly, not
     * through appendCards or replaceCards, send no change notification.
     */
    public List<CardBean> cards;

    public CardFindAdapter(Context context, boolean selectable) {
        this.context = context;
        this.cards = new ArrayList<>();
        this.selectable = selectable;
    }

    /**
     * The view type is not used: every row is built from the same layout and holder type.
     */
    private CardFindViewHolder createViewHolder(int paramInt, View paramView) {
        return new CardFindViewHolder(paramView);
    }

    private int getItemLayout(int paramInt) {
        return R.layout.item_card_find;
    }

    // Each row shows up to three cards.
    @Override
    public int getItemCount() {
        if (this.cards == null) {
            return 0;
        }
        // Rounds up: 7 cards give 7 / 3 = 2 full rows plus 1 for the remainder, so 3 rows.
        int n = this.cards.size() / 3;
        if (this.cards.size() % 3 != 0) {
            n++;
        }
        return n;
    }

    @Override
    public void onBindViewHolder(@NonNull CardFindViewHolder paramCardFindViewHolder, int paramInt) {
        List<CardBean> list = new ArrayList<>();
        // Row r covers indices 3r to 3r + 2, and the bounds check keeps the last row short, so
        // with 7 cards row 2 gets only the card at index 6.
        for (int i = paramInt * 3; i < (paramInt + 1) * 3; i++) {
            if (i < this.cards.size()) {
                list.add(this.cards.get(i));
            }
        }
        paramCardFindViewHolder.bindRow(list, paramInt, this.selectable);
    }

    @Override
    @NonNull
    public CardFindViewHolder onCreateViewHolder(@NonNull ViewGroup paramViewGroup, int paramInt) {
        return createViewHolder(paramInt, LayoutInflater.from(this.context).inflate(getItemLayout(paramInt), paramViewGroup, false));
    }

    public void appendCards(List<CardBean> paramList, boolean withPlaceholders) {
        // Null or empty input returns at once, with no padding and no notification.
        if (paramList != null && !paramList.isEmpty()) {
            // Index of the first new card and the row count, both taken before addAll grows the
            // list.
            int i = this.cards.size();
            int rows = getItemCount();
            this.cards.addAll(paramList);
            // Pad with placeholder entries so the list size ends up one past a multiple of three.
            if (withPlaceholders) {
                if (this.cards.size() % 3 == 0) {
                    CardBean placeholder = new CardBean();
                    placeholder.setPh(true);
                    this.cards.add(placeholder);
                } else if (this.cards.size() % 3 == 1) {
                    CardBean placeholder = new CardBean();
                    placeholder.setPh(true);
                    this.cards.add(placeholder);
                    CardBean placeholder1 = new CardBean();
                    placeholder1.setPh(true);
                    this.cards.add(placeholder1);
                    CardBean placeholder2 = new CardBean();
                    placeholder2.setPh(true);
                    this.cards.add(placeholder2);
                } else if (this.cards.size() % 3 == 2) {
                    CardBean placeholder = new CardBean();
                    placeholder.setPh(true);
                    this.cards.add(placeholder);
                    CardBean placeholder1 = new CardBean();
                    placeholder1.setPh(true);
                    this.cards.add(placeholder1);
                }
            }
            // A partly filled last row takes the first new cards; the rows after it are new.
            if (i % 3 != 0) {
                // With 4 cards before the call, i is 4 and rows is 2, so row 1, which held one
                // card, is rebound to take the first two new ones.
                notifyItemChanged(rows - 1);
            }
            // Continuing the example, adding 3 cards makes 7, so getItemCount is 3 and one row is
            // inserted at position 2; both counts include any placeholders just added.
            notifyItemRangeInserted(rows, getItemCount() - rows);
        }
    }

    public void replaceCards(List<CardBean> paramList, boolean withPlaceholders) {
        // Clearing first means a null or empty argument leaves an empty list rather than the old
        // cards.
        this.cards.clear();
        if (paramList != null && paramList.size() > 0) {
            this.cards.addAll(paramList);
        }

        // Pad with placeholder entries so the list size ends up one past a multiple of three.
        if (withPlaceholders) {
            // An empty or null input with padding on ends up as a single placeholder, since 0 % 3
            // == 0.
            if (this.cards.size() % 3 == 0) {
                CardBean placeholder = new CardBean();
                placeholder.setPh(true);
                this.cards.add(placeholder);
            } else if (this.cards.size() % 3 == 1) {
                CardBean placeholder = new CardBean();
                placeholder.setPh(true);
                this.cards.add(placeholder);
                CardBean placeholder1 = new CardBean();
                placeholder1.setPh(true);
                this.cards.add(placeholder1);
                CardBean placeholder2 = new CardBean();
                placeholder2.setPh(true);
                this.cards.add(placeholder2);
            } else if (this.cards.size() % 3 == 2) {
                CardBean placeholder = new CardBean();
                placeholder.setPh(true);
                this.cards.add(placeholder);
                CardBean placeholder1 = new CardBean();
                placeholder1.setPh(true);
                this.cards.add(placeholder1);
            }
        }


        // The row count may shrink here, so the whole set is refreshed rather than a range.
        notifyDataSetChanged();
    }
}
