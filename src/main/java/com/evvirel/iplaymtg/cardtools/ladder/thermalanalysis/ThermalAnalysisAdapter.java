/*
 * Configures the ladder base list adapter for LadderThermalAnalysisBean rows. It gives every row
 * the item_ladder_thermal_analysis layout and wraps each inflated view in a
 * ThermalAnalysisViewHolder.
 */
package com.evvirel.iplaymtg.cardtools.ladder.thermalanalysis;

import android.content.Context;
import android.view.View;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.ladder.Bean.LadderThermalAnalysisBean;
import com.evvirel.iplaymtg.cardtools.ladder.LadderBaseRecyclerAdapter;
import com.evvirel.iplaymtg.cardtools.ladder.LadderBaseViewHolder;

public class ThermalAnalysisAdapter extends LadderBaseRecyclerAdapter<LadderThermalAnalysisBean> {
    public ThermalAnalysisAdapter(Context context, boolean night) {
        super(context, night);
    }

    /**
     * Ignores its argument, so every item type shares one layout.
     */
    @Override
    public int getItemLayout(int resource) {
        return R.layout.item_ladder_thermal_analysis;
    }

    /**
     * The type is ignored as well; every row gets the same holder class.
     */
    @Override
    public LadderBaseViewHolder createViewHolder(int type, View v) {
        return new ThermalAnalysisViewHolder(v);
    }
}
