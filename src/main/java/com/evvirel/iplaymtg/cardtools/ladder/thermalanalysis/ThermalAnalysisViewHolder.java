/*
 * Fills one popularity row with three things: an icon looked up in the career map by the entry's
 * player class, the archetype name, and a popularity text formatted from the entry's string value.
 * The first two positions get highlight colours, and later rows get a grey that depends on night
 * mode. Tapping the row opens the archetype detail screen for the bean stored in the row's tag.
 */
package com.evvirel.iplaymtg.cardtools.ladder.thermalanalysis;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.ladder.Bean.LadderThermalAnalysisBean;
import com.evvirel.iplaymtg.cardtools.ladder.LadderBaseViewHolder;
import com.evvirel.iplaymtg.cardtools.ladder.TaoluDetail.TaoluDetailActivity;

import app.ladder.data.LadderData;
import app.util3.EmptyUtils;
import app.util3.GlideUtils;

public class ThermalAnalysisViewHolder extends LadderBaseViewHolder<LadderThermalAnalysisBean> {

    public ThermalAnalysisViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public void bind(LadderThermalAnalysisBean bean, int position, boolean isNight) {
        ImageView item_icon = (ImageView) findView(R.id.item_icon);
        TextView item_name = (TextView) findView(R.id.item_name);
        TextView item_win_rate = (TextView) findView(R.id.item_win_rate);
        itemView.setBackgroundColor(ContextCompat.getColor(context, isNight ? R.color.color_1E1E1E : R.color.white));
        item_name.setTextColor(getRateColor(context, position, isNight));
        item_win_rate.setTextColor(getRateColor(context, position, isNight));
        // Skips the icon while the career map is empty, so a row bound before the map is filled
        // shows no icon.
        if (!EmptyUtils.isEmptyMap(LadderData.getCareerMap())) {
            GlideUtils.loadSmart(item_icon, LadderData.getCareerMap().get(bean.getPlayer_class()).getImage_url());
        }
        item_name.setText(bean.getArchetype_name());
        String thermal = "";
        // popularity arrives as a string. For "12.5", the value 12.5 is passed to thermal_format.
        // For a null or non-numeric value the parse throws, and the row shows the thermal label, a
        // space and "0%".
        try {
            double rate = Double.parseDouble(bean.getPopularity());
            thermal = String.format(context.getString(R.string.thermal_format), rate);
        } catch (Exception e) {
            e.printStackTrace();
            thermal = context.getString(R.string.thermal) + context.getString(R.string.space) + "0%";
        }
        item_win_rate.setText(thermal);
        // The click handler reads the bean back from the clicked view's tag instead of capturing
        // it, so it always opens the entry bound most recently.
        itemView.setTag(bean);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LadderThermalAnalysisBean bean = (LadderThermalAnalysisBean) view.getTag();
                TaoluDetailActivity.start(context, "", bean.getArchetype_id(), bean.getArchetype_name());
            }
        });
    }

    private int getRateColor(Context context, int position, boolean isNight) {
        // Position 0 gets color_F66A13 and position 1 gets color_C15817. Every later row is
        // color_787878 at night and color_323232 by day.
        int color_id = position == 0 ? R.color.color_F66A13 : (position == 1 ? R.color.color_C15817 : (isNight ? R.color.color_787878 : R.color.color_323232));
        return ContextCompat.getColor(context, color_id);
    }
}
