/*
 * Shows a list of cards as a two-column nested grid. The grid's layout manager, decoration,
 * animator and a fresh CardAdapter are set up on every bind.
 */
package com.evvirel.iplaymtg.cardtools.ladder.TaoluDetail.Zonglan;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.ladder.Bean.LadderCardBean;
import com.evvirel.iplaymtg.cardtools.ladder.LadderBaseRecyclerAdapter;
import com.evvirel.iplaymtg.cardtools.ladder.LadderBaseViewHolder;
import com.evvirel.iplaymtg.cardtools.ladder.view.LadderNoNestedRecyclerView;
import com.evvirel.iplaymtg.cardtools.ladder.view.LadderRecyclerItemDecoration;

import app.util.tagged.Tagged;
import app.util3.ScreenUtils;

import java.util.List;

public class ZonglanCardsVH extends LadderBaseViewHolder<Tagged> {
    public ZonglanCardsVH(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public void bind(Tagged item, int position, boolean isSelected) {
        LadderNoNestedRecyclerView recyclerView = (LadderNoNestedRecyclerView) findView(R.id.item_card_recycler);
        // This runs before addItemDecoration on every bind, so the decoration is not added on top
        // of one already set.
        recyclerView.removeItemDecoration();
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        recyclerView.addItemDecoration(new LadderRecyclerItemDecoration(2, ScreenUtils.dip2px(context, 4), ScreenUtils.dip2px(context, 1)));
        // isSelected is passed as CardAdapter's night-mode flag.
        LadderBaseRecyclerAdapter<LadderCardBean> zonglanAdapter = new CardAdapter(context, isSelected);
        // item.value must be the List of LadderCardBean that the fragment stores under type 3.
        List<LadderCardBean> cardbeans = (List<LadderCardBean>) item.value;
        zonglanAdapter.setItems(cardbeans);
        recyclerView.setAdapter(zonglanAdapter);
    }
}
