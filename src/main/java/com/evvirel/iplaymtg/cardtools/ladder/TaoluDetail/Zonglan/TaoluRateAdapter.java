/*
 * Serves the rows of archetype rates. Each row is inflated from item_ladder_taolu_rate and bound
 * by a TaoluRateViewHolder, which gets this adapter's career and rankId.
 */
package com.evvirel.iplaymtg.cardtools.ladder.TaoluDetail.Zonglan;

import android.content.Context;
import android.view.View;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.ladder.Bean.LadderRateBean;
import com.evvirel.iplaymtg.cardtools.ladder.LadderBaseRecyclerAdapter;
import com.evvirel.iplaymtg.cardtools.ladder.LadderBaseViewHolder;

public class TaoluRateAdapter extends LadderBaseRecyclerAdapter<LadderRateBean> {
    /**
     * The single constructor always overwrites this default, even when it is given null.
     */
    private String career = "Druid";
    private String rankId;
    public TaoluRateAdapter(Context context, boolean isNightMode, String career, String rankId) {
        super(context, isNightMode);
        this.career = career;
        this.rankId = rankId;
    }

    @Override
    public int getItemLayout(int viewType) {
        return R.layout.item_ladder_taolu_rate;
    }

    @Override
    public LadderBaseViewHolder createViewHolder(int viewType, View view) {
        // Inside the holder, rankId is kept under the name careerLabel.
        return new TaoluRateViewHolder(view, career, rankId);
    }
}
