/*
 * Lists a hero's skill names as plain strings, one text row each, reusing the select-source item
 * layout.
 */
package com.evvirel.iplaymtg.cardtools.CalriNia.Dialog.SelectSkill;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.ladder.LadderBaseRecyclerAdapter;
import com.evvirel.iplaymtg.cardtools.ladder.LadderBaseViewHolder;

/**
 * 用于显示英雄卡的技能
 */
public class SkillAdapter extends LadderBaseRecyclerAdapter<String> {

    public SkillAdapter(Context context, boolean hasListener) {
        super(context, hasListener);
    }

    @Override
    public int getItemLayout(int position) {
        // The layout must contain a TextView with id item_text, which bind looks up.
        return R.layout.calrinia_item_dialog_select_source;
    }

    @Override
    public SkillVH createViewHolder(int position, View itemView) {
        return new SkillVH(itemView);
    }

    public class SkillVH extends LadderBaseViewHolder<String> {

        public SkillVH(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        public void bind(String data, int position, boolean isSelect) {
            TextView textView = (TextView) findView(R.id.item_text);
            textView.setText(data);
            // The selected row is tinted A6BFF3 and the others white. Setting both cases on each
            // bind keeps reused rows from showing a stale highlight.
            textView.setTextColor(ContextCompat.getColor(context, isSelect ? R.color.color_A6BFF3 : R.color.white));
        }
    }
}
