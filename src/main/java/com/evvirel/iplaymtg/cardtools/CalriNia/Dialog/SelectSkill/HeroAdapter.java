/*
 * Lists hero cards for skill selection, binding each HeroBean's name and thumbnail through HeroVH.
 * The base class flags the selected row through isSelect, and that row's name is drawn in a
 * different color.
 */
package com.evvirel.iplaymtg.cardtools.CalriNia.Dialog.SelectSkill;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.CalriNia.Bean.HeroBean;
import com.evvirel.iplaymtg.cardtools.ladder.LadderBaseRecyclerAdapter;
import com.evvirel.iplaymtg.cardtools.ladder.LadderBaseViewHolder;

import app.util3.GlideUtils;

public class HeroAdapter extends LadderBaseRecyclerAdapter<HeroBean> {

    public HeroAdapter(Context context, boolean hasListener) {
        super(context, hasListener);
    }

    @Override
    public int getItemLayout(int position) {
        return R.layout.calrinia_item_hero;
    }

    @Override
    public HeroVH createViewHolder(int position, View itemView) {
        return new HeroVH(itemView);
    }

    public class HeroVH extends LadderBaseViewHolder<HeroBean> {

        public HeroVH(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        public void bind(HeroBean data, int position, boolean isSelect) {
            ImageView heroImg = (ImageView) findView(R.id.item_hero_img);
            TextView heroNameTv = (TextView) findView(R.id.item_hero_name);
            heroNameTv.setText(data.hero_name);
            // The color is set on every bind for both cases, so a reused row does not keep the
            // selected color of an earlier item.
            heroNameTv.setTextColor(ContextCompat.getColor(context, isSelect ? R.color.color_769BEB : R.color.color_323232));
            // Loads the small thum_img, not the large hero_img.
            GlideUtils.loadSmart(heroImg, data.thum_img);
        }
    }
}
