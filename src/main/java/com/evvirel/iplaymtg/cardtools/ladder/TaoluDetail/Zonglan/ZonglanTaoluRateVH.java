/*
 * Binds one overview list row whose payload is a map. The "rate" list of LadderRateBean fills a
 * nested vertical list through TaoluRateAdapter. The "career" string goes to that adapter together
 * with the longest archetype name found in the list. The nested list's animator, layout manager,
 * decoration and adapter are all set again on every bind, with a fresh adapter each time.
 */
package com.evvirel.iplaymtg.cardtools.ladder.TaoluDetail.Zonglan;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.ladder.Bean.LadderRateBean;
import com.evvirel.iplaymtg.cardtools.ladder.LadderBaseRecyclerAdapter;
import com.evvirel.iplaymtg.cardtools.ladder.LadderBaseViewHolder;
import com.evvirel.iplaymtg.cardtools.ladder.view.LadderNoNestedRecyclerView;
import com.evvirel.iplaymtg.cardtools.ladder.view.LadderRecyclerItemDecoration;

import app.util.tagged.Tagged;
import app.util3.ScreenUtils;

import java.util.List;
import java.util.Map;

public class ZonglanTaoluRateVH extends LadderBaseViewHolder<Tagged> {
    public ZonglanTaoluRateVH(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public void bind(Tagged item, int position, boolean isNight) {
        LadderNoNestedRecyclerView rates_recycler = (LadderNoNestedRecyclerView) findView(R.id.item_taolu_rates_recycler);
        rates_recycler.setItemAnimator(null);
        rates_recycler.setLayoutManager(new LinearLayoutManager(context));
        // This runs before addItemDecoration because bind repeats on recycled holders, and
        // RecyclerView.addItemDecoration appends to the existing decorations rather than replacing
        // them.
        rates_recycler.removeItemDecoration();
        rates_recycler.addItemDecoration(new LadderRecyclerItemDecoration(1, 0, ScreenUtils.dip2px(context, 5)));
        // item.value must be a Map holding a "rate" List<LadderRateBean> and a "career" String.
        // The casts are unchecked, so a wrong element type only fails later with
        // ClassCastException.
        Map<String,Object> dataMap = (Map<String, Object>) item.value;
        List<LadderRateBean> rateList = (List<LadderRateBean>) dataMap.get("rate");
        // find the longest archetype name
        String rateName = "";
        // Strict less-than keeps the first of several equal-length names. For example, "Aggro",
        // "Control", "Midrange" leave "Midrange", since 8 characters beats 7. An empty list leaves
        // rateName as the empty string.
        for(int i=0; i<rateList.size(); i++){
            int rateNameLength = rateList.get(i).getArchetype_name().length();
            if(rateName.length()<rateNameLength){
                rateName = rateList.get(i).getArchetype_name();
            }
        }
        String rankName = (String) dataMap.get("career");
        LadderBaseRecyclerAdapter<LadderRateBean> rateAdapter = new TaoluRateAdapter(context, isNight, rankName, rateName);
        rateAdapter.setItems(rateList);
        rates_recycler.setAdapter(rateAdapter);
    }
}
