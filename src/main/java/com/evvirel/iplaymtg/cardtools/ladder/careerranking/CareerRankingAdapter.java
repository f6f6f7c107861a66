/*
 * Adapter for the career ranking list, where every item is a list of LadderCareerRankingBean. All
 * rows inflate item_career_rank and are bound by CareerRankingViewHolder. viewType is never
 * consulted, so the list has a single row kind.
 */
package com.evvirel.iplaymtg.cardtools.ladder.careerranking;

import android.content.Context;
import android.view.View;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.ladder.Bean.LadderCareerRankingBean;
import com.evvirel.iplaymtg.cardtools.ladder.LadderBaseRecyclerAdapter;
import com.evvirel.iplaymtg.cardtools.ladder.LadderBaseViewHolder;

import java.util.List;

public class CareerRankingAdapter extends LadderBaseRecyclerAdapter<List<LadderCareerRankingBean>> {
    public CareerRankingAdapter(Context context, boolean isNight) {
        super(context, isNight);
    }

    @Override
    public int getItemLayout(int viewType) {
        return R.layout.item_career_rank;
    }

    @Override
    public LadderBaseViewHolder createViewHolder(int viewType, View view) {
        return new CareerRankingViewHolder(view);
    }
}
