/*
 * Fills a two-panel row with a win-rate percentage and a heat percentage ("hot_rate"), both read
 * from the row's map payload. Each panel has a value line and a label line taken from string
 * resources. Night mode picks darker panel backgrounds and different shades for the value and
 * label text.
 */
package com.evvirel.iplaymtg.cardtools.ladder.TaoluDetail.Zonglan;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.ladder.LadderBaseViewHolder;

import app.util.tagged.Tagged;
import app.util3.ScreenUtils;

import java.util.Map;

public class ZonglanWinRateThermalVH extends LadderBaseViewHolder<Tagged> {
    public ZonglanWinRateThermalVH(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public void bind(Tagged item, int position, boolean isNight) {
        RelativeLayout win_rate_bg = (RelativeLayout) findView(R.id.item_win_rate);
        TextView win_rate_text = (TextView) findView(R.id.item_win_rate_text);
        TextView win_rate_text_1 = (TextView) findView(R.id.item_win_rate_text_1);
        RelativeLayout thermal_rate_bg = (RelativeLayout) findView(R.id.item_win_thermal);
        TextView thermal_rate_text = (TextView) findView(R.id.item_win_thermal_text);
        TextView thermal_rate_text_1 = (TextView) findView(R.id.item_win_thermal_text_1);
        // One GradientDrawable instance backs both panels, so any later change to its colour,
        // radius or state shows on both at once.
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(ContextCompat.getColor(context, isNight? R.color.color_2C2C2C: R.color.color_F9F9F9));
        gd.setCornerRadius(ScreenUtils.dip2px(context, 3));
        win_rate_bg.setBackground(gd);
        thermal_rate_bg.setBackground(gd);
        win_rate_text.setTextColor(ContextCompat.getColor(context, isNight? R.color.color_9B9B9B: R.color.color_323232));
        win_rate_text_1.setTextColor(ContextCompat.getColor(context, isNight? R.color.color_787878: R.color.color_525252));
        thermal_rate_text.setTextColor(ContextCompat.getColor(context, isNight? R.color.color_9B9B9B: R.color.color_323232));
        thermal_rate_text_1.setTextColor(ContextCompat.getColor(context, isNight? R.color.color_787878: R.color.color_525252));
        Map<String,Object> dataMap = (Map<String, Object>) item.value;
        // "win_rate" must be a numeric String, or parseDouble throws. For example, "48.5" becomes
        // 48.5, "%.2f" renders "48.50", and "%" is appended to give "48.50%". String.format with
        // no Locale uses the default locale, so the decimal separator can be a comma.
        win_rate_text.setText(String.format("%.2f", Double.parseDouble((String) dataMap.get("win_rate")))+"%");
        win_rate_text_1.setText(R.string.win_rate);
        // Same parsing and two-decimal formatting as the win rate, applied to "hot_rate", with the
        // same requirement that the value is a numeric String.
        thermal_rate_text.setText(String.format("%.2f", Double.parseDouble((String) dataMap.get("hot_rate")))+"%");
        thermal_rate_text_1.setText(R.string.thermal);
    }
}
