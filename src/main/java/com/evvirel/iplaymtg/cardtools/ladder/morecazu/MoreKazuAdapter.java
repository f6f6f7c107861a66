/*
 * Supplies LadderTaopaiBean rows to the shared ladder base adapter, using a single item layout for
 * every view type and one MoreKazuViewHolder per row. The context and night flag are passed on to
 * the base class.
 */
package com.evvirel.iplaymtg.cardtools.ladder.morecazu;

import android.content.Context;
import android.view.View;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.ladder.Bean.LadderTaopaiBean;
import com.evvirel.iplaymtg.cardtools.ladder.LadderBaseRecyclerAdapter;
import com.evvirel.iplaymtg.cardtools.ladder.LadderBaseViewHolder;

public class MoreKazuAdapter extends LadderBaseRecyclerAdapter<LadderTaopaiBean> {

    public MoreKazuAdapter(Context context, boolean isNight) {
        super(context, isNight);
    }

    @Override
    public int getItemLayout(int viewType) {
        return R.layout.item_ladder_more_kazu;
    }

    @Override
    public LadderBaseViewHolder createViewHolder(int viewType, View itemView) {
        return new MoreKazuViewHolder(itemView);
    }
}
