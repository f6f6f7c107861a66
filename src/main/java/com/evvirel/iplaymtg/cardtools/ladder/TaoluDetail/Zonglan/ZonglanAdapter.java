/*
 * Maps each Tagged item's tag to both a layout and a view holder through two switches that must
 * stay aligned. If a tag is added to one switch but not the other, a layout gets paired with the
 * wrong holder.
 */
package com.evvirel.iplaymtg.cardtools.ladder.TaoluDetail.Zonglan;

import android.content.Context;
import android.view.View;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.ladder.LadderBaseRecyclerAdapter;
import com.evvirel.iplaymtg.cardtools.ladder.LadderBaseViewHolder;

import app.util.tagged.Tagged;

/**
 * 总览 列表适配器: the row type is the Tagged tag set in ZonglanFragment.showData
 * (1 win/hot rate, 2 matchups, 3 cards, 4 archetype rates, 5 section header).
 */
public class ZonglanAdapter extends LadderBaseRecyclerAdapter<Tagged> {

    public ZonglanAdapter(Context context, boolean nightMode) {
        super(context, nightMode);
    }

    @Override
    public int getItemViewType(int position) {
        // The item's tag becomes the view type directly; for example, tag 3 selects the cards
        // layout and ZonglanCardsVH. A null item throws here.
        return getItem(position).tag;
    }

    @Override
    public int getItemLayout(int viewType) {
        switch (viewType) {
            case 1:
                return R.layout.ladder_item_zonglan_win_rate;
            case 2:
                return R.layout.ladder_item_zonglan_against;
            case 3:
                return R.layout.ladder_item_zonglan_cards;
            case 4:
                return R.layout.ladder_item_zonglan_taolu_rate;
            // Every tag other than 1 to 4, including 5, gets the header layout.
            default:
                return R.layout.ladder_item_zonglan_tag;
        }
    }

    @Override
    public LadderBaseViewHolder createViewHolder(int viewType, View convertView) {
        switch (viewType) {
            case 1:
                return new ZonglanWinRateThermalVH(convertView);
            case 2:
                return new ZonglanAgainstVH(convertView);
            case 3:
                return new ZonglanCardsVH(convertView);
            case 4:
                return new ZonglanTaoluRateVH(convertView);
            // Uses the same fallback as getItemLayout, so an unknown tag still pairs the header
            // layout with ZonglanTagVH.
            default:
                return new ZonglanTagVH(convertView);
        }
    }
}
