/*
 * Draws one archetype-rate row: the name, a percentage, and a ColorBar whose width is sized from
 * the rate and the space the two texts leave free.
 */
package com.evvirel.iplaymtg.cardtools.ladder.TaoluDetail.Zonglan;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.ladder.Bean.LadderRateBean;
import com.evvirel.iplaymtg.cardtools.ladder.LadderBaseViewHolder;
import com.evvirel.iplaymtg.cardtools.ladder.view.ColorBar;

import app.util3.ScreenUtils;

public class TaoluRateViewHolder extends LadderBaseViewHolder<LadderRateBean> {
    private String careerName;
    private String careerLabel;
    public TaoluRateViewHolder(@NonNull View itemView, String name, String label) {
        super(itemView);
        this.careerName = name;
        this.careerLabel = label;
    }

    @Override
    public void bind(LadderRateBean item, int position, boolean isSelected) {
        TextView taolu_tv = (TextView) findView(R.id.item_taolu_name);
        ColorBar color_bar = (ColorBar) findView(R.id.item_color_bar);
        TextView rate_tv = (TextView) findView(R.id.item_taolu_rate);
        if(isSelected){
            taolu_tv.setTextColor(ContextCompat.getColor(context, R.color.color_787878));
        }else{
            taolu_tv.setTextColor(ContextCompat.getColor(context, R.color.color_000000));
        }
        taolu_tv.setText(item.getArchetype_name());
        rate_tv.setTextColor(ContextCompat.getColor(context, R.color.color_787878));
        // getRate is parsed as a fraction, so "0.456" is shown as 46%.
        float rate = Float.parseFloat(item.getRate());
        rate_tv.setText(Math.round(rate * 100) + "%");
        float taolu_length = taolu_tv.getPaint().measureText(taolu_tv.getText().toString());
        float total_length = taolu_length + rate_tv.getPaint().measureText(rate_tv.getText().toString());
        // Free width is the window width minus 56dp of fixed space minus the measured widths of
        // both texts. The texts must therefore be set before they are measured here.
        float final_length = ScreenUtils.getWindowWidth(context) - ScreenUtils.dip2px(context, 56) - total_length;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) color_bar.getLayoutParams();
        // The bar fills its share of the free width. For example, 300px free at rate 0.456 gives a
        // bar of 136px.
        layoutParams.width = (int) (final_length * rate);
        // The bar starts 15dp after the measured end of the archetype name.
        layoutParams.leftMargin = (int) (taolu_length + ScreenUtils.dip2px(context, 15));
        color_bar.setCareerRate(careerName, rate);
    }
}
