/*
 * Draws one career ranking row from a list of beans. The first bean supplies the career icon, name
 * and win rate, and the adapter position picks a medal image for the top three or a numbered
 * label. Each further bean becomes an inflated sub-row under item_career_subs. The colour helpers
 * take the sub-row index, so sub-rows 1 and 2 get highlighted text and a win-rate bar while later
 * ones show plain text. Tapping a sub-row opens TaoluDetailActivity for that bean's archetype.
 */
package com.evvirel.iplaymtg.cardtools.ladder.careerranking;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.ladder.Bean.LadderCareerRankingBean;
import com.evvirel.iplaymtg.cardtools.ladder.LadderBaseViewHolder;
import com.evvirel.iplaymtg.cardtools.ladder.TaoluDetail.TaoluDetailActivity;

import app.ladder.data.LadderData;
import app.util3.EmptyUtils;
import app.util3.GlideUtils;
import app.util3.ScreenUtils;

import java.util.List;

public class CareerRankingViewHolder extends LadderBaseViewHolder<List<LadderCareerRankingBean>> {

    public CareerRankingViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    /**
     * Bar fill colour by sub-row index: indexes 1 and 2 each get their own colour and all others
     * get grey, with a 4dp corner radius. bind keeps the bar visible only for indexes 1 and 2.
     */
    private Drawable getRankBarDrawable(Context context, int position, boolean isNight) {
        int colorVal;
        switch (position) {
            case 1:
                colorVal = R.color.color_F66A13;
                break;
            case 2:
                colorVal = R.color.color_C05512;
                break;
            default:
                colorVal = R.color.color_B1AFAF;
                break;
        }
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(ContextCompat.getColor(context, colorVal));
        gd.setCornerRadius(ScreenUtils.dip2px(context, 4));
        return gd;
    }

    /**
     * Track colour behind the bar, chosen with the same index cases. Each case has its own night
     * shade and day shade.
     */
    private Drawable getRankBarBgDrawable(Context context, int position, boolean isNight) {
        int colorVal;
        switch (position) {
            case 1:
                colorVal = isNight ? R.color.color_82390C : R.color.color_FFDCB8;
                break;
            case 2:
                colorVal = isNight ? R.color.color_6D2F08 : R.color.color_FAD4BD;
                break;
            default:
                colorVal = isNight ? R.color.color_4B4B4B : R.color.color_E0E0E0;
                break;
        }
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(ContextCompat.getColor(context, colorVal));
        gd.setCornerRadius(ScreenUtils.dip2px(context, 4));
        return gd;
    }

    /**
     * Text colour for a sub-row. Indexes 1 and 2 use the bar colours in both modes; every other
     * index uses a night or a day grey.
     */
    private int getRankTextColor(Context context, int position, boolean isNight) {
        int colorVal;
        switch (position) {
            case 1:
                colorVal = R.color.color_F66A13;
                break;
            case 2:
                colorVal = R.color.color_C05512;
                break;
            default:
                colorVal = isNight ? R.color.color_787878 : R.color.color_323232;
                break;
        }
        return ContextCompat.getColor(context, colorVal);
    }

    /**
     * Alternates sub-row shading by index parity. Odd indexes (1, 3, ...) get one shade and even
     * ones (2, 4, ...) another, each with a night variant.
     */
    private int getRowBgColor(Context context, int position, boolean isNight) {
        int colorVal = position % 2 == 1 ?
                (isNight ? R.color.color_2C2C2C : R.color.color_F0F0F0) :
                (isNight ? R.color.color_323232 : R.color.color_F9F9F9);
        return ContextCompat.getColor(context, colorVal);
    }

    @Override
    public void bind(List<LadderCareerRankingBean> item, int position, boolean isNight) {
        RelativeLayout item_career_bg = (RelativeLayout) findView(R.id.item_career_bg);
        ImageView item_career_icon = (ImageView) findView(R.id.item_career_icon);
        TextView item_career_name = (TextView) findView(R.id.item_career_name);
        TextView item_career_win_rate = (TextView) findView(R.id.item_career_win_rate);
        TextView item_rank_text = (TextView) findView(R.id.item_rank_text);
        ImageView item_career_rank_img = (ImageView) findView(R.id.item_career_rank_img);
        LinearLayout item_career_subs = (LinearLayout) findView(R.id.item_career_subs);

        item_career_bg.setBackgroundColor(context.getResources().getColor(isNight? R.color.color_323232: R.color.color_F9F9F9));
        item_career_name.setTextColor(context.getResources().getColor(isNight? R.color.color_787878: R.color.color_323232));
        item_career_win_rate.setTextColor(context.getResources().getColor(isNight? R.color.color_787878: R.color.color_323232));
        item_rank_text.setTextColor(context.getResources().getColor(isNight? R.color.color_787878: R.color.color_323232));

        // The icon is loaded only once the career map has entries, and it is looked up by the
        // first bean's player_class.
        if(!EmptyUtils.isEmptyMap(LadderData.getCareerMap())) {
            GlideUtils.loadSmart(item_career_icon, LadderData.getCareerMap().get(item.get(0).getPlayer_class()).getImage_url());
        }
        // item.get(0) is read with no size check, so an empty list fails here.
        item_career_name.setText(item.get(0).getClass_name());
        // win_rate arrives as a string, and parseDouble throws NumberFormatException if it is not
        // numeric.
        double winRate = Double.parseDouble(item.get(0).getWin_rate());
        item_career_win_rate.setText(String.format(context.getString(R.string.win_rate_format), winRate));
        // position is the zero-based adapter position. Positions 0 to 2 show medal images and
        // later ones show text; for example, position 3 displays "4.".
        switch(position) {
            case 0:
                item_career_rank_img.setVisibility(View.VISIBLE);
                item_rank_text.setVisibility(View.GONE);
                item_career_rank_img.setImageResource(R.drawable.ladder_career_ranking_1);
                break;
            case 1:
                item_career_rank_img.setVisibility(View.VISIBLE);
                item_rank_text.setVisibility(View.GONE);
                item_career_rank_img.setImageResource(R.drawable.ladder_career_ranking_2);
                break;
            case 2:
                item_career_rank_img.setVisibility(View.VISIBLE);
                item_rank_text.setVisibility(View.GONE);
                item_career_rank_img.setImageResource(R.drawable.ladder_career_ranking_3);
                break;
            default:
                item_career_rank_img.setVisibility(View.GONE);
                item_rank_text.setVisibility(View.VISIBLE);
                item_rank_text.setText((position+1)+".");
                break;
        }
        // Clears the sub-rows from the previous bind, because a recycled holder still contains
        // them.
        item_career_subs.removeAllViews();
        // Starts at 1 because index 0 is the header bean already shown above. A one-bean list adds
        // no sub-rows.
        for(int i=1; i<item.size(); i++){
            LadderCareerRankingBean careerBean = item.get(i);
            // Inflated with no parent; addView at the end of the loop attaches it.
            View subItem = LayoutInflater.from(context).inflate(R.layout.item_career_rank_sub, null);
            subItem.setBackgroundColor(getRowBgColor(context, i, isNight));
            TextView item_rank_name = (TextView) subItem.findViewById(R.id.item_name);
            item_rank_name.setTextColor(getRankTextColor(context, i, isNight));
            item_rank_name.setText(careerBean.getClass_name());
            double smaWinRate = Double.parseDouble(careerBean.getWin_rate());
            String winRateText = String.format(context.getString(R.string.win_rate_format), smaWinRate);
            TextView item_win_rate = (TextView) subItem.findViewById(R.id.item_win_rate);
            item_win_rate.setTextColor(getRankTextColor(context, i, isNight));
            // Indexes 1 and 2 show item_win_rate beside the bar. From index 3 on, the bar, its
            // track and that text are hidden, and item_win_rate_hold shows the same text instead.
            item_win_rate.setVisibility(i<=2?View.VISIBLE: View.GONE);
            item_win_rate.setText(winRateText);
            View item_color_bar_bg = subItem.findViewById(R.id.item_color_bar_bg);
            item_color_bar_bg.setBackground(getRankBarBgDrawable(context, i, isNight));
            item_color_bar_bg.setVisibility(i<=2? View.VISIBLE: View.GONE);
            View item_color_bar = subItem.findViewById(R.id.item_color_bar);
            item_color_bar.setBackground(getRankBarDrawable(context, i, isNight));
            item_color_bar.setVisibility(i<=2? View.VISIBLE: View.GONE);
            // bar width is proportional to the win rate
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) item_color_bar.getLayoutParams();
            // Scales the dp_75 dimension by the rate read as a percentage. A rate of 60 gives 0.6
            // of that pixel width, truncated to an int; a rate above 100 makes the bar wider than
            // dp_75.
            params.width = (int) (context.getResources().getDimension(R.dimen.dp_75)*smaWinRate/100);
            item_color_bar.setLayoutParams(params);
            TextView item_win_rate1 = (TextView) subItem.findViewById(R.id.item_win_rate_hold);
            item_win_rate1.setTextColor(getRankTextColor(context, i, isNight));
            item_win_rate1.setVisibility(i>2? View.VISIBLE: View.GONE);
            item_win_rate1.setText(winRateText);
            // The listener reads the bean back from the clicked view's tag, so it always opens the
            // row that was tapped.
            subItem.setTag(careerBean);
            subItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LadderCareerRankingBean careerBean = (LadderCareerRankingBean) view.getTag();
                    // Starts the detail screen with the holder's context, an empty string, the
                    // bean's archetype id and its class name.
                    TaoluDetailActivity.start(CareerRankingViewHolder.this.context, "", careerBean.getArchetype_id(), careerBean.getClass_name());
                }
            });
            item_career_subs.addView(subItem);
        }
    }

}
