/*
 * Renders one ranked group as a card whose title carries the 1-based rank, above one sub row per
 * LadderTiduiTaoluBean showing name, class icon, win rate and a bar scaled to that rate. Colours
 * depend on the group's position and night mode: positions 0 and 1 have their own palettes, and
 * every later position shares a third. Sub rows are rebuilt on every bind. Tapping a row opens
 * TaoluDetailActivity for the bean stored in that row's tag.
 */
package com.evvirel.iplaymtg.cardtools.ladder.standard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.ladder.Bean.LadderTiduiTaoluBean;
import com.evvirel.iplaymtg.cardtools.ladder.LadderBaseViewHolder;
import com.evvirel.iplaymtg.cardtools.ladder.TaoluDetail.TaoluDetailActivity;

import app.ladder.data.LadderData;
import app.util3.EmptyUtils;
import app.util3.GlideUtils;
import app.util3.ScreenUtils;

import java.util.List;

public class LadderRankTaoluViewHolder extends LadderBaseViewHolder<List<LadderTiduiTaoluBean>> {

    public LadderRankTaoluViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    /**
     * The bar fill ignores isNight, so only the position picks its colour; for example, position 5
     * falls to the default branch.
     */
    private Drawable createBarDrawable(Context context, int position, boolean isNight) {
        int colorRes;
        switch (position) {
            case 0:
                colorRes = R.color.color_F66A13;
                break;
            case 1:
                colorRes = R.color.color_AD8F79;
                break;
            default:
                colorRes = R.color.color_B1AFAF;
                break;
        }
        @SuppressLint("UseCompatLoadingForDrawables")
        GradientDrawable myGrad = new GradientDrawable();
        myGrad.setColor(ContextCompat.getColor(context, colorRes));
        myGrad.setCornerRadius(ScreenUtils.dip2px(context, 4.0F));
        return myGrad;
    }

    /**
     * Fill behind the bar, chosen by position and night flag with the same three-way split as the
     * other helpers and the same 4dp corner radius.
     */
    private Drawable createSubBgDrawable(Context context, int position, boolean isNight) {
        int colorRes;
        switch (position) {
            case 0:
                colorRes = isNight ? R.color.color_82390C : R.color.color_FFDCB8;
                break;
            case 1:
                colorRes = isNight ? R.color.color_7A5B49 : R.color.color_E2D4C9;
                break;
            default:
                colorRes = isNight ? R.color.color_4B4B4B : R.color.color_E0E0E0;
                break;
        }
        @SuppressLint("UseCompatLoadingForDrawables")
        GradientDrawable myGrad = new GradientDrawable();
        myGrad.setColor(ContextCompat.getColor(context, colorRes));
        myGrad.setCornerRadius(ScreenUtils.dip2px(context, 4.0F));
        return myGrad;
    }

    /**
     * Returns a resolved colour int rather than a resource id; in day mode every position gets the
     * same divider colour, and only night mode varies it.
     */
    private int getDividerColor(Context context, int position, boolean isNight) {
        int colorRes;
        switch (position) {
            case 0:
                colorRes = isNight ? R.color.color_876550 : R.color.color_EBEBEB;
                break;
            case 1:
                colorRes = isNight ? R.color.color_593E2E : R.color.color_EBEBEB;
                break;
            default:
                colorRes = isNight ? R.color.color_3B3B3B : R.color.color_EBEBEB;
                break;
        }
        return ContextCompat.getColor(context, colorRes);
    }

    /**
     * Like the divider, day mode gives one colour for all positions and night mode gives three.
     */
    private int getSubTextColor(Context context, int position, boolean isNight) {
        int colorRes;
        switch (position) {
            case 0:
                colorRes = isNight ? R.color.color_D2B3A0 : R.color.color_323232;
                break;
            case 1:
                colorRes = isNight ? R.color.color_BE9271 : R.color.color_323232;
                break;
            default:
                colorRes = isNight ? R.color.color_9B9B9B : R.color.color_323232;
                break;
        }
        return ContextCompat.getColor(context, colorRes);
    }

    /**
     * Title colour follows the same split: one day value and three night values by position.
     */
    private int getTitleColor(Context context, int position, boolean isNight) {
        int colorRes;
        switch (position) {
            case 0:
                colorRes = isNight ? R.color.color_BF9074 : R.color.color_323232;
                break;
            case 1:
                colorRes = isNight ? R.color.color_B78A6F : R.color.color_323232;
                break;
            default:
                colorRes = isNight ? R.color.color_787878 : R.color.color_323232;
                break;
        }
        return ContextCompat.getColor(context, colorRes);
    }

    /**
     * Each call builds a new GradientDrawable, so no two views share a drawable instance.
     */
    private Drawable createItemBgDrawable(Context context, int position, boolean isNight) {
        int colorRes;
        switch (position) {
            case 0:
                colorRes = isNight ? R.color.color_745542 : R.color.color_FFF2E9;
                break;
            case 1:
                colorRes = isNight ? R.color.color_473124 : R.color.color_FAF6F3;
                break;
            default:
                colorRes = isNight ? R.color.color_323232 : R.color.color_F9F9F9;
                break;
        }
        @SuppressLint("UseCompatLoadingForDrawables")
        GradientDrawable myGrad = new GradientDrawable();
        myGrad.setColor(ContextCompat.getColor(context, colorRes));
        myGrad.setCornerRadius(ScreenUtils.dip2px(context, 4.0F));
        return myGrad;
    }

    @Override
    public void bind(List<LadderTiduiTaoluBean> taoluBeans, int position, boolean isNight) {
        // c is the item view's context, used for inflation and colour lookups; the string and
        // dimension lookups below go through the holder's inherited context field.
        Context c = itemView.getContext();
        RelativeLayout item_bg = itemView.findViewById(R.id.item_bg);
        item_bg.setBackground(createItemBgDrawable(c, position, isNight));
        TextView item_title = itemView.findViewById(R.id.item_title);
        item_title.setTextColor(getTitleColor(c, position, isNight));
        LinearLayout item_list = itemView.findViewById(R.id.item_list);
        String tidiFormat = context.getString(R.string.tidi_format);
        // The rank is position + 1, passed both through LadderData.toChineseNumber and as a plain
        // int to the format string; for example, position 0 supplies rank 1.
        item_title.setText(String.format(tidiFormat, LadderData.toChineseNumber(position + 1), position + 1));
        // A recycled holder still contains its previous group's sub rows, so the list is cleared
        // before this group's rows are added.
        item_list.removeAllViews();
        for (int i = 0; i < taoluBeans.size(); i++) {
            LadderTiduiTaoluBean taoluBean = taoluBeans.get(i);
            @SuppressLint("InflateParams") View inflate = LayoutInflater.from(c).inflate(R.layout.item_ladder_rank_taolu_sub, null);
            TextView item_name = inflate.findViewById(R.id.item_name);
            item_name.setTextColor(getSubTextColor(c, position, isNight));
            item_name.setText(taoluBean.getArchetype_name());
            ImageView item_icon = inflate.findViewById(R.id.item_icon);
            // The icon is loaded only when the career map is non-empty, looked up by the bean's
            // player class; otherwise the freshly inflated icon keeps its layout default.
            if (!EmptyUtils.isEmptyMap(LadderData.getCareerMap())) {
                GlideUtils.loadSmart(item_icon, LadderData.getCareerMap().get(taoluBean.getPlayer_class()).getImage_url());
            }
            TextView item_win_rate = inflate.findViewById(R.id.item_win_rate);
            item_win_rate.setTextColor(getSubTextColor(c, position, isNight));
            // The win rate arrives as a string and is parsed as a percentage; a non-numeric value
            // makes parseDouble throw NumberFormatException.
            double rate = Double.parseDouble(taoluBean.getList_win_rate());
            item_win_rate.setText(String.format(context.getString(R.string.win_rate_format), rate));
            View view = inflate.findViewById(R.id.item_color_bar_bg);
            view.setBackground(createSubBgDrawable(c, position, isNight));
            View item_color_bar = inflate.findViewById(R.id.item_color_bar);
            item_color_bar.setBackground(createBarDrawable(c, position, isNight));
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) item_color_bar.getLayoutParams();
            // Bar width is the dp_75 dimension scaled by rate/100 and truncated to int; with dp_75
            // resolving to 150 px and a rate of 55.5, the width is (int) 83.25 = 83 px, and a rate
            // of 100 fills the whole width.
            layoutParams.width = (int) (context.getResources().getDimension(R.dimen.dp_75) * rate / 100.0);
            item_color_bar.setLayoutParams(layoutParams);
            // Each row's click handler reads its bean back from the tag at click time, so it opens
            // the tapped row's own entry.
            inflate.setTag(taoluBean);
            item_list.addView(inflate);
            inflate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LadderTiduiTaoluBean ladderTiduiTaoluBean = (LadderTiduiTaoluBean) v.getTag();
                    TaoluDetailActivity.start(context, ladderTiduiTaoluBean.getRank_range(), ladderTiduiTaoluBean.getArchetype_id(), ladderTiduiTaoluBean.getArchetype_name());
                }
            });
            // A divider goes only between rows: with three beans, dividers follow rows 0 and 1 and
            // none follows the last, and an empty list adds nothing.
            if (i < taoluBeans.size() - 1) {
                View divider = new View(c);
                divider.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dip2px(c, 0.5F)));
                divider.setBackgroundColor(getDividerColor(c, position, isNight));
                item_list.addView(divider);
            }
        }
    }
}
