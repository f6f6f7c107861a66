/*
 * Serves a grid or list of cards. Every row is inflated from item_ladder_card, whatever its view
 * type, and is bound by a CardViewHolder. The base adapter keeps the item list and the night-mode
 * flag given to the constructor.
 */
package com.evvirel.iplaymtg.cardtools.ladder.TaoluDetail.Zonglan;

import android.content.Context;
import android.view.View;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.ladder.Bean.LadderCardBean;
import com.evvirel.iplaymtg.cardtools.ladder.LadderBaseRecyclerAdapter;
import com.evvirel.iplaymtg.cardtools.ladder.LadderBaseViewHolder;

public class CardAdapter extends LadderBaseRecyclerAdapter<LadderCardBean> {
    public CardAdapter(Context context, boolean isNightMode) {
        super(context, isNightMode);
    }

    @Override
    public int getItemLayout(int viewType) {
        return R.layout.item_ladder_card;
    }

    @Override
    public LadderBaseViewHolder createViewHolder(int viewType, View view) {
        return new CardViewHolder(view);
    }
}
