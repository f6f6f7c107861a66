/*
 * Binds a section title row whose value is the title string. The text colour depends on the
 * selection flag.
 */
package com.evvirel.iplaymtg.cardtools.ladder.TaoluDetail.Zonglan;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.ladder.LadderBaseViewHolder;

import app.util.tagged.Tagged;

public class ZonglanTagVH extends LadderBaseViewHolder<Tagged> {
    public ZonglanTagVH(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public void bind(Tagged item, int position, boolean isSelected) {
        // The fragment stores these titles under type 5, and they may be "" when it had no
        // context.
        String tag = (String)item.value;
        TextView tag_tv = (TextView)findView(R.id.item_name);
        // An empty or null tag clears whatever text the recycled view already showed.
        if(!TextUtils.isEmpty(tag)){
            tag_tv.setText(tag);
        }else{
            tag_tv.setText("");
        }
        // The colour is set on both branches, because a recycled view would otherwise keep its
        // previous colour.
        if(isSelected){
            tag_tv.setTextColor(ContextCompat.getColor(context, R.color.color_9B9B9B));
        }else{
            tag_tv.setTextColor(ContextCompat.getColor(context, R.color.color_323232));
        }
    }
}
