/*
 * Binds the matchup row. A centre tag shows the current archetype name, with a favourable matchup
 * box on one side and an unfavourable one on the other. Each box shows a whole-number win rate
 * followed by the opponent archetype name. A click on a box opens TaoluDetailActivity for that
 * opponent, using the bean stored in the box's tag. The margins of both boxes are recomputed from
 * the window width on every bind.
 */
package com.evvirel.iplaymtg.cardtools.ladder.TaoluDetail.Zonglan;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.ladder.Bean.LadderTaopaiBean;
import com.evvirel.iplaymtg.cardtools.ladder.LadderBaseViewHolder;
import com.evvirel.iplaymtg.cardtools.ladder.TaoluDetail.TaoluDetailActivity;

import app.util.tagged.Tagged;
import app.util3.ScreenUtils;

import java.util.Map;

public class ZonglanAgainstVH extends LadderBaseViewHolder<Tagged> {

    public ZonglanAgainstVH(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public void bind(Tagged item, int position, boolean isSelected) {
        LinearLayout against_advantage = (LinearLayout) findView(R.id.item_against_advantage);
        TextView against_advantage_text = (TextView) findView(R.id.item_against_advantage_text);
        LinearLayout against_inferiority = (LinearLayout) findView(R.id.item_against_inferiority);
        TextView against_inferiority_text = (TextView) findView(R.id.item_against_inferiority_text);
        TextView taolu_tv = (TextView) findView(R.id.item_against_taolu);
        // The isSelected flag is passed where createTagBackground expects its night-mode flag, so
        // it picks the stroke colour.
        taolu_tv.setBackground(createTagBackground(context, isSelected));
        // item.value must be the map the fragment builds for type 2. Its keys are youshi_rate and
        // lieshi_rate, both LadderTaopaiBean, plus archetype_name as a String.
        Map<String, Object> map = (Map<String, Object>) item.value;
        LadderTaopaiBean youshi_rate = (LadderTaopaiBean) map.get("youshi_rate");
        LadderTaopaiBean lieshi_rate = (LadderTaopaiBean) map.get("lieshi_rate");
        String archetype_name = (String) map.get("archetype_name");
        String youshi_rate_text = youshi_rate.getWin_rate();
        // The fractional part is dropped, not rounded. For example, "56.78" becomes "56" and the
        // text then reads "56%" followed by the archetype name.
        if(!TextUtils.isEmpty(youshi_rate_text)&&youshi_rate_text.contains(".")){
            youshi_rate_text = youshi_rate_text.split("\\.")[0];
        }
        youshi_rate_text = youshi_rate_text+"%"+youshi_rate.getArchetype_name();
        against_advantage_text.setText(youshi_rate_text);
        String lieshi_rate_text = lieshi_rate.getWin_rate();
        if(!TextUtils.isEmpty(lieshi_rate_text)&&lieshi_rate_text.contains(".")){
            lieshi_rate_text = lieshi_rate_text.split("\\.")[0];
        }
        lieshi_rate_text = lieshi_rate_text+"%"+lieshi_rate.getArchetype_name();
        against_inferiority_text.setText(lieshi_rate_text);
        taolu_tv.setText(archetype_name);
        adjustMargins(taolu_tv, against_advantage, against_inferiority);
        // The bean is stored on the view itself, so the listener reads whichever bean was bound
        // last, even after the holder is recycled.
        against_advantage.setTag(youshi_rate);
        against_advantage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LadderTaopaiBean youshi_rate = (LadderTaopaiBean) view.getTag();
                // The rankId in the bean was set by the fragment before the map was built.
                TaoluDetailActivity.start(context, youshi_rate.getRankId(), youshi_rate.getArchetype_id(), youshi_rate.getArchetype_name());
            }
        });
        against_inferiority.setTag(lieshi_rate);
        against_inferiority.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LadderTaopaiBean lieshi_rate = (LadderTaopaiBean) view.getTag();
                TaoluDetailActivity.start(context, lieshi_rate.getRankId(), lieshi_rate.getArchetype_id(), lieshi_rate.getArchetype_name());
            }
        });
    }

    private void adjustMargins(TextView taolu_tv, View against_advantage, View against_inferiority) {
        // The offset is 13.5 scaled against a 375-unit reference width. A 1080px window gives 1080
        // / 375 * 13.5 = 38.88, which becomes 38.
        int i = (int) ((ScreenUtils.getWindowWidth(context) / 375f) * 13.5f);
        RelativeLayout.LayoutParams advantage_params = (RelativeLayout.LayoutParams) against_advantage.getLayoutParams();
        // The negative margin pushes the box i pixels past its edge. The equal padding on that
        // side keeps its content where it was.
        advantage_params.rightMargin = -i;
        against_advantage.setLayoutParams(advantage_params);
        against_advantage.setPadding(0, 0, i, 0);
        RelativeLayout.LayoutParams inferiority_params = (RelativeLayout.LayoutParams) against_inferiority.getLayoutParams();
        inferiority_params.leftMargin = -i;
        against_inferiority.setLayoutParams(inferiority_params);
        against_inferiority.setPadding(i ,0,0,0);
    }

    /**
     * Builds a grey oval with a 1dp stroke. The stroke is dark when the flag is true and white
     * otherwise.
     */
    private Drawable createTagBackground(Context context, boolean isNightMode) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(ContextCompat.getColor(context, R.color.color_787878));
        int strokeColor = ContextCompat.getColor(context, isNightMode ? R.color.color_1E1E1E : R.color.white);
        int strokeWidth = ScreenUtils.dip2px(context, 1);
        drawable.setStroke(strokeWidth, strokeColor);
        return drawable;
    }
}
