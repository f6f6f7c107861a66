/*
 * Draws one matchup row: the archetype name, a class icon looked up in LadderData's career map,
 * and the formatted win rate. Row backgrounds alternate with position, and the first two positions
 * get highlight text colours. Clicking the row reads the bean back from the view's tag and opens
 * TaoluDetailActivity with its rankId, archetype id and archetype name.
 */
package com.evvirel.iplaymtg.cardtools.ladder.TaoluDetail;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.ladder.Bean.LadderCareerBean;
import com.evvirel.iplaymtg.cardtools.ladder.Bean.LadderTaopaiBean;
import com.evvirel.iplaymtg.cardtools.ladder.LadderBaseViewHolder;

import app.ladder.data.LadderData;
import app.util3.GlideUtils;

/**
 * 对战情况
 */

public class AgainstSituationViewHolder extends LadderBaseViewHolder<LadderTaopaiBean> {

    public AgainstSituationViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public void bind(LadderTaopaiBean item, int position, boolean nightModel) {
        //内容
        RelativeLayout item_bg = (RelativeLayout) findView(R.id.item_bg);
        //图标
        ImageView item_icon = (ImageView) findView(R.id.item_icon);
        //牌名
        TextView item_name = (TextView) findView(R.id.item_name);
        //胜率
        TextView item_win_rate = (TextView) findView(R.id.item_win_rate);

        // The background depends on odd or even position, while the text colour depends on the
        // absolute position.
        item_bg.setBackgroundColor(rowColor(context, position, nightModel));
        item_name.setTextColor(rankTextColor(context, position, nightModel));
        item_win_rate.setTextColor(rankTextColor(context, position, nightModel));

        item_name.setText(item.getArchetype_name());
        //获取图片
        if(LadderData.getCareerMap()!=null) {
            LadderCareerBean careerBean = LadderData.getCareerMap().get(item.getPlayer_class());
            GlideUtils.loadSmart(item_icon, careerBean.getImage_url());
        }
        // win_rate must be numeric text. For example, "52.3" parses to 52.3, which then fills the
        // win_rate_format string resource.
        double rate=Double.parseDouble(item.getWin_rate());
        item_win_rate.setText(String.format(context.getString(R.string.win_rate_format),rate));
        // Keeping the bean in the tag lets the click listener read the item bound to this view
        // when the click happens.
        item_bg.setTag(item);
        item_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LadderTaopaiBean bean=(LadderTaopaiBean)view.getTag();
                //跳转到套路详情界面
                TaoluDetailActivity.start(context,bean.getRankId(),bean.getArchetype_id(),bean.getArchetype_name());
            }
        });

    }

    /**
     * 根据行的奇偶位置确定背景
     *
     * @param context   上下文
     * @param position  在表中的位置
     * @param nightMode 是否是夜间模式
     * @return 颜色值
     */
    private int rowColor(Context context, int position, boolean nightMode) {
        int colorRes = R.color.white;
        // Odd positions use white by day and color_1E1E1E by night. Even positions, including 0,
        // use color_F9F9F9 by day and color_2C2C2C by night, so position 3 at night gets
        // color_1E1E1E.
        if (position % 2 != 0) {
            if (nightMode) {
                colorRes = R.color.color_1E1E1E;
            } else {
                colorRes = R.color.white;
            }
        } else {
            if (nightMode) {
                colorRes = R.color.color_2C2C2C;
            } else {
                colorRes = R.color.color_F9F9F9;
            }
        }
        return ContextCompat.getColor(context, colorRes);
    }

    /**
     * 根据排名确定文本颜色
     *
     * @param context   上下文
     * @param position  在表中的位置
     * @param nightMode 是否是夜间模式
     * @return 颜色值
     */
    private int rankTextColor(Context context, int position, boolean nightMode) {
        int colorRes;
        // Positions 0 and 1 get their own colours in either mode. From position 2 on, only night
        // mode decides, so position 5 by day gets color_323232.
        switch (position) {
            case 0:
                colorRes = R.color.color_F66A13;
                break;
            case 1:
                colorRes = R.color.color_C15817;
                break;
            default:
                if (nightMode) {
                    colorRes = R.color.color_787878;
                } else {
                    colorRes = R.color.color_323232;
                }

                break;
        }
        return ContextCompat.getColor(context, colorRes);
    }
}
