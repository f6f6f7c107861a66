/*
 * Fills one ladder row: class icon, name, formatted win rate, and a bar whose length grows with
 * the win rate. Rows 0 and 1 get their own highlight colors for text, bar and bar track. Other
 * rows use grey shades chosen by night mode. Tapping the row opens MoreKazuActivity with the
 * bean's class id.
 */
package com.evvirel.iplaymtg.cardtools.ladder.wild;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.ladder.Bean.LadderWildBean;
import com.evvirel.iplaymtg.cardtools.ladder.LadderBaseViewHolder;
import com.evvirel.iplaymtg.cardtools.ladder.morecazu.MoreKazuActivity;

import app.ladder.data.LadderData;
import app.util3.EmptyUtils;
import app.util3.GlideUtils;
import app.util3.ScreenUtils;

public class WildLadderViewHolder extends LadderBaseViewHolder<LadderWildBean> {


    public WildLadderViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public void bind(LadderWildBean bean, int position, boolean isNightMode) {
        TextView name_zh = (TextView) findView(R.id.item_name);
        name_zh.setTextColor(getRankTextColor(context, position, isNightMode));
        ImageView item_icon = (ImageView) findView(R.id.item_icon);
        TextView rate_tv = (TextView) findView(R.id.item_win_rate);
        rate_tv.setTextColor(getWinRateColor(context, position, isNightMode));
        View item_color_bar_bg = findView(R.id.item_color_bar_bg);
        item_color_bar_bg.setBackground(getRankBarBackground(context, position, isNightMode));
        View item_color_bar = findView(R.id.item_color_bar);
        item_color_bar.setBackground(getRankBadgeBackground(context, position, isNightMode));
        itemView.setBackgroundColor(ContextCompat.getColor(context,
                isNightMode ? R.color.color_1E1E1E : R.color.white));
        // The icon is looked up by class id and loaded only when the career map has entries.
        if (!EmptyUtils.isEmptyMap(LadderData.getCareerMap())) {
            GlideUtils.loadSmart(item_icon, LadderData.getCareerMap().get(bean.getClass_id()).getImage_url());
        }
        name_zh.setText(bean.getClass_name());
        // The win rate arrives as a string; a non-numeric value makes parseDouble throw
        // NumberFormatException.
        double winRate = Double.parseDouble(bean.getWin_rate());
        rate_tv.setText(String.format(context.getString(R.string.win_rate_format), winRate));
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) item_color_bar.getLayoutParams();
        float dimen = context.getResources().getDimension(R.dimen.dp_75);
        // The bar takes winRate percent of the dp_75 dimension: 55.5 with a dimension of 150px
        // gives 83.25, truncated to 83px; 100 fills the whole width.
        lp.width = (int) (winRate * dimen / 100);
        item_color_bar.setLayoutParams(lp);
        itemView.setOnClickListener(v -> {
            openClassDetail(bean, v);
        });

    }

    /**
     * The bar track color is chosen three ways (row 0, row 1, the rest), and the night flag picks
     * the darker shade in each case.
     */
    private Drawable getRankBarBackground(Context context, int index, boolean isNightMode) {

        int color = index == 0 ? (isNightMode ? R.color.color_82390C : R.color.color_FFDCB8) :
                (index == 1 ? (isNightMode ? R.color.color_6D2F08 : R.color.color_FAD4BD) :
                        (isNightMode ? R.color.color_4B4B4B : R.color.color_E0E0E0));
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(ContextCompat.getColor(context, color));
        gd.setCornerRadius(ScreenUtils.dip2px(context, 4f));
        return gd;
    }

    private int getRankTextColor(Context context, int index, boolean isNightMode) {
        int color = index == 0 ? R.color.color_F66A13 : (index == 1 ? (R.color.color_C15817) : (isNightMode ? R.color.color_787878 : R.color.color_323232));
        return ContextCompat.getColor(context, color);
    }

    /**
     * Unlike the other color helpers, the bar color ignores the night flag.
     */
    private Drawable getRankBadgeBackground(Context context, int index, boolean isNightMode) {
        int color = index == 0 ? R.color.color_F66A13 : (index == 1 ? R.color.color_C05512 : R.color.color_B1AFAF);
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(ContextCompat.getColor(context, color));
        gd.setCornerRadius(ScreenUtils.dip2px(context, 4f));
        return gd;
    }

    /**
     * Same as getRankTextColor except that row 1 uses color_C05512 instead of color_C15817.
     */
    private int getWinRateColor(Context context, int index, boolean isNightMode) {
        int color = index == 0 ? R.color.color_F66A13 : (index == 1 ? (R.color.color_C05512) : (isNightMode ? R.color.color_787878 : R.color.color_323232));
        return ContextCompat.getColor(context, color);
    }

    private void openClassDetail(LadderWildBean bean, View v) {
        String career_id = bean.getClass_id();
        MoreKazuActivity.start(context, career_id);
    }
}
