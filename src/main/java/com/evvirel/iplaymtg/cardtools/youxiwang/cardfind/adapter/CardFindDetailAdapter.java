/*
 * Binds a single CardDetailBean into a one-row RecyclerView. setDetail stores the detail and its
 * collected flag and refreshes the row. When only the flag changed on the same detail object, the
 * bind calls applyColorTheme instead of rebinding every field through bindCardDetail.
 */
package com.evvirel.iplaymtg.cardtools.youxiwang.cardfind.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.youxiwang.cardfind.bean.CardDetailBean;
import com.evvirel.iplaymtg.cardtools.youxiwang.cardfind.view.CardFindDetailViewHolder;

public class CardFindDetailAdapter extends RecyclerView.Adapter<CardFindDetailViewHolder> {

    public Context context;
    public CardDetailBean detail;
    private boolean collected;
    private boolean selectable;
    /**
     * Recomputed by each setDetail call and read in onBindViewHolder; it stays true until the next
     * setDetail, so any rebind in between also takes the theme-only path.
     */
    private boolean changed;

    public CardFindDetailAdapter(Context context, boolean selectable) {
        this.context = context;
        this.selectable = selectable;
    }

    private CardFindDetailViewHolder createViewHolder(int paramInt, View paramView) {
        return new CardFindDetailViewHolder(paramView);
    }

    private int getItemLayout(int paramInt) {
        return R.layout.item_card_find_detail;
    }

    @Override
    public int getItemCount() {
        // One row is reported even before setDetail runs, while detail is still null.
        return 1;
    }

    @Override
    public void onBindViewHolder(@NonNull CardFindDetailViewHolder paramCardFindDetailViewHolder, int paramInt) {
        if(changed) {
            paramCardFindDetailViewHolder.applyColorTheme(collected, selectable);
        } else {
            paramCardFindDetailViewHolder.bindCardDetail(this.detail, paramInt, collected, selectable);
        }
    }

    @Override
    @NonNull
    public CardFindDetailViewHolder onCreateViewHolder(@NonNull ViewGroup paramViewGroup, int paramInt) {
        return createViewHolder(paramInt, LayoutInflater.from(this.context).inflate(getItemLayout(paramInt), paramViewGroup, false));
    }

    public void setDetail(CardDetailBean paramCardDetailBean, boolean paramBoolean) {
        // The comparison needs the old detail and collected, so it must run before the next lines
        // overwrite them. Only a flag change on the same detail sets changed.
        changed = this.detail == paramCardDetailBean && this.collected != paramBoolean;
        this.detail = paramCardDetailBean;
        this.collected = paramBoolean;
        notifyDataSetChanged();
    }
}
