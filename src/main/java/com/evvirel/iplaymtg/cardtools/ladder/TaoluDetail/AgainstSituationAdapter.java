/*
 * Builds the rows of the matchup list: each row inflates item_ladder_against_situation and is
 * wrapped in an AgainstSituationViewHolder. The context and night-mode flag go to
 * LadderBaseRecyclerAdapter, and the items arrive from AgainstSituationFragment through setItems.
 */
package com.evvirel.iplaymtg.cardtools.ladder.TaoluDetail;

import android.content.Context;
import android.view.View;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.ladder.Bean.LadderTaopaiBean;
import com.evvirel.iplaymtg.cardtools.ladder.LadderBaseRecyclerAdapter;
import com.evvirel.iplaymtg.cardtools.ladder.LadderBaseViewHolder;

/**
 * 对战情况 列表适配器
 */

public class AgainstSituationAdapter extends LadderBaseRecyclerAdapter<LadderTaopaiBean> {

    public AgainstSituationAdapter( Context context,boolean nightMode) {
        super(context, nightMode);
    }

    /**
     * viewType is ignored here and in getItemLayout, so every row uses the same holder and layout.
     */
    @Override
    public LadderBaseViewHolder createViewHolder(int viewType, View convertView) {

        return new AgainstSituationViewHolder(convertView);
    }

    @Override
    public int getItemLayout(int viewType) {

        return R.layout.item_ladder_against_situation;
    }
}
