/*
 * Fills one card row: a mana icon chosen by cost, the card image, and the card name coloured by
 * rarity.
 */
package com.evvirel.iplaymtg.cardtools.ladder.TaoluDetail.Zonglan;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.ladder.Bean.LadderCardBean;
import com.evvirel.iplaymtg.cardtools.ladder.LadderBaseViewHolder;

import app.util3.GlideUtils;

public class CardViewHolder extends LadderBaseViewHolder<LadderCardBean> {
    public CardViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public void bind(LadderCardBean item, int position, boolean isSelected) {
        ImageView mana_img = (ImageView) findView(R.id.item_card_mana);
        ImageView card_img = (ImageView) findView(R.id.item_card_img);
        TextView name_tv = (TextView) findView(R.id.item_card_name);
        // The mana icon path is built from the cost, so a cost of 3 loads "img/stone/cmana/3.png".
        GlideUtils.loadSmart(mana_img, "img/stone/cmana/" + item.getCost() + ".png");
        GlideUtils.loadSmart(card_img, item.getImg());
        name_tv.setText(item.getName());
        // Rarity is compared with localized string resources, so the matching values follow the
        // app's language resources. Any rarity that matches none of the three strings falls
        // through to the default color_ff.
        if(item.getRarity().equals(context.getString(R.string.epic))){
            name_tv.setTextColor(ContextCompat.getColor(context, R.color.color_cf70e6));
        }else if(item.getRarity().equals(context.getString(R.string.legend))){
            name_tv.setTextColor(ContextCompat.getColor(context, R.color.color_db8e10));
        }else if(item.getRarity().equals(context.getString(R.string.rarity))){
            name_tv.setTextColor(ContextCompat.getColor(context, R.color.color_4c99e8));
        }else{
            name_tv.setTextColor(ContextCompat.getColor(context, R.color.color_ff));
        }
    }
}
