/*
 * Recycler adapter whose rows are each bound from a whole list of LadderTiduiTaoluBean items, so
 * one adapter item is a group rather than a single entry; every view type uses
 * item_ladder_rank_taolu and LadderRankTaoluViewHolder.
 */
package com.evvirel.iplaymtg.cardtools.ladder.standard;

import android.content.Context;
import android.view.View;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.ladder.Bean.LadderTiduiTaoluBean;
import com.evvirel.iplaymtg.cardtools.ladder.LadderBaseRecyclerAdapter;
import com.evvirel.iplaymtg.cardtools.ladder.LadderBaseViewHolder;

import java.util.List;

public class LadderRankTaoluAdapter extends LadderBaseRecyclerAdapter<List<LadderTiduiTaoluBean>> {

    public LadderRankTaoluAdapter(Context context, boolean isNight) {
        super(context, isNight);
    }

    @Override
    public int getItemLayout(int viewType) {
        return R.layout.item_ladder_rank_taolu;
    }

    @Override
    public LadderBaseViewHolder createViewHolder(int viewType, View view) {
        return new LadderRankTaoluViewHolder(view);
    }
}
