/*
 * Binds DeckBean rows into one list layout used for every view type, while the base adapter
 * handles inflation through getItemLayout and createViewHolder. Each row shows the deck name, a
 * skill text, the creation date and a selection icon, in colors chosen by night mode. The first
 * row gets rounded top corners and the last row rounded bottom corners, so the rows together form
 * one rounded block.
 */
package com.evvirel.iplaymtg.cardtools.CalriNia.MyCard;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.ladder.LadderBaseRecyclerAdapter;
import com.evvirel.iplaymtg.cardtools.ladder.LadderBaseViewHolder;
import com.evvirel.iplaymtg.cardtools.youxiwang.bean.DeckBean;

import app.util3.DateUtils;
import app.util3.ScreenUtils;

import org.json.JSONObject;

public class MyCardListAdapter extends LadderBaseRecyclerAdapter<DeckBean> {
    public MyCardListAdapter(Context ctx, boolean isNight) {
        super(ctx, isNight);
    }

    /**
     * Adds nothing to the base class's view type, and getItemLayout ignores the type anyway.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public LadderBaseViewHolder createViewHolder(int viewType, View view) {
        return new MyCardListViewHolder(view);
    }

    @Override
    public int getItemLayout(int viewType) {
        return R.layout.calrinia_item_mycard_list;
    }

    public class MyCardListViewHolder extends LadderBaseViewHolder<DeckBean>{
        public MyCardListViewHolder(@NonNull View v) {
            super(v);
        }

        @Override
        public void bind(DeckBean data, int position, boolean isNight) {
            RelativeLayout item_bg = findView(R.id.item_bg);
            ImageView item_select_img = findView(R.id.item_select_img);
            TextView item_name = findView(R.id.item_name);
            TextView item_skill = findView(R.id.item_skill);
            TextView item_time = findView(R.id.item_time);

            // Position 0 is checked first, so in a one-row list that row gets only the rounded top
            // corners. In a longer list the last row gets only the bottom ones.
            if (position == 0) {
                GradientDrawable drawable = new GradientDrawable();
                if (isNight)
                    drawable.setColor(ContextCompat.getColor(context, R.color.color_1E1E1E));
                else
                    drawable.setColor(ContextCompat.getColor(context, R.color.white));
                // GradientDrawable takes x and y radii for the top-left, top-right, bottom-right
                // and bottom-left corners in that order, so the first four values round the two
                // top corners by 4 dp.
                drawable.setCornerRadii(new float[]{
                        ScreenUtils.dip2px(context, 4),
                        ScreenUtils.dip2px(context, 4),
                        ScreenUtils.dip2px(context, 4),
                        ScreenUtils.dip2px(context, 4),
                        0, 0,
                        0, 0,
                });
                item_bg.setBackground(drawable);
            } else if (position == getItemCount() - 1) {
                GradientDrawable drawable = new GradientDrawable();
                if (isNight)
                    drawable.setColor(ContextCompat.getColor(context, R.color.color_1E1E1E));
                else
                    drawable.setColor(ContextCompat.getColor(context, R.color.white));
                // Here the last four values round the bottom-right and bottom-left corners
                // instead.
                drawable.setCornerRadii(new float[]{
                        0, 0,
                        0, 0,
                        ScreenUtils.dip2px(context, 4),
                        ScreenUtils.dip2px(context, 4),
                        ScreenUtils.dip2px(context, 4),
                        ScreenUtils.dip2px(context, 4),
                });
                item_bg.setBackground(drawable);
            } else {
                // Middle rows get a flat color, which also replaces any rounded drawable left on a
                // recycled row that was bound at an end position.
                if (isNight)
                    item_bg.setBackgroundColor(ContextCompat.getColor(context, R.color.color_1E1E1E));
                else
                    item_bg.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            }

            if (isNight) {
                item_name.setTextColor(ContextCompat.getColor(context, R.color.color_7398E7));
                item_skill.setTextColor(ContextCompat.getColor(context, R.color.color_787878));
                item_time.setTextColor(ContextCompat.getColor(context, R.color.color_787878));
            } else {
                item_name.setTextColor(ContextCompat.getColor(context, R.color.color_1351D2));
                item_skill.setTextColor(ContextCompat.getColor(context, R.color.color_9B9B9B));
                item_time.setTextColor(ContextCompat.getColor(context, R.color.color_9B9B9B));
            }

            item_name.setText(data.getDeck_name());
            // The skill field may hold a JSON object whose "skill" member is shown. Text that
            // fails to parse, including null, falls into the empty catch and is shown as it came,
            // while a parsed object without that member shows an empty string.
            String skill = data.getSkill();
            try {
                JSONObject obj = new JSONObject(skill);
                skill = obj.optString("skill");
            } catch (Exception e1) {}
            item_skill.setText(skill);
            // created_at is in seconds and is scaled to milliseconds in long arithmetic: 3,000,000
            // s becomes 3,000,000,000 ms, which is past the int maximum of 2,147,483,647.
            item_time.setText(DateUtils.formatDotDateStrict(data.getCreated_at() * 1000L));

            // The icon appears only while the deck is in edit state, and its picture follows the
            // deck's selected flag.
            item_select_img.setVisibility(data.is_edit() ? View.VISIBLE : View.GONE);
            item_select_img.setImageResource(data.is_select() ? R.drawable.nav_shop_select : R.drawable.nav_shop_unselect);
        }
    }
}
