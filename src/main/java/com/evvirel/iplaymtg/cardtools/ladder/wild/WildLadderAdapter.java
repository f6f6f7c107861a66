/*
 * Feeds LadderWildBean items to RecyclerView rows, using one row layout for every view type and
 * wrapping each inflated row in a WildLadderViewHolder; the night-mode flag goes to the base
 * adapter constructor.
 */
package com.evvirel.iplaymtg.cardtools.ladder.wild;

import android.content.Context;
import android.view.View;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.ladder.Bean.LadderWildBean;
import com.evvirel.iplaymtg.cardtools.ladder.LadderBaseRecyclerAdapter;
import com.evvirel.iplaymtg.cardtools.ladder.LadderBaseViewHolder;

public class WildLadderAdapter extends LadderBaseRecyclerAdapter<LadderWildBean> {
    public WildLadderAdapter(Context mContext, boolean isNightMode) {
        super(mContext, isNightMode);
    }

    @Override
    public int getItemLayout(int viewType) {
        return R.layout.item_ladder_wild;
    }

    @Override
    public LadderBaseViewHolder createViewHolder(int type, View convertView) {
        return new WildLadderViewHolder(convertView);
    }


}
